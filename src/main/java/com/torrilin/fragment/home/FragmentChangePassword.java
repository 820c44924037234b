/*
 * Lets a signed-in user change their password. Pressing send checks the fields in order: the
 * current and new passwords must have at least two characters, and the confirmation must equal the
 * new one. It then posts both trimmed passwords to the server. A SUCCESS reply clears all three
 * fields, a FAIL reply clears the current password and focuses it, and the server message is shown
 * as a toast either way. Views are bound in initVariable, which also attaches the click listener.
 */
package com.torrilin.fragment.home;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChangePassword extends BaseFragment implements
		View.OnClickListener {
	public static final String TAG = "FragmentChangePassword";
	private EditText edtCurrentPassword;
	private EditText edtNewPassword;
	private EditText edtConfirmPassword;
	private Button btnSend;

	public FragmentChangePassword() {
		setContentView(R.layout.fragment__passwordeset);
	}

	@Override
	public void onClick(View v) {
		// An identity check against the button bound in initVariable; other views are ignored.
		if (v == btnSend) {
			onResetPassword();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
		((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
		((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.Nav_Change_Password));
		((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);
	}

	private void onResetPassword() {
		// Only the first failing field gets an error; for example, a current "ab" with a new "x"
		// marks only the new password.
		if (edtCurrentPassword != null
				&& edtCurrentPassword.getText().toString().length() >= 2) {
			if (edtNewPassword != null
					&& edtNewPassword.getText().toString().length() >= 2) {
				if (edtConfirmPassword == null) {
					edtConfirmPassword
							.setError(getResources().getString(
									R.string.valid_confirm_not_match));
				} else if (!edtConfirmPassword
						.getText()
						.toString()
						.equals(edtNewPassword.getText().toString())) {
					edtConfirmPassword
							.setError(getResources().getString(
									R.string.valid_confirm_not_match));
				} else {
					// The keyboard is hidden before the request starts.
					hideKeyboard(edtConfirmPassword);
					HashMap<String, String> params = new HashMap<String, String>();
					// The lengths are checked on the untrimmed text but the trimmed text is sent,
					// so "  a" passes the check and sends "a".
					params.put("currentPassword", edtCurrentPassword.getText()
							.toString().trim());
					params.put("newPassword", edtNewPassword.getText()
							.toString().trim());

					NetworkManager networkManager = new NetworkManager();
					networkManager.JsonRequest(getActivity(),
							new NetworkResponseListener() {
								@Override
								public void onNetworkError(String requested,
										String msg) {
									// Any network failure shows the generic parse error toast.
									showToast(getResources().getString(
											R.string.error_parse));
								}

								@Override
								public void NetworkResponse(String requested,
										Object response) {
									try {
										// A reply that cannot be parsed, including one missing
										// STATUS or MESSAGE, shows the same parse error toast.
										onParseResetPassword(response
												.toString());
									} catch (JSONException e) {
										e.printStackTrace();
										showToast(getResources().getString(
												R.string.error_parse));
									}

								}
							}, params, Request.Method.POST,
							"https://service.example/api/wsv2/user/change_password", true);
				}
			} else {
				edtNewPassword.setError(getResources().getString(
						R.string.valid_new_password));
			}
		} else {
			edtCurrentPassword.setError(getResources().getString(
					R.string.valid_current_password));
		}
	}

	private void onParseResetPassword(String response) throws JSONException {
		Log.v("", "Change Password response=> " + response);
		JSONObject rootObject = new JSONObject(response);
		String status = rootObject.getString("STATUS");
		String message = rootObject.getString("MESSAGE");

		// The status is compared ignoring case; any other value leaves the fields as they are, but
		// the message is still shown.
		if (status.equalsIgnoreCase("SUCCESS"))
			resetUI();

		if (status.equalsIgnoreCase("FAIL")) {
			resetFailUI();
			// The focus returns to the cleared current password field for another try.
			edtCurrentPassword.requestFocus();
		}

		showToast(message);
	}

	private void resetUI() {
		edtCurrentPassword.setText("");
		edtNewPassword.setText("");
		edtConfirmPassword.setText("");
	}

	private void resetFailUI() {
		edtCurrentPassword.setText("");
	}

	@Override
	public void initVariable() {
		edtCurrentPassword = links(R.id.edtCurrentPassword);
		edtNewPassword = links(R.id.edtNewPassword);
		edtConfirmPassword = links(R.id.edtConfirmPassword);
		btnSend = links(R.id.btnSend);
		// Until this runs the fields are null and no clicks reach onClick.
		btnSend.setOnClickListener(this);

	}

	@Override
	public void initView() {

	}

	@Override
	public void addAdapter() {

	}

	@Override
	public void loadData() {

	}

}

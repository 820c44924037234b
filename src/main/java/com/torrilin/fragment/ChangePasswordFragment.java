/*
 * Screen for changing the account password, built on BaseFragment, which receives the layout in
 * the constructor. initView binds the three password fields and two buttons through links and
 * registers this fragment as their click listener. The change button runs onForgotPassword, which
 * checks that each field has text and that the new and confirm values match, then posts the
 * current and new password. onParseChangePassword toasts the server's MESSAGE.
 */
package com.torrilin.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.customviews.EditText.EditTextLatoRegularFont;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {

    private FrameLayout frmBtnChangePassword;
    private ImageView imgBackButton;
    private EditTextLatoRegularFont edtCurrentPassword;
    private EditTextLatoRegularFont edtNewPassword;
    private EditTextLatoRegularFont edtConfirmPassword;

    public ChangePasswordFragment() {
        super();
        // The layout is handed over in the constructor, before any view exists.
        setContentView(R.layout.fragment_change_password);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        edtCurrentPassword = links(R.id.edt_current_password);
        edtNewPassword = links(R.id.edt_new_password);
        edtConfirmPassword = links(R.id.edt_confirm_password);
        frmBtnChangePassword = links(R.id.frm_btn_change_password);
        imgBackButton = links(R.id.img_back_button);

        imgBackButton.setOnClickListener(this);
        frmBtnChangePassword.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        super.postInitView();
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // The change-password button runs onForgotPassword.
        if (v == frmBtnChangePassword) {
            onForgotPassword();
        } else if (v == imgBackButton) {
            // Hides the keyboard before going back, so it doesn't stay open over the previous
            // screen.
            hideKeyboard();
            getActivity().onBackPressed();
        }
    }

    private void onForgotPassword() {
        // isValid returns true when a field holds text; the first failing field short-circuits the
        // rest and nothing is sent.
        if (!isValid(edtCurrentPassword, "Current Password") || !isValid(edtNewPassword, "New Password") || !isValid(edtConfirmPassword, "Conform Password")) {

        } else {
            // Exact, case-sensitive comparison without trimming: "abc " and "abc" do not match.
            if (!edtConfirmPassword.getText().toString().equals(edtNewPassword.getText().toString())) {
                showToast("New pasword and Conform password should be match!");
            } else {

                HashMap<String, String> params = new HashMap<>();
                // Only the current and new password are sent; the confirm field is checked
                // locally.
                params.put("currentPassword", edtCurrentPassword.getText().toString());
                params.put("newPassword", edtNewPassword.getText().toString());

                NetworkManager networkManager = new NetworkManager();

                networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
                    @Override
                    public void NetworkResponse(String requested, Object response) {
                        try {
                            onParseChangePassword(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetworkError(String requested, String msg) {
                        // A network failure toasts the message supplied by NetworkManager.
                        showToast(msg);
                    }
                }, params, Request.Method.POST, "https://hanger.example/hanger/wsv2/user/change_password");
            }

        }
    }

    private void onParseChangePassword(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);
        // Both branches toast MESSAGE, so STATUS only picks the branch. A missing key throws
        // JSONException, which the listener catches and logs.
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            showToast(rootObject.getString("MESSAGE"));
        } else {
            showToast(rootObject.getString("MESSAGE"));
        }
    }
}

/*
 * Drives the sign-in screen, which offers email/password login and Facebook login. Each path posts
 * form parameters, including the stored device token and the device type "android", to a server
 * endpoint and parses the JSON reply. On a SUCCESS reply the user is saved to the app preference
 * store with a login type, and the home page replaces this activity. When the server does not know
 * a Facebook id, a form collects email and phone, and the inner FbUserRegister sends them. A
 * failed password login whose DATA reports needVerification opens a dialog that requests an SMS
 * code and then shows the OTP dialog.
 */
package com.torrilin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.customviews.Dialogs.DialogOtp;
import com.torrilin.fragment.ForgotPasswordFragment;
import com.torrilin.models.DataUser;
import com.torrilin.service.AppSettingService;
import com.torrilin.utils.FbLoginHelper;
import com.torrilin.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends BaseActivity implements View.OnClickListener {

	public static final String TAG = ActivityLogin.class.getSimpleName();
	private ImageView imgBackButton, imgHeaderLoginLogo;
	private TextView txtTitleWcBack, txtForgotPassword,txtback;
	private LoginButton loginButton;
	private EditText edtEmail, edtPassword;
	private FrameLayout frmBtnLogin;
	/**
	 * Holds the activity itself, so anonymous listeners and FbUserRegister can pass a Context
	 * where `this` would mean the listener.
	 */
	Context context=this;
	/**
	 * Created in initView; onActivityResult forwards results to it only once it exists.
	 */
	FbLoginHelper fbLoginHelper;
	private ProgressDialog progressDialog;
	/**
	 * Set by the Facebook profile callback before the gateway request. The registration form later
	 * reads its user id as fbId, along with its first and last name.
	 */
	DataUser.User fbUser;
	/**
	 * The AlertDialog shown most recently by needToOpenForm or openPhoneVerificationDialog. A
	 * successful Facebook registration dismisses it through publish.
	 */
	AlertDialog dialog=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the layout that holds the Facebook LoginButton is
		// inflated.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.activity_login);
		if(getIntent().getExtras()!=null){
			// Whenever the intent has any extras, "otp" is read and unboxed as a boolean, so a
			// launcher that passes extras must include it.
			boolean isOtpCome=(boolean)getIntent().getExtras().get("otp");
			if(isOtpCome){
				String userId=(String)getIntent().getExtras().get("userId");
				String Phone=(String)getIntent().getExtras().get("phoneNumber");
				String email=(String)getIntent().getExtras().get("email");
				// Prefills the email field with the account the OTP belongs to, then opens the OTP
				// dialog for that user id.
				edtEmail.setText(email);
				sendOtp(userId);
			}

		}
	}

	private void sendOtp(String userId){
		// The OTP dialog cannot be cancelled by back press or outside touch. It is opened from
		// onCreate and again after a resend SMS succeeds.
		DialogOtp dialogOtp=new DialogOtp(this,R.style.dialog);
		dialogOtp.setCancelable(false);
		dialogOtp.setmUserId(userId).show();
	}

	@Override
	public void initVariable() {
		AppSettingService.runService(this);

	}

	@Override
	public void initView() {
		imgBackButton = links(R.id.img_back_button);
		imgHeaderLoginLogo = (ImageView) findViewById(R.id.img_header_login_logo);
		txtTitleWcBack = (TextView) findViewById(R.id.txt_title_wc_back);
		// The email input is the view whose id is edt_otp in this layout.
		edtEmail = (EditText) findViewById(R.id.edt_otp);
		edtPassword = (EditText) findViewById(R.id.edt_password);
		txtForgotPassword = links(R.id.txt_forgot_password);
		frmBtnLogin = links(R.id.frm_btn_login);
		txtback= links(R.id.txtBack);

		// All four controls share this activity as listener, and onClick tells them apart by view
		// identity.
		frmBtnLogin.setOnClickListener(this);
		txtForgotPassword.setOnClickListener(this);
		txtback.setOnClickListener(this);
		imgBackButton.setOnClickListener(this);

		loginButton = (LoginButton) findViewById(R.id.login_button);
		Utility.hideKeyboard(mActivity);

		// When the helper delivers a parsed Facebook profile, it is kept in fbUser and its user id
		// is sent to the gateway as fbId.
		fbLoginHelper = new FbLoginHelper(this, loginButton).setFbHelperListener(new FbLoginHelper.FbHelperListener() {
			@Override
			public void getFbProfile(DataUser.User parsedUser) {
				fbUser = parsedUser;
				onFacebookLoginGetway(fbUser.getUserId());
			}
		});
		fbLoginHelper.init();
	}

	@Override
	public void addAdapter() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void postInitView() {
		super.postInitView();
		// When the password field gains focus, the cursor moves to the start; resetUI installs the
		// same behaviour again after a failed login.
		edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
													 @Override
													 public void onFocusChange(View v, boolean hasFocus) {
														   if(hasFocus){
															   edtPassword.setSelection(0);
														   }						     
												        }
											});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(fbLoginHelper!=null){
			// Each activity result is passed on to the Facebook helper as well as to the
			// superclass.
			fbLoginHelper.onActivityResult(requestCode,resultCode,data);
		}
	}

	private void onFacebookLoginGetway(String facebookId) {
		// Sends fbId with the device token and type. A network error is ignored, so the user sees
		// no feedback in that case.
		HashMap<String, String> params = new HashMap<>();
		params.put("fbId", facebookId);
		params.put("deviceToken", MyApplication.getInstance().getAppPreference().getDeviceToken());
		params.put("deviceType", "android");

		new NetworkManager().JsonRequest(context, new NetworkResponseListener() {

			@Override
			public void onNetworkError(String requested, String msg) {

			}

			@Override
			public void NetworkResponse(String requested, Object response) {

				Log.v("","response FBGetway => "+response.toString());
				try {
					onParseFacebookGetway(response.toString());
					// The Facebook SDK session is logged out after every server answer, whether
					// parsing succeeds or throws, so the next tap starts a new Facebook login.
					LoginManager.getInstance().logOut();
				} catch (JSONException e) {
					e.printStackTrace();
					LoginManager.getInstance().logOut();
					// Reached when the reply is not JSON or lacks a required key, such as STATUS
					// or DATA.
					showToast(getResources().getString(R.string.verify_account));
				}
			}
		}, params, Request.Method.POST,
				"https://laundry.example/app/wsv2/user/fb");
	}

	/**
	 * Branches on STATUS. FAIL may open the registration form, SUCCESS logs the user in, and any
	 * other value does nothing. Any required key that is missing throws JSONException to the
	 * caller.
	 */
	public void onParseFacebookGetway(String resposnse) throws JSONException {
		JSONObject rootObject = new JSONObject(resposnse);
		String status = rootObject.getString("STATUS");
		if (status == null) {
			showToast(getString(R.string.error_parse));
		} else if (status.equals("FAIL")) {
			// For FAIL, DATA must hold needFacebookRegister and fbId. MESSAGE is optional, and the
			// toast text stays null when it is missing.
			JSONObject dataObject = rootObject.getJSONObject("DATA");
			String needFacebookRegister = dataObject.getString("needFacebookRegister");
			String fbId = dataObject.getString("fbId");

			String message = null;
			try {
				message = rootObject.getString("MESSAGE");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The form opens before the toast is shown; the toast appears whether or not
			// registration is needed.
			needFacebookRegister(needFacebookRegister, fbId);
			showToast(message);

		} else if (status.equals("SUCCESS")) {
			String profilePicture = null;
			// For SUCCESS, profilePicture and lastName are optional and default to null and "".
			// Every other field is required, and a missing one throws before anything is saved.
			JSONObject dataObject = rootObject.getJSONObject("DATA");
			try {
				 profilePicture = dataObject.getString("profilePicture");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String userId = dataObject.getString("userId");
			String firstName = dataObject.getString("firstName");

			String phoneNumber = dataObject.getString("phoneNumber");
			String emailAddress = dataObject.getString("emailAddress");
			String accessToken = dataObject.getString("accessToken");
			boolean facebookLoggedIn = dataObject.getBoolean("facebookLoggedIn");
			String lastName = "";
			try {
				 lastName = dataObject.getString("lastName");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			DataUser.User user = new DataUser.User();
			user.setProfilePicture(profilePicture);
			user.setUserId(userId);
			user.setFirstName(firstName);
			user.setLastName(lastName);
			user.setPhoneNumber(phoneNumber);
			user.setEmailAddress(emailAddress);
			user.setAccessToken(accessToken);
			user.setIsfacebookLoggedIn(facebookLoggedIn);

			registeredUserbyFacebook(user);
		}
	}

	private void registeredUserbyFacebook(DataUser.User user) {
		// The FACEBOOK login type and the user are stored before the home page opens, so the next
		// screen finds both.
		MyApplication.getInstance().getAppPreference().saveLoggedInType(AppPreference.LoggedInType.FACEBOOK);
		MyApplication.getInstance().getAppPreference().saveLoogedInUser(user);
		onHomePage();
	}

	public void needFacebookRegister(String needFacebookRegister, String facebbokId) {
		// getString renders a JSON boolean true as the text "true", so the form opens for either a
		// boolean or a string value of true.
		if (needFacebookRegister !=null && needFacebookRegister.equals("true")) {
			needToOpenForm();

		}
	}

	private void needToOpenForm() {
		// The form needs a valid email and a phone of at least three characters after trimming.
		// For example, "  12 " trims to "12", which has length 2 and fails. Its Send button sits
		// inside the custom view, so it does not close the dialog. Only a successful registration
		// dismisses it through publish.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
					 //Creating dialog box
		View view = LayoutInflater.from(context)
											.inflate(R.layout.row_fb_add_phone, null);

		final EditText edtEmailVerification = (EditText) view.findViewById(R.id.edt_email_verification);
		final EditText edt_phone = (EditText) view.findViewById(R.id.edt_phone);

		Button btnVerificationSend = (Button) view.findViewById(R.id.btn_verification_send);
		btnVerificationSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Email is checked first; when it is invalid, the error is shown and the phone is
				// not checked.
				if (edtEmailVerification != null && isValidEmail(edtEmailVerification.getText().toString())) {

				} else {
					edtEmailVerification.setError(getString(R.string.error_validation_email));
					return;
				}

				if (edt_phone != null && edt_phone.getText().toString().trim().length() >= 3) {

					String phoneString = edt_phone.getText().toString().trim();
					String emailString = edtEmailVerification.getText().toString().trim();

					// fbUser's user id is sent as the Facebook id; fbUser was set by the profile
					// callback that started this flow.
					FbUserRegister fbUserRegister = new FbUserRegister(context, fbUser.getUserId(), fbUser.getFirstName(),
							fbUser.getLastName(), emailString, phoneString);
					fbUserRegister.register();

				} else {
					edt_phone.setError(getString(R.string.error_validation_phone));
				}
			}
		});

		builder.setTitle(getString(R.string.msg_phone_verification))
				.setMessage(getString(R.string.email_for_verification))
				.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setView(view);
		dialog = builder.show();
	}

	/**
	 * Carries one registration attempt's form values. register sends them, and the reply either
	 * logs the user in or shows the server's MESSAGE.
	 */
	private class FbUserRegister {
		Context context;
		private String fbId;
		private String firstName;
		private String lastName;
		private String email;
		private String phone;

		public FbUserRegister(Context context, String fbId, String fName, String lName, String email, String phone) {

			this.context = context;
			this.fbId = fbId;
			this.firstName = fName;
			this.lastName = lName;
			this.email = email;
			this.phone = phone;

		}

		public void register() {
			// The keyboard is hidden before sending so the dialog and any toast stay visible.
			hideKeyboard();
			HashMap<String, String> params = new HashMap<>();
			params.put("fbId", fbId);
			params.put("firstName", firstName);
			params.put("lastName", lastName);
			params.put("emailAddress", email);
			params.put("phoneNumber", phone);
			params.put("deviceToken",MyApplication.getInstance().getAppPreference().getDeviceToken());
			params.put("deviceType","android");

			new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
				@Override
				public void NetworkResponse(String requested, Object response) {

					if (response == null) {
						// Failure results leave the form open, so the user can correct the values
						// and send again.
						publish(false, getString(R.string.error_parse));
					}
					try {
						onParseFbRegister(response.toString());
					} catch (Exception e) {
						publish(false, "");
					}
				}

				@Override
				public void onNetworkError(String requested, String msg) {
					publish(false, getString(R.string.error_parse));
				}
			}, params, Request.Method.POST,
					"https://laundry.example/app/wsv2/user/fb_register", true);

		}

		/**
		 * Only a success dismisses the form, and only while it is still showing. A failure keeps
		 * it open for another try.
		 */
		private void publish(boolean success, String message) {
			if (success && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		/**
		 * On SUCCESS, all six DATA fields are required. The form is dismissed, the user is saved
		 * with the FACEBOOK type, guest mode is cleared, and the home page opens. Any other status
		 * toasts MESSAGE.
		 */
		private void onParseFbRegister(String response) throws JSONException {
			JSONObject rootObject = new JSONObject(response);

			if (rootObject.getString("STATUS").equals("SUCCESS")) {

				JSONObject dataObject = rootObject.getJSONObject("DATA");

				String firstName = dataObject.getString("firstName");
				String lastName = dataObject.getString("lastName");
				String emailAddress = dataObject.getString("emailAddress");
				String phoneNumber = dataObject.getString("phoneNumber");
				String accessToken = dataObject.getString("accessToken");
				String userId = dataObject.getString("userId");

				DataUser.User user = new DataUser.User();
				user.setFirstName(firstName);
				user.setLastName(lastName);
				user.setEmailAddress(emailAddress);
				user.setPhoneNumber(phoneNumber);
				user.setAccessToken(accessToken);
				user.setUserId(userId);

				// The form is dismissed before onHomePage finishes this activity.
				publish(true, "");
				saveUserToPrefrence(user);
				MyApplication.getInstance().getAppPreference().saveLoggedInType(AppPreference.LoggedInType.FACEBOOK);
				MyApplication.getInstance().setGuestLogin(false);
				onHomePage();

			} else {
				String MESSAGE = rootObject.getString("MESSAGE");
				Toast.makeText(context, MESSAGE, Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Activation here and deactivation in onPause keep Facebook app-event logging paired with
		// the activity's foreground time.
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	public void onClick(View v) {

		// The checks are independent ifs, but the four fields are distinct views, so a click
		// matches at most one of them. Both back controls close the screen.
		if (v == imgBackButton) {
			hideKeyboard();
			finish();
		}
		if (v == txtback) {
			hideKeyboard();
			finish();
		}
		if (v == txtForgotPassword) {
			hideKeyboard();
			onForgotPassword();
		}
		if (v == frmBtnLogin) {
			hideKeyboard();
			onLogin();
		}
	}

	private void onForgotPassword() {
		FragmentManager fm = getSupportFragmentManager();
		ForgotPasswordFragment dialogFragment = new ForgotPasswordFragment ();
		// Shows the forgot-password fragment as an untitled dialog with the tag "Forgot Password".
		dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.dialog);
		dialogFragment.show(fm, "Forgot Password");
	}

	public void onHomePage() {
		Intent intent = new Intent(this, ActivityHomePage.class);
		startActivity(intent);
		// Finishing removes the login screen from the back stack, so back from the home page does
		// not return here.
		finish();
	}


	public void saveUserToPrefrence(DataUser.User user) {
		MyApplication.getInstance().getAppPreference().saveLoogedInUser(user);
	}

	private boolean isValid() {
		// Every check runs, so all errors show at once. The password is not trimmed, and spaces
		// count toward the five-character minimum. For example, "abcd" fails with length 4 and
		// "abcde" passes. An empty password triggers both password errors.
		boolean valid = true;
		if (edtEmail == null) {
			Utility.showValidationError(edtEmail, getString(R.string.error_validation_email));
			valid = false;
		}
		if (!isValidEmail(edtEmail.getText().toString().trim())) {
			Utility.showValidationError(edtEmail, getString(R.string.error_validation_email));
			valid = false;
		}
		if (edtPassword == null || TextUtils.isEmpty(edtPassword.getText().toString())) {
			Utility.showValidationError(edtPassword, getString(R.string.error_validation_password));
			valid = false;
		}
		if(edtPassword==null||edtPassword.getText().toString().length()<5){
			Utility.showValidationError(edtPassword, getString(R.string.error_validation_password_minlength));
			valid = false;
		}
		return valid;
	}

	public void onLogin() {
		// Nothing is sent unless isValid passes. Any exception while parsing the reply is
		// swallowed, so a malformed reply gives no feedback.
		if (isValid()) {
			Map<String, String> params = new HashMap<>();
			params.put("emailAddress", edtEmail.getText().toString().trim());
			params.put("password", edtPassword.getText().toString());
			params.put("deviceToken", MyApplication.getInstance().getAppPreference().getDeviceToken());
			params.put("deviceType", "android");
			new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
				@Override
				public void NetworkResponse(String requested, Object response) {

						try {
							onParseLogin(response.toString());
						} catch (Exception e) {

						}

				}

				@Override
				public void onNetworkError(String requested, String msg) {
					Utility.showToast(context,getString(R.string.error_parse));
				}
			}, params, Request.Method.POST,
					"https://laundry.example/app/wsv2/user/login", true);

		}
	}
	private void resetUI(){
		// Clears the password after a failed login and reinstalls the focus listener that moves
		// the cursor to the start.
		edtPassword.setText("");

		edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					edtPassword.setSelection(0);
				}
			}
		});
	}

	private void onParseLogin(String response) throws JSONException {

		if (response == null) {
			Utility.showToast(context, getString(R.string.error_parse));

		} else {

			Gson gson = new Gson();
			DataUser dataUser = gson.fromJson(response, DataUser.class);
			if (dataUser == null) {
				Utility.showToast(this, getString(R.string.error_parse));

			} else {
				String status = dataUser.getSTATUS();
				if (status != null && status.equals("SUCCESS")) {
					saveUserToPrefrence(dataUser.DATA);
					MyApplication.getInstance().getAppPreference().saveLoggedInType(AppPreference.LoggedInType.NORMAL);
					MyApplication.getInstance().setGuestLogin(false);
					onHomePage();

				} else {
					resetUI();
					Utility.showToast(context, dataUser.getMESSAGE());

					JSONObject jsonObject = new JSONObject(response);
					boolean needVerification = jsonObject.getJSONObject("DATA").getBoolean("needVerification");
					// Only an unverified account gets the SMS resend dialog; other failures stop
					// at the toast.
					if(needVerification){
						openPhoneVerificationDialog();
					}


				}
			}
		}


	}

	private void openPhoneVerificationDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
					 //Creating dialog box
		View view = LayoutInflater.from(context)
											.inflate(R.layout.row_verification_resend, null);

		final EditText edtEmailVerification = (EditText) view.findViewById(R.id.edt_email_verification);

		Button btnVerificationSend = (Button) view.findViewById(R.id.btn_verification_send);
		if (edtEmail != null && edtEmail.getText().toString().trim().length() > 0) {
			edtEmailVerification.setText(edtEmail.getText().toString().trim());
		}
		btnVerificationSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// A custom title view replaces the plain dialog title and is set to the
		// account-verification string.
		View viewTitle = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.txt_title_blue, null);
		((TextView)viewTitle.findViewById(R.id.txtTitle)).setText(R.string.account_verification);
		builder.setCustomTitle(viewTitle);
		builder
				.setMessage(getString(R.string.msg_phone_verification))
				.setPositiveButton(R.string.Resend, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (edtEmailVerification != null && isValidEmail(edtEmailVerification.getText().toString())) {
							if (dialog != null) {
								dialog.dismiss();
							}
							onResendVerificationSms(edtEmailVerification.getText().toString());
						} else {
							edtEmailVerification.setError(getString(R.string.error_validation_email));
						}
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setView(view);
		dialog = builder.show();
	}

	private void onResendVerificationSms(String emailString) {
		// Posts only the email address. A network error shows the message the network layer passed
		// in.
		HashMap<String,String> params = new HashMap<>();
		params.put("emailAddress", emailString);

		new NetworkManager().JsonRequest(context, new NetworkResponseListener() {

			@Override
			public void onNetworkError(String requested, String msg) {
				showToast(msg);
			}

			@Override
			public void NetworkResponse(String requested, Object response) {
				try {
					OnParseResendPhoneVerification(response.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(getString(R.string.error_parse));
				}

			}
		}, params, Request.Method.POST, "https://laundry.example/app/wsv2/user/resend_phone_verification",true);
	}

	private void OnParseResendPhoneVerification(String response) throws JSONException {
		// On SUCCESS, DATA.iUserID is the account id handed to the OTP dialog, followed by a
		// confirmation toast. Otherwise MESSAGE is shown.
		JSONObject rootObject = new JSONObject(response);
		// if STATUS = success
		if (rootObject.getString("STATUS").equals("SUCCESS")) {
			JSONObject dataObject = rootObject.getJSONObject("DATA");
			String userId = dataObject.getString("iUserID");
			sendOtp(userId);
			showToast(getResources().getString(R.string.success_otp_send));
		} else {
			showToast(rootObject.getString("MESSAGE"));
		}
	}

	private void onResendVerificationLink(String emailString) {
		// Posts the email to the resend-verification endpoint. Network errors are ignored, and a
		// parse exception is only printed.
		HashMap<String,String> params = new HashMap<>();
		params.put("emailAddress", emailString);

		new NetworkManager().JsonRequest(context, new NetworkResponseListener() {

			@Override
			public void onNetworkError(String requested, String msg) {

			}

			@Override
			public void NetworkResponse(String requested, Object response) {
				try {
					OnParseResendVerification(response.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, params, Request.Method.POST, "https://laundry.example/app/wsv2/user/resend_verification",true);
	}

	private void OnParseResendVerification(String response) throws JSONException {
		JSONObject rootObject = new JSONObject(response);
		// MESSAGE is toasted for every STATUS, including SUCCESS; a missing MESSAGE throws to the
		// caller.
		if(rootObject.getString("STATUS").equals("SUCCESS")){

		}
		showToast(rootObject.getString("MESSAGE"));
	}

	@Override
	public void hideKeyboard() {
		// The keyboard is hidden using the focused view's window token; with no focused view,
		// nothing happens.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = ActivityLogin.this.getCurrentFocus();

		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}

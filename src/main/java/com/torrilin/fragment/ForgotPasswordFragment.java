/*
 * Runs a three-step password reset inside a dialog: enter the email, enter the one-time code, then
 * set a new password. The one root view holds three panels, and setLayoutVisibility shows one of
 * them at a time. A SUCCESS reply to the email request stores userKey and shows the code panel.
 * OtpHandler sends that key with the code and, on SUCCESS, stores the key it gets back and shows
 * the password panel. ReserPasswordManager sends the latest key with the new password and, on
 * SUCCESS, opens the login screen. The inner helpers read the fragment's shared userKey, so each
 * step relies on the one before it having succeeded.
 */
package com.torrilin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityLogin;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends DialogFragment implements View.OnClickListener {

    View rootView;

    /**
     * Tags the logs of all three requests.
     */
    public static final String TAG = ForgotPasswordFragment.class.getName();

    // Edittext
    private EditText edt_email;

    // FrameLayout
    private FrameLayout frm_send;

    // ImageView
    private ImageView iv_close;


    /**
     * TextUtils.isEmpty covers both null and "", so those return false before the platform email
     * pattern is tried.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * DialogFragment uses this style when it creates the dialog, so the form takes the app's
     * dialog look.
     */
    public int getTheme() {
        return R.style.dialog;
    }

    /**
     * A null view is skipped; flags 0 hide the keyboard without any extra conditions.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    LinearLayout ll_email_send, ll_otp, ll_reset_password;

    /**
     * The true flags are applied in order and each hides the other two panels, so if more than one
     * is true the last one wins; with all false the panels keep their current state.
     */
    void setLayoutVisibility(boolean showEmailSend, boolean showOtp, boolean showResetPassword) {
        if (showEmailSend) {
            ll_email_send.setVisibility(View.VISIBLE);
            ll_otp.setVisibility(View.GONE);
            ll_reset_password.setVisibility(View.GONE);
        }
        if (showOtp) {
            ll_email_send.setVisibility(View.GONE);
            ll_otp.setVisibility(View.VISIBLE);
            ll_reset_password.setVisibility(View.GONE);
        }
        if (showResetPassword) {
            ll_email_send.setVisibility(View.GONE);
            ll_otp.setVisibility(View.GONE);
            ll_reset_password.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_forgot_password, null);

        findViews();
        initData();

        return rootView;
    }

    private void findViews() {

        // FrameLayout
        frm_send = (FrameLayout) rootView.findViewById(R.id.frm_btn_login);

        // Edittext
        edt_email = (EditText) rootView.findViewById(R.id.edt_otp);

        // ImageView
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);


        ll_email_send = (LinearLayout) rootView.findViewById(R.id.ll_email_send);
        ll_otp = (LinearLayout) rootView.findViewById(R.id.ll_otp);
        ll_reset_password = (LinearLayout) rootView.findViewById(R.id.ll_reset_password);


        // click widgets
        iv_close.setOnClickListener(this);
        frm_send.setOnClickListener(this);
    }

    /**
     * Both helpers search the same rootView that findViews used, and the email panel is shown
     * first.
     */
    private void initData() {

        reserPasswordManager = new ReserPasswordManager(rootView);
        otpHandler = new OtpHandler(rootView);
        setLayoutVisibility(true, false, false);
    }


    @Override
    public void onClick(View view) {

        if (view == frm_send) {
            onSendEmail();
        }

        if (view == iv_close) {
            hideKeyboard(edt_email);
            dismiss();
        }

    }

    private void onSendEmail() {

        // The email is checked and sent as typed, without trimming; an invalid one shows an inline
        // error and sends nothing.
        if (!isValidEmail(edt_email.getText().toString())) {
            Utility.showValidationError(edt_email, getResources().getString(R.string.error_validation_email));
        } else {

            // With no connection this method sends no request.
            if (Utility.isOnline(getActivity())) {

                hideKeyboard(edt_email);

                Map<String, String> params = new HashMap<String, String>();
                params.put("emailAddress", edt_email.getText().toString());

                new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                    @Override
                    public void NetworkResponse(String requested, Object response) {

                        Utility.showLog(TAG, "Response FORGOT_PASSWORD ", response.toString());

                        try {
                            onParseEmailSend(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetworkError(String requested, String errormsg) {

                    }
                }, params, Request.Method.POST, "https://api.example/app/wsv2/user/forgot_password");

            }
        }
    }

    /**
     * The server's MESSAGE is shown whether the step succeeded or not; a missing STATUS or MESSAGE
     * throws JSONException, which the caller catches and prints.
     */
    private void onParseEmailSend(String response) throws JSONException {
        Log.v("", "response => " + response);
        // The reply may arrive after the dialog was closed, when there is no activity to show it.
        if (!isAdded()) return;
        JSONObject rootObject = new JSONObject(response);
        Utility.showToast(getActivity(), rootObject.getString("MESSAGE"));
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            // This key identifies the reset for the code step that follows.
            userKey = rootObject.getJSONObject("DATA").getString("userKey");
            setLayoutVisibility(false, true, false);
        }
    }

    /**
     * Shared by all three steps: set by the email reply, replaced by the verify reply, and sent
     * with the new password.
     */
    String userKey;
    OtpHandler otpHandler;
    ReserPasswordManager reserPasswordManager;

    /**
     * A non-static inner class, so it reads the fragment's userKey and calls the fragment's
     * isAdded, hideKeyboard and startActivity directly.
     */
    public class ReserPasswordManager implements View.OnClickListener {

        View layout;
        EditText edt_new_password, edt_confirm_password;
        FrameLayout frm_password_reset;

        public ReserPasswordManager(View layout) {
            this.layout = layout;
            findResetViews();
        }

        private void findResetViews() {
            edt_new_password = (EditText) layout.findViewById(R.id.edt_new_password);
            edt_confirm_password = (EditText) layout.findViewById(R.id.edt_confirmation_pasword);
            frm_password_reset = (FrameLayout) layout.findViewById(R.id.frm_password_reset);
            frm_password_reset.setOnClickListener(this);

        }

        /**
         * Clears both password fields after a successful reset.
         */
        private void resetView() {
            edt_confirm_password.setText("");
            edt_new_password.setText("");
        }

        @Override
        public void onClick(View view) {
            if (view == frm_password_reset) {
                onPasswordReset();
            }
        }

        private void onPasswordReset() {

            // The trimmed new password must have at least three characters: "ab" is rejected and
            // "abc" passes; the confirmation must then equal the untrimmed new password exactly.
            if (edt_new_password == null || edt_new_password.getText().toString().trim().length() < 3) {
                Utility.showValidationError(edt_new_password, "Password should have minimum 3 digit.");
            } else if (edt_confirm_password == null || !edt_confirm_password.getText().toString().equals(edt_new_password.getText().toString())) {
                Utility.showValidationError(edt_confirm_password, "Confirm Password is not match.");
            } else {
                hideKeyboard(edt_new_password);
                Map<String, String> params = new HashMap<String, String>();
                // This is the key returned by the code step, not the one from the email step.
                params.put("userKey", userKey);
                params.put("newPassword", edt_new_password.getText().toString());
                params.put("deviceToken", MyApplication.getInstance().getAppPreference().getDeviceToken());
                params.put("deviceType", "android");

                new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                    @Override
                    public void NetworkResponse(String requested, Object response) {

                        Utility.showLog(TAG, "Response FORGOT_PASSWORD ", response.toString());

                        try {
                            onParsePasswordReset(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetworkError(String requested, String errormsg) {

                    }
                }, params, Request.Method.POST, "https://api.example/app/wsv2/user/forgot_password_set");

            }
        }

        /**
         * On success the fields are cleared, the login screen opens and the host activity
         * finishes, so back does not return to the reset flow.
         */
        private void onParsePasswordReset(String response) throws JSONException {
            if (!isAdded()) return;
            JSONObject rootObject = new JSONObject(response);
            Utility.showToast(getActivity(), rootObject.getString("MESSAGE"));
            if (rootObject.getString("STATUS").equals("SUCCESS")) {

                resetView();
                startActivity(new Intent(getActivity(), ActivityLogin.class));
                getActivity().finish();
            }
        }
    }

    /**
     * Handles the code panel; like the other helper it is an inner class sharing the fragment's
     * userKey and lifecycle checks.
     */
    public class OtpHandler implements View.OnClickListener {

        EditText edt_otp;
        FrameLayout frm_action_send;
        View layout;

        public OtpHandler(View layout) {
            this.layout = layout;
            findOtpViews();
        }

        private void findOtpViews() {
            edt_otp = (EditText) layout.findViewById(R.id.edt_otp);
            frm_action_send = (FrameLayout) layout.findViewById(R.id.frm_action_send);
            frm_action_send.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view == frm_action_send) {
                onOtpSend();
            }
        }

        private void onOtpSend() {

            // A code of only spaces counts as empty and is rejected; a non-blank code is sent as
            // typed, untrimmed.
            if (edt_otp == null || edt_otp.getText().toString().trim().length() == 0) {
                Utility.showValidationError(edt_otp, "Please enter Otp Code.");
            } else {
                hideKeyboard(edt_otp);
                Map<String, String> params = new HashMap<String, String>();
                params.put("userKey", userKey);
                params.put("userOtp", edt_otp.getText().toString());

                new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                    @Override
                    public void NetworkResponse(String requested, Object response) {

                        Utility.showLog(TAG, "Response FORGOT_PASSWORD ", response.toString());

                        try {
                            onParseOtplSend(response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetworkError(String requested, String errormsg) {

                    }
                }, params, Request.Method.POST, "https://api.example/app/wsv2/user/forgot_password_verify");

            }
        }

        private void onParseOtplSend(String response) throws JSONException {
            // Returns early when the fragment is no longer attached, since the toast needs an
            // activity.
            if (!isAdded()) return;
            JSONObject rootObject = new JSONObject(response);
            Utility.showToast(getActivity(), rootObject.getString("MESSAGE"));
            if (rootObject.getString("STATUS").equals("SUCCESS")) {
                // The verify reply gives a new key, which replaces the old one; the password step
                // sends this one.
                userKey = rootObject.getJSONObject("DATA").getString("userKey");
                setLayoutVisibility(false, false, true);
            }
        }
    }

}

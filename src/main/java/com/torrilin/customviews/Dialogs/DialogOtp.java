/*
 * Dialog that takes an SMS code for the user set through setmUserId and posts it for verification,
 * plus a resend action that posts the same user id. The resend button starts hidden and appears
 * only after a verification attempt fails, through a network error or a non-SUCCESS status.
 * Success closes the dialog with a toast. setmUserId returns the dialog so it can be chained, and
 * it should be called before any request, since both requests read mUserId when sent.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.utils.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogOtp extends Dialog implements View.OnClickListener {


    private Button btnVerify, btnResend;
    private EditText edt_otp;
    private ImageView iv_close;
    private String mUserId;
    /**
     * themeResId goes straight to Dialog. The views are found in onCreate, so they stay null until
     * the dialog is first created on show.
     */
    public DialogOtp(Context context, int themeResId) {
        super(context, themeResId);

    }

    public DialogOtp setmUserId(String mUserId) {
        this.mUserId = mUserId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_otp);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        edt_otp = (EditText) findViewById(R.id.edt_otp);
        btnResend = (Button) findViewById(R.id.btnResend);
        btnVerify = (Button) findViewById(R.id.btnVerify);
        // Hidden until a verification attempt fails.
        btnResend.setVisibility(View.INVISIBLE);
        btnVerify.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a click comes from one view, so at most one action
        // runs.
        if (v == iv_close) {
            dismiss();
        }
        if (v == btnResend) {
            onResend();
        }
        if (v == btnVerify) {
            onVerify();
        }
    }

    /**
     * Sends the user id under iUserID. The listener ignores both the response and any error, so
     * nothing on screen changes.
     */
    private void onResend() {

        HashMap<String, String> params = new HashMap<>();
        params.put("iUserID", mUserId);
        new NetworkManager().JsonRequest(getContext(),
                new NetworkResponseListener() {
                    @Override
                    public void NetworkResponse(String requested, Object response) {

                    }

                    @Override
                    public void onNetworkError(String requested, String msg) {

                    }
                }, params, Request.Method.POST, "https://shop.example/svc/wsv2/user/resend_verification_sms", true);
    }

    private void onVerify() {
        // Being offline, or a trimmed code shorter than three characters, stops with a toast and
        // sends nothing: " 12 " trims to "12" and is rejected, while "123" goes on.
        if (!Utility.isOnline(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_internet), Toast.LENGTH_SHORT).show();

            return;
        } else if (edt_otp.getText().toString().trim().length() < 3) {

            Toast.makeText(getContext(), getContext().getResources().getString(R.string.valid_otp), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The resend button stays hidden while the request is pending and is shown again only
            // on failure.
            btnResend.setVisibility(View.INVISIBLE);

            HashMap<String, String> params = new HashMap<>();
            params.put("otpSMS", edt_otp.getText().toString());
            params.put("userId", mUserId);
            new NetworkManager().JsonRequest(getContext(),
                    new NetworkResponseListener() {
                        @Override
                        public void NetworkResponse(String requested, Object response) {
                            // A JSONException from parsing is only logged, so a body without
                            // STATUS leaves the dialog open with no message.
                            try {
                                onParseVerification(response.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNetworkError(String requested, String msg) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            btnResend.setVisibility(View.VISIBLE);
                        }
                    }, params, Request.Method.POST, "https://shop.example/svc/wsv2/user/varify_account", true);

        }
    }

    /**
     * STATUS is matched ignoring case, so "success" also counts. Otherwise the server's MESSAGE is
     * shown and resend becomes available. getString throws if either key is missing.
     */
    private void onParseVerification(String res) throws JSONException {
        JSONObject rootObject = new JSONObject(res);
        if (rootObject.getString("STATUS").equalsIgnoreCase("SUCCESS")) {
            dismiss();
            Toast.makeText(getContext(), getContext().getString(R.string.otp_success), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getContext(), rootObject.getString("MESSAGE"), Toast.LENGTH_SHORT).show();

            btnResend.setVisibility(View.VISIBLE);

        }
    }


}

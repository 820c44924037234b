/*
 * Sends a user's subject and message to the server as a feedback POST and shows the server's
 * MESSAGE text as a toast. onResume switches the host ActivityHomePage toolbar to its second style
 * with the Feedback title. initView wires the send button. A click then runs onSendFeedBack, which
 * validates both fields, sends the request through NetworkManager, parses the reply in
 * onParseFessBack and clears both fields with reset.
 */
package com.torrilin.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFeedback extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FragmentFeedback";
    private LinearLayout llAddress;
    EditText edtMessage;
    EditText edtSubject;
    Button btnSend;

    public FragmentFeedback() {
        // Required empty public constructor.
        setContentView(R.layout.fragment_feedback, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.FEEDBACK));
        ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        // The address block is hidden on this screen; nothing in this class fills it.
        links(R.id.llAddress).setVisibility(View.GONE);
        edtSubject = links(R.id.edt_subject);
        edtMessage = links(R.id.edt_message);
        btnSend = links(R.id.btn_send);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            onSendFeedBack();
        }
    }

    private void reset() {
        resetText(edtMessage);
        resetText(edtSubject);
    }

    private void onSendFeedBack() {
        // && short-circuits, so the message is checked only after the subject passes; when either
        // check fails, nothing is sent.
        if (isValid(edtSubject, "subject") && isValid(edtMessage, "message")) {
            // Request parameters.
            Map<String, String> params = new HashMap<>();
            params.put("subject", edtSubject.getText().toString());
            params.put("message", edtMessage.getText().toString());

            NetworkManager networkManager = new NetworkManager();
            networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Utility.showLog(TAG, "Response folder_list ", response.toString());
                    // reset runs after the try, so both fields are cleared even when the body is
                    // not JSON or lacks a key; only the toast is lost then.
                    try {
                        onParseFessBack(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reset();
                }

                // On failure the fields keep their text, because reset is only called on a
                // response, so the user can resend.
                @Override
                public void onNetworkError(String requested, String msg) {
                    showToast(msg);
                }
            }, params, Request.Method.POST, "https://service.example/api/wsv2/user/send_feedback");
        }
    }

    private void onParseFessBack(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
        }
        // MESSAGE is shown whatever STATUS holds; getString throws JSONException if either key is
        // absent, and the caller only logs that.
        showToast(rootObject.getString("MESSAGE"));
    }
}

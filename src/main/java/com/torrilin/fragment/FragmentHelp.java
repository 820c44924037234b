/*
 * Shows the help screen: a subject and message form posted to a help endpoint, a link that opens
 * an FAQ page, and a link to the profile fragment. When loadData runs, the isLoggedIn check
 * decides the path. Guests get the detail views hidden. Logged-in users trigger a profile request
 * whose reply Gson parses into RootProfile, and diplayAddress renders it into tvAddress. The form
 * follows the same send, toast and reset path as the feedback screen. Focus listeners hide the
 * keyboard whenever a field loses focus.
 */
package com.torrilin.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.RootProfile;
import com.torrilin.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHelp extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FragmentHelp";

    private TextView txtFAQ;
    TextView tvAddress;
    TextView textYourDetail;
    TextView tvEditYourInfo;
    EditText edtMessage;
    EditText edtSubject;
    Button btnSend;

    public FragmentHelp() {
        // Required empty public constructor.
        setContentView(R.layout.fragment_help, true);
    }

    @Override
    public void onResume() {
        // The host is cast to ActivityHomePage, so any other host throws ClassCastException; the
        // toolbar switches to its second style with the HELP title and the edit action hidden.
        super.onResume();
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.HELP));
        ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        textYourDetail = links(R.id.textYourDetail);
        tvAddress = links(R.id.tvAddress);
        tvEditYourInfo = links(R.id.tvEditYourInfo);
        edtSubject = links(R.id.edt_subject);
        edtMessage = links(R.id.edt_message);
        btnSend = links(R.id.btn_send);
        txtFAQ = links(R.id.txt_faq);

        // Each field gets its own listener instance; the keyboard is hidden only when focus is
        // lost, not when it is gained.
        edtSubject.setOnFocusChangeListener(new MyFocusListener());
        edtMessage.setOnFocusChangeListener(new MyFocusListener());

        btnSend.setOnClickListener(this);
        tvEditYourInfo.setOnClickListener(this);
        txtFAQ.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {
        // Both the visibility of the detail views and whether the profile request is sent depend
        // on the login check in getUserInfoFromServer.
        getUserInfoFromServer();
    }

    @Override
    public void onClick(View v) {
        // These are independent ifs, but a view can equal at most one of the three fields, so at
        // most one action runs per click.
        if (v == btnSend) {
            onSendFeedBack();
        }
        if (v == tvEditYourInfo) {
            onEditProfile();
        }

        if (v == txtFAQ) {
            redirectToFAQ();
        }
    }

    private void redirectToFAQ() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://service.example/"));
        startActivity(intent);
    }

    private void onEditProfile() {
        ActivityHomePage home = (ActivityHomePage) getActivity();
        home.changeFragment(home.getProfileFragment(), false, "FragmentUserProfile");
    }

    private void reset() {
        resetText(edtMessage);
        resetText(edtSubject);
    }

    /**
     * Same flow as the feedback form, but posted to the help endpoint: the fields are cleared
     * after any reply and kept on a network error.
     */
    private void onSendFeedBack() {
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
                    try {
                        onParseFessBack(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The fields are cleared even when parsing threw, since the catch ends before
                    // this call.
                    reset();
                }

                @Override
                public void onNetworkError(String requested, String msg) {
                    showToast(msg);
                }
            }, params, Request.Method.POST, "https://service.example/api/wsv2/user/send_help");
        }
    }

    private void onParseFessBack(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);
        if (rootObject.getString("STATUS").equals("SUCCESS")) {

        }
        // Shown regardless of STATUS; a missing STATUS or MESSAGE key throws JSONException before
        // the toast.
        showToast(rootObject.getString("MESSAGE"));
    }

    class MyFocusListener implements View.OnFocusChangeListener {
        View view;

        public MyFocusListener(){
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                Utility.hideKeyboard(getActivity());
            }
        }
    }

    private void getUserInfoFromServer() {
        // Guests get no address block, no edit link and no profile request.
        if (!isLoggedIn()) {
            tvAddress.setVisibility(View.GONE);
            textYourDetail.setVisibility(View.GONE);
            tvEditYourInfo.setVisibility(View.GONE);
        } else {
            tvAddress.setVisibility(View.VISIBLE);
            textYourDetail.setVisibility(View.VISIBLE);
            tvEditYourInfo.setVisibility(View.VISIBLE);

            HashMap<String, String> params = new HashMap<>();
            NetworkManager manager = new NetworkManager();
            // Network errors are dropped silently, so tvAddress keeps its current text.
            manager.JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    // Any exception while parsing or rendering, including a Gson syntax error, is
                    // caught and logged here.
                    try {
                        onParseInfo(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {

                }
            }, params, Request.Method.POST, "https://service.example/api/wsv2/user/info", true);
        }
    }

    private void onParseInfo(String response) {
        Log.v("", "response => " + response);
        Gson gson = new Gson();
        // Gson returns null for an empty body, and diplayAddress then hides the address.
        RootProfile rootProfile = gson.fromJson(response, RootProfile.class);
        diplayAddress(rootProfile);
    }

    /**
     * A user counts as logged in only when the access token is non-null, not blank after trimming
     * and not "-1", and the user id is non-null and not "-1". For example, token "abc" with id
     * "-1" gives false, token " " fails the blank check, and token "abc" with id "42" gives true.
     */
    private boolean isLoggedIn() {
        boolean isLogedIn = false;
        String userId = MyApplication.getInstance().getAppPreference().getUser().getUserId();
        String accessToken = MyApplication.getInstance().getAppPreference().getUser().getAccessToken();

        if (accessToken == null || accessToken.trim().length() == 0 || accessToken.equals("-1")) {
            isLogedIn = false;
        } else {
            Utility.showLog(getClass().getName(), "UserId ", userId);
            if (userId == null || userId.equals("-1")) {
                isLogedIn = false;
            } else {
                isLogedIn = true;
            }
        }
        return isLogedIn;
    }

    /**
     * For first name A, last name B, city C and address lines L1 to L4, the text is "A B", a blank
     * line, "C, Block L1, ", a line break and "Street  L2, ", then a line break. Next comes
     * "Avenue L3, " plus a break, but only when L3 has non-blank text. The text ends with "House
     * L4, ".
     */
    private void diplayAddress(RootProfile rootProfile) {

        if (rootProfile == null || rootProfile.getProfile() == null) {
            // INVISIBLE, unlike the GONE used for guests, keeps the view's space in the layout.
            tvAddress.setVisibility(View.INVISIBLE);
            return;
        } else {
            tvAddress.setVisibility(View.VISIBLE);
        }
        StringBuilder builder = new StringBuilder();

        builder.append(rootProfile.getProfile().getFirstName()+" " +rootProfile.getProfile().getLastName());
        builder.append(System.getProperty("line.separator"));
        builder.append(System.getProperty("line.separator"));
        builder.append(rootProfile.getProfile().getUserDefaultAddress().getCityName() + ", ");
        builder.append("Block "+rootProfile.getProfile().getUserDefaultAddress().getAddressLine1() + ", ");

        builder.append(System.getProperty("line.separator"));
        builder.append("Street  " + rootProfile.getProfile().getUserDefaultAddress().getAddressLine2() + ", ");

        builder.append(System.getProperty("line.separator"));
        if(rootProfile.getProfile().getUserDefaultAddress().getAddressLine3()!=null && rootProfile.getProfile().getUserDefaultAddress().getAddressLine3().trim().length()>0)
        {
            builder.append("Avenue " + rootProfile.getProfile().getUserDefaultAddress().getAddressLine3() + ", ");
            builder.append(System.getProperty("line.separator"));
        }

        builder.append("House " + rootProfile.getProfile().getUserDefaultAddress().getAddressLine4() + ", ");
        tvAddress.append(System.getProperty("line.separator"));
        tvAddress.setText(builder.toString());
    }
}

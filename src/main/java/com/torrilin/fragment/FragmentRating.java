/*
 * Sends a service rating, a laundry rating and a comment for one order to the review endpoint,
 * then returns to the home page. The caller must set the order through setOrderTracking before the
 * user taps submit. The click reads both seek bars and the comment and posts them as parameters,
 * and onParserating handles the reply.
 */
package com.torrilin.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.ordermodel.OrderHistory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRating extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FragmentRating";

    private Button btnSubmit;
    private SeekBar sbarServiceRate, sbarLaundary;
    private EditText edtComment;
    /**
     * Stays null until setOrderTracking runs; submitting while it is null only shows a toast.
     */
    OrderHistory.Order orderTracking;

    public FragmentRating() {
        setContentView(R.layout.fragment_rate_order, true);
    }

    @Override
    public void initVariable() {

    }

    /**
     * onSubmitRating reads the order id from this object at click time, so it must be set before
     * the submit tap.
     */
    public void setOrderTracking(OrderHistory.Order orderTracking) {
        this.orderTracking = orderTracking;
    }

    @Override
    public void initView() {

        sbarServiceRate = links(R.id.sbar_service_rate);
        sbarLaundary = links(R.id.sbar_laundary_rate);
        edtComment = links(R.id.edt_comment);
        btnSubmit = links(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onResume() {
        // The casts throw ClassCastException unless this fragment is hosted by ActivityHomePage;
        // the edit control is made INVISIBLE, so it keeps its space.
        super.onResume();
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.Nav_RATE));
        ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            onSubmitRating();
        }
    }

    private void onSubmitRating() {

        if (orderTracking == null) {
            showToast("Order not found.");
            return;
        } else {
            int rateService = sbarServiceRate.getProgress(); // get service rating
            int rateLaundary = sbarLaundary.getProgress(); // get laundry rating
            String comment = edtComment.getText().toString(); // get comment

            // Every value is sent as a string: a service bar at progress 4 sends "4", and an empty
            // comment box sends "" rather than leaving the key out.
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", orderTracking.getOrderId());
            params.put("serviceRating", String.valueOf(rateService));
            params.put("laundryRating", String.valueOf(rateLaundary));
            params.put("comment", comment);

            NetworkManager manager = new NetworkManager();
            manager.JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    try {
                        // A JSONException is only logged here, so a reply that is not JSON or has
                        // no STATUS never reaches moveToHome.
                        onParserating(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {

                }
            }, params, Request.Method.POST, "https://shop.example/hanger/wsv2/order/review_order", true);
        }
    }

    private void onParserating(String s) throws JSONException {

        Log.v("", "response rating => " + s);
        JSONObject rootObject = new JSONObject(s);
        // getString throws when STATUS is missing, which ends the parse before any toast or
        // navigation.
        String status = rootObject.getString("STATUS");

        // MESSAGE is optional: for {"STATUS":"1"} this lookup throws, no toast appears, and the
        // user is still sent home.
        try {
            String message = rootObject.getString("MESSAGE");
            showToast(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moveToHome();
    }

    private void moveToHome() {
        // The reply may arrive after the user has left the screen, which then has no activity.
        if (!isAdded()) return;
        Intent i = new Intent(getActivity(), ActivityHomePage.class);
        // CLEAR_TOP closes any activities above an existing home page, and finish() then closes
        // the host.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        getActivity().finish();
    }

}

/*
 * Loads the orders that carry messages with a POST request, lists them, and opens the message
 * detail screen for the tapped order. getData shows a loading view in lnrRoot; the callback then
 * hides it and hands the body to onParseData, which reads it with Gson and reports through
 * publish. publish is the single branch point: success builds the adapter over the orders field,
 * and failure shows a message with a Retry that calls getData again. A null body or parse failure,
 * a non-SUCCESS status and an empty order list each end in their own message in the same
 * container.
 */
package com.torrilin.fragment.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityMessageDetail;
import com.torrilin.adapter.AdapterOrdersMessage;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.models.RootMessageOrder;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentOrdersMessage extends BaseFragment {
    public static final String TAG = "FragmentOrdersMessage";
    public FragmentOrdersMessage() {
        setContentView(R.layout.fragment_orders_message);
    }

    @Override
    public void initVariable() {

    }

    private RecyclerView rcvMessageOrders;
    private LinearLayout lnrRoot;
    /**
     * Set by onParseData and read by the adapter and moveToMessageList, so tap positions index
     * this list.
     */
    private ArrayList<RootMessageOrder.Order> orders;
    @Override
    public void initView() {
        rcvMessageOrders = links(R.id.rcv_message_orders);
        lnrRoot = links(R.id.lnr_root);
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
        getData();
    }
    private void setAlterView(String msg){
        // Draws msg with a Retry in lnrRoot only while the fragment is added to an activity.
        if(isAdded()){
            new ErrorHandler(context,lnrRoot,msg)
                    .setAppErrorListener(new ErrorHandler.AppErrorListener() {
                        @Override
                        public void Retry() {
                            getData();
                        }
                    }).setView();
        }
    }

    private void setAlterProgressView(){
        ErrorHandler errorHandler = new ErrorHandler(context,lnrRoot,getString(R.string.Loading_Message));;
        errorHandler.setLoadingView();
    }

    private void hideAlterView(){
        // The null check covers calls made before initView binds lnrRoot.
        if(lnrRoot != null){
            lnrRoot.removeAllViews();
            lnrRoot.setVisibility(View.GONE);
        }
    }

    private void getData(){
        setAlterProgressView();
        HashMap<String, String> params = new HashMap<>();
        new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested_service, Object response) {
                hideAlterView();
                // A null body takes the parse-error message without reaching Gson.
                if (response == null) {
                    publish(false,getString(R.string.error_parse));
                } else {
                    String jsonStr = response.toString();
                    try {
                        onParseData(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        publish(false,context.getString(R.string.error_parse));
                    }

                }
            }

            @Override
            public void onNetworkError(String requested_service, String msg) {
                publish(false,msg);
            }
        },params, Request.Method.POST, "https://shop.example/app/wsv2/order/count_message",false);
    }

    /**
     * Gson failures propagate to the callback's catch, as does a null STATUS, whose equals call
     * throws; both end in the parse-error message.
     */
    private void  onParseData(String jsonStr)throws  Exception{
        Gson gson = new Gson();
        RootMessageOrder rootMessageOrder = gson.fromJson(jsonStr,RootMessageOrder.class);
        // Anything other than STATUS "SUCCESS" shows the generic failure message, and an empty
        // order list the no-orders one.
        if(rootMessageOrder != null && rootMessageOrder.getSTATUS().equals("SUCCESS")){
            // The raw cast assigns the model's list directly, and publish reads orders right
            // after.
            orders = (ArrayList)rootMessageOrder.getOrders();
            if(orders != null && orders.size() != 0){
                publish(true,"");
            }else {
                publish(false,getString(R.string.NO_ORDER_FOUND));
            }
        }else {
            publish(false,getString(R.string.error_status_fail));
        }
    }

    private void publish(boolean isSuccess,String msg){
        // Hides whatever lnrRoot shows before choosing between the list and a message, so loading
        // and old error views do not stack.
        hideAlterView();
        if(isSuccess){
            setDataAdapter();
        }else{
            setAlterView(msg);
        }
    }

    AdapterOrdersMessage adapter;

    private void setDataAdapter() {
        // Each call builds a new adapter over orders rather than updating an existing one.
        if(orders != null && orders.size() != 0){
                    hideAlterView();
                     adapter = new AdapterOrdersMessage(context,orders);
                    rcvMessageOrders.setLayoutManager(new AppLinearLayoutManager(context));
            adapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(int position) {
                    moveToMessageList(position);
                }
            });
                    rcvMessageOrders.setAdapter(adapter);
                }else {
                    showOrderNotFoundUI();
                }
    }

    private void showOrderNotFoundUI() {
    }

    /**
     * Passes the tapped order in the "order" extra; putExtra needs RootMessageOrder.Order to be
     * Serializable or Parcelable.
     */
    private void moveToMessageList(int position) {
       Intent intent = new Intent(context,ActivityMessageDetail.class);
        intent.putExtra("order",orders.get(position));
        startActivity(intent);
    }
}

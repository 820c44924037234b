/*
 * Fetches the order history with a POST request, splits the parsed orders into current and
 * previous lists, and shows each list in its own RecyclerView. When a list is empty, an
 * empty-state view appears in that list's own container instead. loadData starts the flow: it
 * requests the list only when no orders are cached in orderOrder, and otherwise shows the cached
 * split again through setOrderHistoryAdapter. The network callback parses the JSON with Gson in
 * onParseOrderHistory, which calls defineOrder before building the adapters, so the split lists
 * exist before either adapter reads them. A shared container, lnr_error, shows the loading view
 * and the parse and network errors, each with a Retry that repeats the request, and onStop cancels
 * the pending request by its service URL string.
 */
package com.torrilin.fragment.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.adapter.AdapterCurrentOrder;
import com.torrilin.adapter.AdapterPreviousOrderDetail;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.ordermodel.OrderHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FragmentOrderHistory extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FragmentOrderHistory";
    private RecyclerView rcvCurrentOrder;
    public FragmentOrderHistory() {
        setContentView(R.layout.fragment_order, true);
    }

    @Override
    public void onResume() {
        // On every resume the host toolbar switches to its second style, gets the order title and
        // hides its edit control. The casts require the host activity to be ActivityHomePage.
        super.onResume();
        ((ActivityHomePage)getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage)getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage)getActivity()).tvTitle.setText(getString(R.string.ORDER_TITLE));
        ((ActivityHomePage)getActivity()).tvEdit.setVisibility(View.GONE);
    }

    @Override
    public void initVariable() {

    }

    private RecyclerView rcvOrderHistory;
    private AdapterPreviousOrderDetail adapterPreviousOrderDetail;
    private AdapterCurrentOrder adapterCurrentOrder;
    /**
     * lnr_error is the shared container for the loading view and request errors, while
     * lnrRootCurrent and lnrRootPrevios each hold the empty-state view of one list.
     */
    private LinearLayout lnr_error,lnrRootCurrent,lnrRootPrevios;
    private TextView btnTrackOrder;
    private ImageView ivArrow;

    @Override
    public void initView() {
        ivArrow = links(R.id.ivArrow);
        rcvOrderHistory = links(R.id.rcv_order_history);
        lnr_error = links(R.id.lnr_error);
        rcvCurrentOrder = links(R.id.rcv_order_current);

        lnrRootCurrent = links(R.id.lnr_root_current);
        lnrRootPrevios = links(R.id.lnr_root_previos);
        btnTrackOrder = links(R.id.btnTrackOrder);
        btnTrackOrder.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        // The shared container starts hidden, and getOrderList later fills it with the loading
        // view.
        lnr_error.setVisibility(View.GONE);
    }

    @Override
    public void addAdapter() {

    }

    /**
     * orderOrder holds the full parsed list, and defineOrder rebuilds orderCurrent and
     * orderPrevious from it after each parse.
     */
    private ArrayList<OrderHistory.Order> orderOrder,orderCurrent,orderPrevious;

    @Override public void loadData() {
        // A null or empty cache triggers a fresh request, while a filled cache is shown again
        // without a network call.
        if(orderOrder == null || orderOrder.size() == 0){
            getOrderList();
        } else{
            setOrderHistoryAdapter();
        }
    }

    /**
     * Reparses a timestamp in year-month-day hour:minute:second form and reformats it as
     * abbreviated weekday, full month name, two-digit day and four-digit year, with names taken
     * from the default locale.
     */
    private String getFormatingDate(String dateStr){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat newFormat = new SimpleDateFormat("EEE, MMMM dd, yyyy");
        String formatindate = newFormat.format(date);
        return formatindate;
    }
    private void setOrderHistoryAdapter() {
        // An empty previous list puts the empty-previous message into lnrRootPrevios instead of a
        // list. Otherwise that message is cleared and a new adapter is built over orderPrevious.
        if(orderPrevious== null|| orderPrevious.size() == 0){
            setAlterViewForPreviosOrder();
        }else{
            hideAlterViewForPreviosOrder();
            rcvOrderHistory.setLayoutManager(new AppLinearLayoutManager(getActivity()));
            adapterPreviousOrderDetail = new AdapterPreviousOrderDetail(getActivity(), orderPrevious);
            // The tapped position indexes orderPrevious, the same list the adapter was given.
            adapterPreviousOrderDetail.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(int position) {
                    onProductDetail(orderPrevious, position);

                }
            });
            rcvOrderHistory.setAdapter(adapterPreviousOrderDetail);
        }
    }
    private void setCurrentOrderHistoryAdapter() {

        // Mirrors setOrderHistoryAdapter for current orders and also adds a track listener that
        // opens tracking for the tapped order.
        if(orderCurrent== null|| orderCurrent.size() == 0){
            setAlterViewForCurrentOrder();
        }else{
            hideAlterViewForCurrentOrder();
            rcvCurrentOrder.setLayoutManager(new AppLinearLayoutManager(getActivity()));
            adapterCurrentOrder = new AdapterCurrentOrder(getActivity(), orderCurrent);
            adapterCurrentOrder.setOrderTrackListener(new AdapterCurrentOrder.OrderTrackListener() {
                @Override
                public void onTrackOrder(int i) {
                    onTracking(i);
                }
            });
            adapterCurrentOrder.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(int position) {
                    onProductDetail(orderCurrent, position);
                }
            });
            rcvCurrentOrder.setAdapter(adapterCurrentOrder);
        }
    }

    /**
     * Builds the tracking fragment preloaded with the order at index i of orderCurrent and pushes
     * it through the home activity's changeFragment.
     */
    private void onTracking(int i) {
        OrderHistory.Order order = orderCurrent.get(i);
        FragmentTrackOrder fragmentTrackOrder = new FragmentTrackOrder();
        fragmentTrackOrder.setSelectedOrder(orderCurrent.get(i));
        ((ActivityHomePage)getActivity()).changeFragment(fragmentTrackOrder,true,"FragmentTrackOrder");
    }

    /**
     * Puts the chosen order into the selectedOrder extra and starts FragmentOrderDetails as an
     * activity; putExtra needs OrderHistory.Order to be Serializable or Parcelable.
     */
    private void onProductDetail(ArrayList<OrderHistory.Order> orders, int position) {
        Intent intent = new Intent(getActivity(),FragmentOrderDetails.class);
        intent.putExtra("selectedOrder",orders.get(position));
        startActivity(intent);
    }

    /**
     * Both lists start empty on each call, so repeated loads do not accumulate duplicates. Each
     * status id is then parsed as an integer: for ids "2", "5" and "9", only "2" lands in
     * orderCurrent. A non-numeric id throws NumberFormatException, which the response callback's
     * catch turns into the parse-error view.
     */
    private void defineOrder() {
        orderCurrent = new ArrayList<>();
        orderPrevious = new ArrayList<>();
        for (int i = 0; i < orderOrder.size(); i++) {
            // orders with a status id below 5 are listed as current
            if (Integer.parseInt(orderOrder.get(i).getOrderStatusId()) < 5) {
                orderCurrent.add(orderOrder.get(i));
            }else{
                orderPrevious.add(orderOrder.get(i));
            }
        }
    }

    /**
     * Clears the shared container, then lets ErrorHandler draw its loading view there with an
     * empty message.
     */
    private void setLoadingView(){
        lnr_error.removeAllViews();
        ErrorHandler errorHandler = new ErrorHandler(getActivity(),lnr_error,"");
        errorHandler.setLoadingView();
    }

    private void setAlterViewForCurrentOrder(){
        // Draws only while the fragment is added to an activity. The Retry reloads the whole
        // history, not just this list.
        if(isAdded()){
            new ErrorHandler(getActivity(),lnrRootCurrent,context.getResources().getString(R.string.Order_empty_current))
                .setAppErrorListener(new ErrorHandler.AppErrorListener() {
                    @Override
                    public void Retry() {
                        getOrderList();
                    }
                }).setView();;
        }
    }

    private void setAlterViewForPreviosOrder(){
        // Same pattern as the current-order case, using the empty-previous message in
        // lnrRootPrevios.
        if(isAdded()){
            new ErrorHandler(getActivity(),lnrRootPrevios,context.getResources().getString(R.string.Order_empty_previos))
                    .setAppErrorListener(new ErrorHandler.AppErrorListener() {
                        @Override
                        public void Retry() {
                            getOrderList();
                        }
                    }).setView();;
        }
    }

    /**
     * Removes the empty-state view and collapses its container so the list takes its place.
     */
    private void hideAlterViewForPreviosOrder(){
        lnrRootPrevios.removeAllViews();
        lnrRootPrevios.setVisibility(View.GONE);;
    }
    private void hideAlterViewForCurrentOrder(){
        lnrRootCurrent.removeAllViews();
        lnrRootCurrent.setVisibility(View.GONE);;
    }
    /**
     * Kept in a field so that cancelApiReq can cancel the last request when the fragment stops.
     */
    NetworkManager networkManager;
    private void getOrderList(){
        // The loading view goes up first, and both response paths below clear it. The request
        // sends an empty parameter map.
        setLoadingView();
        HashMap<String, String> params = new HashMap<>();
        networkManager = new NetworkManager();
        networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested_service, Object response) {
                // Clears the loading view before parsing, so a successful parse leaves nothing
                // over the lists.
                lnr_error.removeAllViews();
                lnr_error.setVisibility(View.GONE);
                // Any exception thrown while parsing or building the adapters lands in the catch,
                // which replaces the shared container's content with the parse-error message and a
                // Retry.
                try {
                    onParseOrderHistory(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    lnr_error.removeAllViews();
                    lnr_error.setVisibility(View.VISIBLE);
                    ErrorHandler errorHandler = new ErrorHandler(getActivity(),lnr_error,getString(R.string.error_parse));
                    errorHandler.setAppErrorListener(new ErrorHandler.AppErrorListener() {
                        @Override
                        public void Retry() {
                            getOrderList();
                        }
                    });
                    errorHandler.setView();
                }
            }

            @Override
            public void onNetworkError(String requested_service, String msg) {
                lnr_error.removeAllViews();
                lnr_error.setVisibility(View.VISIBLE);
                ErrorHandler errorHandler = new ErrorHandler(getActivity(),lnr_error,msg);
                errorHandler.setAppErrorListener(new ErrorHandler.AppErrorListener() {
                    @Override
                    public void Retry() {
                        getOrderList();
                    }
                });
                errorHandler.setView();
            }
        },params, Request.Method.POST, "https://shop.example/app/wsv2/order/history",false);
    }

    private void onParseOrderHistory(String response) {
        Log.v("","Response OrderHistory => " + response);
        Gson gson = new Gson();
        // Gson maps the body onto OrderHistory, and the raw cast assigns the DATA order list
        // without a type check, so its elements are taken to be OrderHistory.Order.
        OrderHistory orderHistory = gson.fromJson(response, OrderHistory.class);
        orderOrder = (ArrayList) orderHistory.getDATA().getOrder();
        defineOrder();
        // With at least one order, both lists are built and each falls back to its own empty
        // message. With none, the shared container shows "No Orders Found." with a Retry.
        if(orderOrder != null && orderOrder.size() > 0){
            lnr_error.setVisibility(View.GONE);
            setOrderHistoryAdapter();
            setCurrentOrderHistoryAdapter();
        }else {
            lnr_error.setVisibility(View.VISIBLE);
            ErrorHandler errorHandler = new ErrorHandler(getActivity(),lnr_error,"No Orders Found.");
            errorHandler.setAppErrorListener(new ErrorHandler.AppErrorListener() {
                @Override
                public void Retry() {
                    getOrderList();
                }
            });
            errorHandler.setView();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops a late response from drawing into a fragment that is no longer
        // visible.
        cancelApiReq();
    }

    private void cancelApiReq(){
        // Only a request started by getOrderList can be pending, and the cancel matches it by the
        // same service URL string.
        if(networkManager != null){
            networkManager.cancelVolleyRequest("https://shop.example/app/wsv2/order/history");
        }
    }

    @Override
    public void onClick(View v) {
        // The standalone track button opens tracking with no order preselected, unlike the
        // per-item track action.
        if(v == btnTrackOrder){
            onTracking();
        }
    }

    private void onTracking() {
        FragmentTrackOrder fragmentTrackOrder = new FragmentTrackOrder();
        ((ActivityHomePage)getActivity()).changeFragment(fragmentTrackOrder,true,"FragmentTrackOrder");
    }
}

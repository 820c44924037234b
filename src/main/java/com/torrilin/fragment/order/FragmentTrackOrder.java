/*
 * Shows where a chosen laundry order is in its pickup and delivery cycle. Each onResume restyles
 * the host ActivityHomePage toolbar and posts an order-history request; a SUCCESS reply with at
 * least one order fills the drop-down list, and tapping an entry stores selectedOrder, shows its
 * id and posts a tracking request for it. The tracking reply is parsed with Gson into
 * orderedTracking, whose status id picks a radio button and the dates, or switches to the
 * completion panel driven by the inner TrackComlete. selectedOrder, orderedTracking and
 * orderHistory are the shared state the callbacks read and overwrite.
 */
package com.torrilin.fragment.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.adapter.AdapterPreviousOrderDetail;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.customviews.Dialogs.DialogOrderList;
import android.support.v7.widget.DividerItemDecoration;
import com.torrilin.fragment.FragmentRating;
import com.torrilin.ordermodel.OrderHistory;
import com.torrilin.ordermodel.OrderedTracking;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FragmentTrackOrder extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FragmentTrackOrder";

    /**
     * Compared by String.equals against the status id in the tracking reply: "1" checks rbHome,
     * "2" rbGoing, "3" rbWash, "4" rbComing, and "5" swaps to the completion panel instead of
     * checking any button.
     */
    public static final String STATUS_HOME = "1";
    public static final String STATUS_GOING = "2";
    public static final String STATUS_DELIVERED_WASH = "3";
    public static final String STATUS_COMING = "4";
    public static final String STATUS_DELIVER_USER = "5";

    private TextView txtOrderId, txtStatusType, tvPickUpDate, tvDeliveryDate;
    private RadioButton rbHome, rbWash, rbComing, rbGoing;
    private LinearLayout lnrOrders;
    private FrameLayout frmSelectOrder;
    OrderedTracking orderedTracking;
    private ImageView circle;
    RecyclerView rcvOrders;
    /**
     * Null until set through the setter, a list tap or bindSelectedOrder; loadData and
     * getTrackingRecords read it, and the completion panel takes its dates from it.
     */
    private OrderHistory.Order selectedOrder;
    private OrderHistory orderHistory;
    RelativeLayout rlvTrack, rlvComplete;
    private TrackComlete trackComlete;

    public FragmentTrackOrder() {
        setContentView(R.layout.fragment_track_order, true);

    }

    public OrderHistory.Order getSelectedOrder() {
        return selectedOrder;
    }

    /**
     * Only stores the order; no request goes out until loadData or a list tap calls
     * getTrackingRecords.
     */
    public void setSelectedOrder(OrderHistory.Order selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    @Override
    public void onResume() {
        // The casts assume the host is ActivityHomePage; any other host throws ClassCastException
        // here.
        super.onResume();
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.TRACKING));
        ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);
        // Runs on every resume, so the order list is requested again each time the fragment comes
        // back.
        getOrderHistory();
    }

    @Override
    public void initVariable() {
        // not using
    }

    @Override
    public void initView() {
        txtOrderId = links(R.id.txt_order_id);

        txtStatusType = links(R.id.txt_status_type);

        rbHome = links(R.id.rbHome);
        tvPickUpDate = links(R.id.tvPickUpDate);
        tvDeliveryDate = links(R.id.tvDeliveryDate);

        rbWash = links(R.id.rbWash);

        rbComing = links(R.id.rbComing);

        rbGoing = links(R.id.rbGoing);

        lnrOrders = links(R.id.lnr_orders);

        frmSelectOrder = links(R.id.frm_select_order);

        rcvOrders = links(R.id.rcvOrders);

        rlvTrack = links(R.id.rlv_track);
        rlvComplete = links(R.id.rlv_complete);

        frmSelectOrder.setOnClickListener(this);
        rbHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        txtOrderId.setOnClickListener(this);
    }

    /**
     * true shows the tracking panel and hides the completion panel, false the reverse, so exactly
     * one of the two is ever visible after a call.
     */
    private void setLayoutVisibility(boolean visible) {
        if (visible) {
            rlvTrack.setVisibility(View.VISIBLE);
            rlvComplete.setVisibility(View.GONE);
        } else {
            rlvComplete.setVisibility(View.VISIBLE);
            rlvTrack.setVisibility(View.GONE);

        }
    }

    @Override
    public void postInitView() {
        // The TrackComlete constructor looks up its own views with links, so it is built here,
        // after initView has bound the rest of the layout.
        trackComlete = new TrackComlete();
        // INVISIBLE rather than GONE keeps the list's space; toggleOrders treats any non-VISIBLE
        // state as closed, so the first tap opens it.
        lnrOrders.setVisibility(View.INVISIBLE);
        setLayoutVisibility(true);

    }

    @Override
    public void addAdapter() {
        // not using
    }

    @Override
    public void loadData() {
        if (selectedOrder == null) {
            updateUIForSlectedOrder(false);
        } else {
            updateUIForSlectedOrder(true);
            getTrackingRecords();
        }
    }

    /**
     * Clears the status display first, so a previous order's checked button never stays beside a
     * new order id.
     */
    private void updateUIForSlectedOrder(boolean isOrderSelected) {
        resetUI();
        if (isOrderSelected) {
            txtOrderId.setText(selectedOrder.getOrderId());
        } else {
            txtOrderId.setText(getString(R.string.select_order));
        }
    }

    /**
     * Needs a non-null selectedOrder. The UI is cleared before the POST, so nothing of the last
     * order shows while the reply is pending; the orderId is the only parameter.
     */
    private void getTrackingRecords() {
        resetUI();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("orderId", selectedOrder.getOrderId());
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(getActivity(), new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object object) {
                // This assumes a non-null reply. One that parses without a DATA object is shown
                // as a failed request.
                onParseTrackingRecords(object.toString());
            }

            @Override
            public void onNetworkError(String requested, String message) {
                updateTrackingUIOnRequestFail();
            }
        }, param, Request.Method.POST, "https://shop.example/svc/wsv2/order/track_order", true);
    }

    /**
     * Dates are left as they are here; they are overwritten later by updateTrackingUI or
     * updateTrackingUIOnRequestFail.
     */
    private void resetUI() {
        rbHome.setChecked(false);
        rbWash.setChecked(false);
        rbComing.setChecked(false);
        rbGoing.setChecked(false);
        txtStatusType.setVisibility(View.INVISIBLE);
    }

    /**
     * A null parse result or a reply without DATA gets the same display as a network error.
     */
    private void onParseTrackingRecords(String response) {
        Log.v("", "Response Tracking Records => " + response);
        Gson gson = new Gson();
        orderedTracking = gson.fromJson(response, OrderedTracking.class);
        if (orderedTracking == null || orderedTracking.getDATA() == null) {
            updateTrackingUIOnRequestFail();
            return;
        }
        Log.v("", "getOrderStatus =>" + orderedTracking.getDATA().getOrderStatus());
        updateTrackingUI();
    }

    /**
     * Worked case: status id "3" shows the tracking panel and checks rbWash; "5" shows the
     * completion panel and fills it through TrackComlete, with no radio checked since resetUI
     * cleared them all.
     */
    private void updateTrackingUI() {
        txtStatusType.setVisibility(View.VISIBLE);
        if (orderedTracking != null) {
            // onParseTrackingRecords calls this only once DATA is there, so the null checks on DATA
            // in the status tests below always pass.
            txtStatusType.setText(orderedTracking.getDATA().getOrderStatus());

            if (orderedTracking.getDATA() != null && orderedTracking.getDATA().getOrderStatusId().equals(STATUS_DELIVER_USER)) {

                setLayoutVisibility(false);
                onProductDelivered();
            } else {
                setLayoutVisibility(true);
            }

            if (orderedTracking.getDATA() != null && orderedTracking.getDATA().getOrderStatusId().equals(STATUS_HOME)) {
                rbHome.setChecked(true);
            }
            if (orderedTracking.getDATA() != null && orderedTracking.getDATA().getOrderStatusId().equals(STATUS_GOING)) {
                rbGoing.setChecked(true);
            }

            if (orderedTracking.getDATA() != null && orderedTracking.getDATA().getOrderStatusId().equals(STATUS_DELIVERED_WASH)) {
                rbWash.setChecked(true);
            }

            if (orderedTracking.getDATA() != null && orderedTracking.getDATA().getOrderStatusId().equals(STATUS_COMING)) {
                rbComing.setChecked(true);
            }

            // A blank or whitespace-only pickup time counts as missing. Otherwise the raw text is
            // written and then at once replaced by the value parsed with "yyyy-MM-dd HH:mm:ss" and
            // shown as weekday, month name, day and year.
            if (orderedTracking.getDATA().getPickupTime() != null && orderedTracking.getDATA().getPickupTime().trim().length() > 0) {
                tvPickUpDate.setText(String.format(Locale.US, orderedTracking.getDATA().getPickupTime()));
                String formatingPickupDateTime = Utility.formating(Utility.parsing(orderedTracking.getDATA().getPickupTime(), "yyyy-MM-dd HH:mm:ss"), "EEEE, MMMM dd, yyyy");
                tvPickUpDate.setText(formatingPickupDateTime);
            } else {
                tvPickUpDate.setText(String.format(Locale.US, getString(R.string.not_available_pickup_date)));
            }

            // The missing drop-off case reuses the not_available_pickup_date string.
            if (orderedTracking.getDATA().getDropoffTime() != null && orderedTracking.getDATA().getDropoffTime().trim().length() > 0) {
                String formatingDateTime = Utility.formating(Utility.parsing(orderedTracking.getDATA().getDropoffTime(), "yyyy-MM-dd HH:mm:ss"), "EEEE, MMMM dd, yyyy");
                tvDeliveryDate.setText(formatingDateTime);
            } else {
                tvDeliveryDate.setText(String.format(Locale.US, getString(R.string.not_available_pickup_date)));
            }
        }
    }


    /**
     * Hands over the history entry in selectedOrder, not the tracking reply, so the completion
     * panel's dates come from the order list data.
     */
    private void onProductDelivered() {
        trackComlete.setOrderedTracking(selectedOrder).updateTrackingUI();
    }

    /**
     * Leaves whichever panel is currently visible in place; only the status label, radio buttons
     * and both dates change.
     */
    private void updateTrackingUIOnRequestFail() {
        resetUI();
        tvPickUpDate.setText(getString(R.string.not_available_pickup_date));
        tvDeliveryDate.setText(getString(R.string.not_available_pickup_date));
    }

    /**
     * Shared with TrackComlete so both panels format dates the same way.
     */
    private String getFormatingDate(String date) {
        return Utility.formating(Utility.parsing(date, "yyyy-MM-dd HH:mm:ss"), "EEEE, MMMM dd, yyyy");
    }

    /**
     * The order id text and the select frame both open or close the same drop-down list.
     */
    @Override
    public void onClick(View view) {
        if (view == txtOrderId) {
            toggleOrders();
        }
        if (view == frmSelectOrder) {
            toggleOrders();
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the list is open, back only closes it and BaseFragment's handling is skipped.
        boolean b = false;
        if (lnrOrders.getVisibility() == View.VISIBLE) {
            toggleOrders();
            b = false;
        } else {
            b = super.onBackPressed();
        }
        return b;
    }

    /**
     * Opening scales the list vertically from 0 to full height. Closing marks it INVISIBLE at once
     * so a second tap during the animation takes the open branch, and sets GONE only when the
     * shrink ends. The duration comes from an integer resource.
     */
    private void toggleOrders() {
        if (lnrOrders.getVisibility() != View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            lnrOrders.startAnimation(anim);
            lnrOrders.setVisibility(View.VISIBLE);
        } else {
            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f);
            anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lnrOrders.setVisibility(View.GONE);

                }
            });
            lnrOrders.startAnimation(anim);
            lnrOrders.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with DialogOrderList.getInstance used in openOrderListDialg.
        DialogOrderList.clearInstance();
    }

    private void openOrderListDialg() {
        DialogOrderList dialog = DialogOrderList.getInstance(getActivity());
        dialog.setOrderListner(new DialogOrderList.OrederListner() {

            @Override
            public void onOrder(OrderHistory.Order order) {
                bindSelectedOrder(order);
            }
        });
        dialog.show();
    }


    private void bindSelectedOrder(OrderHistory.Order order) {
        // A null order is ignored and the previous selection and its display stay.
        if (order != null) {
            this.selectedOrder = order;
            txtOrderId.setText(order.getOrderId());
            getTrackingRecords();
        }
    }

    private void getOrderHistory() {
        HashMap<String, String> param = new HashMap<String, String>();
        NetworkManager networkManager = new NetworkManager();
        // Sent with no parameters and with the BaseFragment context rather than getActivity().
        // Network errors are ignored, and any exception from parsing is printed and swallowed, so
        // the list simply stays unfilled.
        networkManager.JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object object) {
                if (object != null) {
                    try {
                        onParseOrderHistory(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNetworkError(String requested, String message) {
            }
        }, param, Request.Method.POST, "https://shop.example/svc/wsv2/order/history", true);

    }

    private void onParseOrderHistory(String response) throws Exception {
        Gson gson = new Gson();
        orderHistory = gson.fromJson(response, OrderHistory.class);
        // STATUS must equal "SUCCESS" exactly; a null STATUS throws NullPointerException, which
        // the caller's catch absorbs.
        if (orderHistory != null && orderHistory.getSTATUS().equals("SUCCESS")) {
            if (orderHistory.getDATA() != null && orderHistory.getDATA().getOrder() != null && orderHistory.getDATA().getOrder() != null && orderHistory.getDATA().getOrder().size() != 0) {
                setOrdersAdapter();
            }
        }
    }

    /**
     * Each call sets a new layout manager and adapter over the current orderHistory list, so a
     * later history reply replaces the shown entries.
     */
    private void setOrdersAdapter() {
        rcvOrders.setLayoutManager(new AppLinearLayoutManager(context));
        rcvOrders.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        AdapterPreviousOrderDetail adapter = new AdapterPreviousOrderDetail(context, (ArrayList) orderHistory.getDATA().getOrder());
        adapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {

            @Override
            public void onItemClick(int position) {
                // position indexes the same list handed to the adapter. The list is hidden without
                // the closing animation before the tracking request is sent.
                selectedOrder = orderHistory.getDATA().getOrder().get(position);
                updateUIForSlectedOrder(true);
                lnrOrders.setVisibility(View.INVISIBLE);
                getTrackingRecords();
            }
        });
        rcvOrders.setAdapter(adapter);
    }

    /**
     * Fills the completion panel for a delivered order and handles its rate-or-leave choice. Its
     * field orderedTracking is an OrderHistory.Order and hides the outer field of the same name
     * inside this class.
     */
    protected class TrackComlete implements View.OnClickListener {
        private ImageView ivHome;
        private TextView textYourLaundryHasBennDeleivered;
        private View line2;
        private TextView textWouldYouRate;
        private TextView tvYES;
        private TextView tvNO;
        private TextView tvPickUpDateComplete;
        private View line1;
        private TextView tvDeliveryDateComplate;
        private TextView tvDelievredDateTime;

        OrderHistory.Order orderedTracking;

        /**
         * Returns this so the order can be set and updateTrackingUI called in one chain, as
         * onProductDelivered does.
         */
        public TrackComlete setOrderedTracking(OrderHistory.Order orderedTracking) {
            this.orderedTracking = orderedTracking;
            return this;
        }

        public TrackComlete() {
            findViews();
        }

        private void findViews() {
            ivHome = links(R.id.ivHome);
            textYourLaundryHasBennDeleivered = links(R.id.textYourLaundryHasBennDeleivered);
            tvDelievredDateTime = links(R.id.tvDelievredDateTime);
            line2 = links(R.id.line2);
            textWouldYouRate = links(R.id.textWouldYouRate);
            tvYES = links(R.id.tvYES);
            tvNO = links(R.id.tvNO);
            tvPickUpDateComplete = links(R.id.tvPickUpDateComplete);
            line1 = links(R.id.line1);
            tvDeliveryDateComplate = links(R.id.tvDeliveryDateComplete);
            tvYES.setOnClickListener(this);
            tvNO.setOnClickListener(this);
        }

        /**
         * Shows the completion panel itself as well, so it works even if updateTrackingUI in the
         * outer class has not switched panels yet. Delivered and pickup dates go through
         * getFormatingDate.
         */
        private void updateTrackingUI() {
            setLayoutVisibility(false);
            if (orderedTracking.getOrderDeliveredAt() != null) {
                tvDelievredDateTime.setText(getFormatingDate(orderedTracking.getOrderDeliveredAt()));
            }
            tvDeliveryDateComplate.setVisibility(View.VISIBLE);
            tvPickUpDateComplete.setVisibility(View.VISIBLE);
            tvDeliveryDateComplate.setText(getFormatingDate(orderedTracking.getOrderDeliveredAt()));
            tvPickUpDateComplete.setText(getFormatingDate(orderedTracking.getPickupTime()));

        }

        /**
         * YES opens the rating screen for this order; NO leaves for the home screen.
         */
        @Override
        public void onClick(View view) {
            if (view == tvYES) {
                onRating();
            }

            if (view == tvNO) {
                moveToHome();
            }
        }

        /**
         * The rating fragment receives the same history entry shown in this panel and is added
         * under the tag "FragmentRating".
         */
        private void onRating() {
            FragmentRating fragment_rating = new FragmentRating();
            fragment_rating.setOrderTracking(orderedTracking);
            ((ActivityHomePage) getActivity()).changeFragment(fragment_rating, true, "FragmentRating");
        }

        /**
         * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing ActivityHomePage in the
         * task. Without SINGLE_TOP, that instance is also recreated, and the current activity is
         * then finished.
         */
        private void moveToHome() {
            Intent intent = new Intent(getActivity(), ActivityHomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();

        }

    }

}

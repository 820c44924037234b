/*
 * Lists current orders in a RecyclerView, newest first, by reversing the supplied list, and shows
 * each order's id, expected drop-off date and total price. Each bind reads its order by adapter
 * position. The track button forwards that position to the OrderTrackListener set through
 * setOrderTrackListener, and tapping the order id opens a DialogOrderCharge with that order's
 * charge breakdown. The listener is read only when the button is clicked, so it can be set at any
 * time before a tap.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.customviews.Dialogs.DialogOrderCharge;
import com.torrilin.ordermodel.OrderHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class AdapterCurrentOrder extends BaseRecyclerView {


    private ArrayList<OrderHistory.Order> orders;
    private Context context;
    private OrderTrackListener orderTrackListener;

    public AdapterCurrentOrder(Context context, ArrayList<OrderHistory.Order> orders) {
        this.context = context;
        this.orders = orders;
        // Reversed in place on the caller's own list, so the caller's order changes too: the last
        // element supplied becomes row 0, and positions passed to the track listener index this
        // reversed order.
        Collections.reverse(this.orders);
    }

    public void setOrderTrackListener(OrderTrackListener orderTrackListener) {
        this.orderTrackListener = orderTrackListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_current_orders, null);
        BaseViewHolder vh = new CurrentOrderViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        CurrentOrderViewHolder currentOrderViewHolder = (CurrentOrderViewHolder) holder;

        currentOrderViewHolder.txtOrderId.setText(String.format(Locale.US, orders.get(position).getOrderId()));
        // The raw drop-off timestamp is rewritten into a long, readable form by getFormatingDate
        // before display.
        currentOrderViewHolder.txtExpectedDate.setText(String.format(Locale.US, getFormatingDate(orders.get(position).getDropoffTime())));
        // The total is parsed as a double and shown with two decimals plus a currency suffix, e.g.
        // an order total of "12.5" displays as "12.50 KWD".
        currentOrderViewHolder.txtTotalPrice.setText(String.format(Locale.US, "%.2f", Double.parseDouble(orders.get(position).getOrderTotal())) + " " + "KWD");

        // A fresh listener is attached on every bind because holders are recycled, and each one
        // must carry the position of the current bind.
        currentOrderViewHolder.btnTrackOrder.setOnClickListener(new MyClickListner(position));

        currentOrderViewHolder.txtOrderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read at tap time, not at bind time, using the position captured by
                // this bind, and are passed to the dialog as raw strings.
                String delveryCharge = orders.get(position).getOrderDeliveryCharge();
                String subTotal = orders.get(position).getOrderSubTotal();
                String discountAMount = orders.get(position).getOrderDiscountAmount();
                String orderId = orders.get(position).getOrderId();
                DialogOrderCharge dialogOrderCharge = new DialogOrderCharge(context, delveryCharge, discountAMount, subTotal, orderId);
                dialogOrderCharge.showDialog();

            }
        });

    }

    private class CurrentOrderViewHolder extends BaseViewHolder {


        private RelativeLayout rlvHeader;
        private TextView textName;
        private TextView textCode;
        private LinearLayout rlCurrent;
        private TextView txtTotalPrice;
        private LinearLayout lnrOrder;
        private TextView txtTitleOrder;
        private TextView txtOrderId;
        private View line1;
        private LinearLayout llDate;
        private TextView textDate;
        private TextView txtExpectedDate;
        private LinearLayout lnrPrice;
        private TextView textTotalPrice;
        private TextView btnTrackOrder;

        public CurrentOrderViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        /**
         * Looks up each row widget by id through links and casts it, so the row layout must
         * declare these ids with these widget types.
         */
        private void findViews() {
            rlvHeader = (RelativeLayout) links(R.id.rlv_header);
            textName = (TextView) links(R.id.textName);
            textCode = (TextView) links(R.id.textCode);
            lnrOrder = (LinearLayout) links(R.id.lnr_order);
            txtTitleOrder = (TextView) links(R.id.txt_title_order);
            txtOrderId = (TextView) links(R.id.txt_order_id);
            line1 = links(R.id.line1);
            llDate = (LinearLayout) links(R.id.ll_date);
            textDate = (TextView) links(R.id.textDate);
            txtExpectedDate = (TextView) links(R.id.txt_expected_date);
            lnrPrice = (LinearLayout) links(R.id.lnr_price);
            textTotalPrice = (TextView) links(R.id.textTotalPrice);
            txtTotalPrice = (TextView) links(R.id.txt_total_price);
            btnTrackOrder = (TextView) links(R.id.btnTrackOrder);
        }
    }

    /**
     * Remembers the row position from bind time and ignores clicks coming from any view other than
     * the track button.
     */
    private class MyClickListner implements android.view.View.OnClickListener {

        private int position;

        public MyClickListner(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no OrderTrackListener has been set.
            if (v.getId() == R.id.btnTrackOrder) {
                //  track order
                if (orderTrackListener != null)
                    orderTrackListener.onTrackOrder(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Converts a timestamp in the pattern yyyy-MM-dd HH:mm:ss into weekday, month name, day and
     * year, all in US English. A parse failure is only printed, which leaves newDate null when the
     * second formatter runs.
     */
    private String getFormatingDate(String datefromTs) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date newDate = null;

        try {
            newDate = formatter.parse(datefromTs);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat df = new SimpleDateFormat("EEEE MMMM dd, yyyy", Locale.US);
        String formatindate = df.format(newDate);

        Log.v("", datefromTs + " && " + formatindate);


        return formatindate;
    }

    /**
     * Callback for the track button, receiving the adapter position within the reversed list.
     */
    public interface OrderTrackListener {
        void onTrackOrder(int position);
    }
}

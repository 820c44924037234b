/*
 * Lists previous orders in the reverse of the order they were given, each row showing an order id
 * and its drop-off time. Rows come from row_previous_order and are bound by index into the
 * reversed list.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.ordermodel.OrderHistory;

import java.util.ArrayList;
import java.util.Collections;

public class AdapterPreviousOrderDetail extends BaseRecyclerView {

    private Context context;
    private ArrayList<OrderHistory.Order> orderOrder;
    private ViewHolder holder;

    public AdapterPreviousOrderDetail(Context context, ArrayList<OrderHistory.Order> orderOrder) {
        this.context = context;
        this.orderOrder = orderOrder;
        // Collections.reverse works in place on the list the caller passed, so the caller's list
        // is reversed too. Building a second adapter on the same list flips it back.
        Collections.reverse(this.orderOrder);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_previous_order, null);
        BaseViewHolder viewHolder = new OrderViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final OrderViewHolder viewHolder = (AdapterPreviousOrderDetail.OrderViewHolder) holder;

        viewHolder.txtOrderId.setText(orderOrder.get(position).getOrderId());
        viewHolder.txtOrderDate.setText(orderOrder.get(position).getDropoffTime());

    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return orderOrder.size();
    }

    class ViewHolder {
    }

    /**
     * Resolves all five views up front, although onBindViewHolder fills only the order id and the
     * date.
     */
    class OrderViewHolder extends BaseViewHolder {
        private TextView txtTitleOrder;
        private TextView txtTitleDate;
        private TextView txtOrderId;
        private TextView txtOrderDate;
        private ImageView ivStatus;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ivStatus = (ImageView) links(R.id.ivStatus);
            txtTitleOrder = (TextView) links(R.id.txt_title_order);
            txtTitleDate = (TextView) links(R.id.txt_title_date);
            txtOrderId = (TextView) links(R.id.txt_order_id);
            txtOrderDate = (TextView) links(R.id.txt_order_date);
        }
    }


}

/*
 * Lists orders that have messages, one row per order, showing its id and an unseen-message badge.
 * Rows are inflated from row_orders_message in onCreateViewHolder and filled in onBindViewHolder
 * from the orders list passed to the constructor.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.models.RootMessageOrder;

import java.util.ArrayList;

public class AdapterOrdersMessage extends BaseRecyclerView {
    Context context;
    ArrayList<RootMessageOrder.Order> orders;

    public AdapterOrdersMessage(Context context, ArrayList<RootMessageOrder.Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_orders_message, null);
        BaseViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        RootMessageOrder.Order orderitem = orders.get(position);
        viewHolder.tvOrderId.setText(orderitem.getOrderId());
        // The unseen count is parsed as an integer. Zero hides the badge with INVISIBLE, which
        // keeps its space in the row so the layout does not shift; any other value is shown as it
        // is.
        if (Integer.parseInt(orderitem.getUnseenCount()) == 0) {
            viewHolder.tvMessageCount.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvMessageCount.setVisibility(View.VISIBLE);
            viewHolder.tvMessageCount.setText("" + orderitem.getUnseenCount());
        }
    }

    /**
     * Being static, it holds no reference to the adapter; its views are resolved once in the
     * constructor through findViews.
     */
    private static class MyViewHolder extends BaseViewHolder {
        private TextView tvOrderId;
        private TextView tvMessageCount;

        public MyViewHolder(View itemView) {
            super(itemView);
            findViews();
        }


        public void findViews() {
            tvOrderId = (TextView) links(R.id.tvOrderId);
            tvMessageCount = (TextView) links(R.id.tvMessageCount);

        }
    }


}

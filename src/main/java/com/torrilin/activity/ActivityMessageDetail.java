/*
 * Shows one order's chat thread. It reads the order from the intent, puts its id in the header,
 * and loads a chat-list fragment for that order into the frame.
 */
package com.torrilin.activity;

import android.widget.TextView;

import com.torrilin.OrderChat.FragmentOrderChatList;
import com.torrilin.R;
import com.torrilin.models.RootMessageOrder;

/**
 * Hosts the chat thread of the order given in the "order" extra.
 */
public class ActivityMessageDetail extends ActivityChatOrderList {

    private RootMessageOrder.Order order;

    @Override
    public void initVariable() {
        // BaseActivity.setContentView runs initVariable before postInitView and loadData, so the
        // order is set before both of them read it.
        order = (RootMessageOrder.Order) getIntent().getSerializableExtra("order");
    }

    @Override
    public void postInitView() {
        super.postInitView();
        ((TextView) links(R.id.txtOrder)).setText(getString(R.string.ORDER) + " : " + order.getOrderId());
    }

    @Override
    public void loadData() {
        FragmentOrderChatList fragmentOrderChatList = new FragmentOrderChatList();
        fragmentOrderChatList.setOrder(order);
        // replace drops any fragment already in the frame before adding this one.
        getSupportFragmentManager().beginTransaction().replace(frmRoot.getId(), fragmentOrderChatList).commit();
    }
}

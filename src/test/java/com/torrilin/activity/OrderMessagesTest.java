/*
 * Covers the order chat: the list of orders with unread counts, the thread for one order, sending
 * messages and receiving a chat push while the thread is open. A sent message shows in the thread
 * at once, with a progress marker that goes once the server confirms the new_message call. The
 * second test holds the activity before resume so that a message is sent before the thread's own
 * load is handled, and checks that both end up in the list.
 */
package com.torrilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.gcm.MyGcmListenerService;
import com.torrilin.models.RootMessageOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OrderMessagesTest extends AppTestBase {

    @Test
    public void orderMessagesShowUnreadBadgesAndTheChatSendsAndReceives() throws Exception {
        // Opens row 13 of the signed-in menu and follows the launch it makes to the order list.
        ActivityHomePage home = openFromMenu(startNext(signIn(), ActivityHomePage.class), 13);
        ActivityChatOrderList list = startNext(home, ActivityChatOrderList.class);
        RecyclerView orders = (RecyclerView) list.findViewById(R.id.rcv_message_orders);
        waitFor(() -> orders.getAdapter() != null);
        View current = orders.findViewHolderForAdapterPosition(0).itemView;
        View delivered = orders.findViewHolderForAdapterPosition(1).itemView;
        // Row 1 is an order with no unread messages; its badge is INVISIBLE rather than GONE, so
        // the row keeps its layout.
        assertEquals(View.INVISIBLE, delivered.findViewById(R.id.tvMessageCount).getVisibility());
        assertEquals("1002", ((TextView) current.findViewById(R.id.tvOrderId)).getText().toString());
        // Row 0 is order 1002 with one unread message.
        assertEquals("1", ((TextView) current.findViewById(R.id.tvMessageCount)).getText().toString());
        assertEquals(orders.getWidth(), current.getWidth());

        current.performClick();
        ActivityMessageDetail chat = startNext(list, ActivityMessageDetail.class);
        RecyclerView thread = (RecyclerView) chat.findViewById(R.id.rcv_all_chat);
        // List.contains on the log needs an exact entry, unlike the substring checks made through
        // toString(); the thread holds 3 messages and the order is marked as read on opening.
        waitFor(() -> thread.getAdapter().getItemCount() == 3 && server.log().contains("order/mark_as_read SUCCESS"));
        assertEquals("ORDER : 1002", ((TextView) chat.findViewById(R.id.txtOrder)).getText().toString());

        // a blank message is neither shown nor sent
        EditText text = (EditText) chat.findViewById(R.id.edt_msg);
        // Three spaces count as blank, so the count checked right after the tap stays 3.
        text.setText("   ");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals(3, thread.getAdapter().getItemCount());

        text.setText("Please iron the shirts too.");
        chat.findViewById(R.id.btnSend).performClick();
        // The message is added before the server answers, so the count is 4 without waiting.
        assertEquals(4, thread.getAdapter().getItemCount());
        waitFor(() -> server.log().contains("order/new_message SUCCESS")
                && thread.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.pbWait).getVisibility() == View.GONE);
        assertEquals(thread.getWidth(), thread.findViewHolderForAdapterPosition(3).itemView.getWidth()); // so the user's bubble sits on the right

        // a chat push for the open order goes to the thread instead of the notification bar
        Context app = RuntimeEnvironment.getApplication();
        // The custom extra is JSON naming order 1002, the one open in the thread.
        Intent push = new Intent(app, MyGcmListenerService.class).putExtra("notificationType", "chat")
                .putExtra("custom", "{\"orderId\":\"1002\",\"message\":\"Sure, no problem.\",\"messageFrom\":\"Admin\"}");
        // startCommand(0, 1) passes no flags and start id 1, running the listener as if the push
        // had arrived.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        waitFor(() -> thread.getAdapter().getItemCount() == 5);
        // The thread gains the pushed message as its fifth item and no notification is posted.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aMessageSentWhileTheThreadLoadsStaysInIt() throws Exception {
        signIn();
        RootMessageOrder.Order order = new RootMessageOrder.Order();
        order.setOrderId("1002");
        // The activity is only created and started, not resumed, which is what holds back the
        // handling of the thread load.
        ActivityController<ActivityMessageDetail> controller = Robolectric.buildActivity(ActivityMessageDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMessageDetail.class).putExtra("order", order)).create().start();
        ActivityMessageDetail chat = controller.get();
        // The server has answered for the thread, but the answer is handled only after the message goes.
        for (int i = 0; i < 1000 && !server.log().contains("order/messages SUCCESS"); i++) Thread.sleep(10);
        ((EditText) chat.findViewById(R.id.edt_msg)).setText("Please iron the shirts too.");
        chat.findViewById(R.id.btnSend).performClick();
        // Resuming lets the held-back answer be handled after the send; the expected count of 4
        // means the loaded thread keeps the message already sent.
        controller.resume().visible();
        RecyclerView thread = (RecyclerView) chat.findViewById(R.id.rcv_all_chat);
        waitFor(() -> server.log().contains("order/new_message SUCCESS") && thread.getAdapter().getItemCount() == 4
                && thread.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.pbWait).getVisibility() == View.GONE);
    }
}

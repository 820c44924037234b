/*
 * Shows an order's chat as a list of bubbles. Messages from Admin fill the other-party pane;
 * messages from User fill the own pane, together with a progress bar driven by the message status.
 * Message text is rendered as HTML, and setMessages swaps the whole list and redraws every row.
 * Private helpers also color part of a text and run ItemFilter searches over orders or messages,
 * and each search only triggers a full redraw when it publishes results.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.models.RootMessageOrder;
import com.torrilin.models.RootOrderChat;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrderChatList extends BaseRecyclerView {
    /**
     * Compared case-sensitively with getMessageFrom using equals.
     */
    public static final String TYPE_ADMIN = "Admin", TYPE_USER = "User";
    private ArrayList<RootOrderChat.OrderChat> messages;
    private Context context;

    public AdapterOrderChatList(Context context, List<RootOrderChat.OrderChat> messages) {
        this.context = context;
        // The List is cast, so it must be an ArrayList or null; any other List type throws
        // ClassCastException.
        this.messages = (ArrayList<RootOrderChat.OrderChat>) messages;
    }

    public ArrayList<RootOrderChat.OrderChat> getMessages() {
        // Creates an empty list on the first call when none was given, so callers can add to it.
        // Adding does not notify, so call notifyAdapter afterwards.
        if (messages == null) messages = new ArrayList<>();
        return messages;
    }

    /**
     * Replaces the list reference and redraws every row; passing null gives zero rows.
     */
    public void setMessages(ArrayList<RootOrderChat.OrderChat> messages) {
        this.messages = messages;
        notifyAdapter();
    }

    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_order_chat_list, null);
        BaseViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Only Admin and User senders are drawn. setUI shows the matching pane and hides the other
        // one before the text is set.
        if (messages.get(position).getMessageFrom().equals(TYPE_ADMIN)) {
            setUI(viewHolder, TYPE_ADMIN);
            viewHolder.txtChatOther.setText(Html.fromHtml(messages.get(position).getMessage()));
        }
        if (messages.get(position).getMessageFrom().equals(TYPE_USER)) {
            setUI(viewHolder, TYPE_USER);
            viewHolder.txtChatMe.setText(Html.fromHtml(messages.get(position).getMessage()));
            // Status 0 hides the spinner; any other value shows it.
            if (messages.get(position).getMessageStaus() == 0) {
                viewHolder.pbWait.setVisibility(View.GONE);
            } else {
                viewHolder.pbWait.setVisibility(View.VISIBLE);
            }
        }
    }
    private void setUI(BaseViewHolder baseViewHolder, String type) {
        MyViewHolder myViewHolder = (MyViewHolder) baseViewHolder;
        if (type.equals(TYPE_ADMIN)) {
            myViewHolder.lnrChatOther.setVisibility(View.VISIBLE);
            myViewHolder.lnrChatMe.setVisibility(View.GONE);
        }
        if (type.equals(TYPE_USER)) {
            myViewHolder.lnrChatOther.setVisibility(View.GONE);
            myViewHolder.lnrChatMe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colors the first occurrence of subtext. Example: fulltext "Total 12" with subtext "12" gives
     * i = 6 and a span over 6..8. The subtext must occur in fulltext, because indexOf otherwise
     * returns -1 and setSpan rejects the negative start.
     */
    private void setColor(TextView view, String fulltext, String subtext, int color) {
        view.setText(fulltext, TextView.BufferType.SPANNABLE);
        Spannable str = (Spannable) view.getText();
        int i = fulltext.indexOf(subtext);
        str.setSpan(new ForegroundColorSpan(color), i, i + subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Keeps the checker built by the most recent applyfilter call.
     */
    ItemFilter.Checker checker;

    /**
     * Matches orders whose lowercased total count contains the query; publishing results only
     * redraws the adapter.
     */
    private void applyfilter(ArrayList<RootMessageOrder.Order> orders, String filter) {
        ItemFilter<RootMessageOrder.Order> filterobj = new ItemFilter<RootMessageOrder.Order>(checker = new ItemFilter.Checker<RootMessageOrder.Order>() {
            @Override
            public boolean check(String qry, RootMessageOrder.Order o, int pos) {
                return o.getTotalCount().toLowerCase().contains(qry) || o.getTotalCount().toLowerCase().contains(qry);
            }

            @Override
            public void publish(String qry, ArrayList<RootMessageOrder.Order> value) {
                notifyDataSetChanged();
            }

        }, null);
        filterobj.filter(filter);
    }
    /**
     * Matches messages whose lowercased text contains the query; as with orders, publishing only
     * redraws the adapter.
     */
    private void applyMsgfilter(ArrayList<RootOrderChat.OrderChat> messages, String filter) {
        ItemFilter<RootOrderChat.OrderChat> filterobj = new ItemFilter<RootOrderChat.OrderChat>(new ItemFilter.Checker<RootOrderChat.OrderChat>() {
            @Override
            public boolean check(String qry, RootOrderChat.OrderChat o, int pos) {
                return o.getMessage().toLowerCase().contains(qry);
            }

            @Override
            public void publish(String qry, ArrayList<RootOrderChat.OrderChat> value) {
                notifyDataSetChanged();
            }

        }, new ArrayList<RootOrderChat.OrderChat>());
        filterobj.filter(filter);
    }

    private static class MyViewHolder extends BaseViewHolder {
        private LinearLayout lnrChatOther, lnrChatMe;
        private TextView txtChatOther, txtChatMe;
        private ProgressBar pbWait;

        public MyViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        /**
         * Resolves both panes, their text views and the spinner from row_order_chat_list once per
         * holder.
         */
        public void findViews() {
            lnrChatOther = (LinearLayout) links(R.id.lnr_chat_other);
            txtChatOther = (TextView) links(R.id.txt_chat_other);
            lnrChatMe = (LinearLayout) links(R.id.lnr_chat_me);
            txtChatMe = (TextView) links(R.id.txt_chat_me);
            pbWait = (ProgressBar) links(R.id.pbWait);
        }
    }
}

/*
 * Binds a list of notifications into row_notification rows, showing the title, the description and
 * an icon chosen by the notification's image code, with the row's progress bar hidden. Rows are
 * created through the BaseRecyclerView/BaseViewHolder pair, and NotificationViewHolder resolves
 * its views once when each row is created.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.models.NotificationModel;

import java.util.ArrayList;

public class AdapterNotification extends BaseRecyclerView {

    private Context context;
    private ArrayList<NotificationModel.Notification> notifications;

    public AdapterNotification(Context context, ArrayList<NotificationModel.Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout attributes on the row's root element are not
        // applied as layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.row_notification, null);
        BaseViewHolder viewHolder = new NotificationViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        viewHolder.txtNotificationTitle.setText(notifications.get(position).getNotificationTitle());
        viewHolder.txtNotificationSubtitle.setText(notifications.get(position).getNotificationDescription());
        // The progress bar is hidden on every bind; nothing in this adapter makes it visible.
        viewHolder.pbWait.setVisibility(View.GONE);
        // Codes are compared as strings. A null code or any other value shows the row's default
        // icon, also on a recycled row.
        viewHolder.ivNotification.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_discount));
        // The three checks are independent, and one code matches at most one of them. Example: "3"
        // gives icon_discount2, while "2" sets the same icon as the default.
        if(notifications.get(position).getNotificationImage() != null && notifications.get(position).getNotificationImage().equals("1")) {
            viewHolder.ivNotification.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_more_discount));
        }
        if(notifications.get(position).getNotificationImage() != null && notifications.get(position).getNotificationImage().equals("2")) {
            viewHolder.ivNotification.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_discount));
        }
        if(notifications.get(position).getNotificationImage() != null && notifications.get(position).getNotificationImage().equals("3")) {
            viewHolder.ivNotification.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_discount2));
        }
    }

    @Override
    public int getItemCount() {
        // One row per notification, with no extra header or footer rows.
        return notifications.size();
    }

    public static class NotificationViewHolder extends BaseViewHolder {
        private ImageView ivNotification;
        private TextView txtNotificationTitle, txtNotificationSubtitle;
        private ProgressBar pbWait;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        /**
         * Each view is resolved once per holder through the base holder's links lookup and reused
         * on every bind.
         */
        private void initViews() {
            ivNotification = (ImageView) links(R.id.iv_notification);
            txtNotificationTitle = (TextView) links(R.id.txt_notification_title);
            txtNotificationSubtitle = (TextView) links(R.id.txt_notification_subtitle);
            pbWait = (ProgressBar) links(R.id.pb_wait);
        }
    }
}

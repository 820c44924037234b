/*
 * Turns a push payload into one system notification, or, for a chat about the order already open,
 * hands the message to the application instead. notify chooses the title, text, large picture and
 * target activity from the notification type ("chat", "discount", "orderstatus" or anything else).
 * It then builds the notification and posts it through the private two-argument notify. Posting
 * always uses the same tag and id, so each new notification replaces the previous one, and cancel
 * removes it with the same pair. The only shared state read is MyApplication's current order id.
 */
package com.torrilin.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrilin.R;
import com.torrilin.activity.ActivityMessageDetail;
import com.torrilin.activity.ActivityNotification;
import com.torrilin.common.MyApplication;
import com.torrilin.models.RootMessageOrder;
import com.torrilin.models.RootOrderChat;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageNotification {


    /**
     * With id 0, or with its hash code as the id before Eclair, this tag names the single
     * notification slot used for both posting and cancelling.
     */
    private static final String NOTIFICATION_TAG = "MyMessage";

    public static void handleChatNotification(String jsonData) {
        Gson gson = new Gson();
        RootOrderChat.OrderChat orderChat = gson.fromJson(jsonData, RootOrderChat.OrderChat.class);
    }

    /**
     * message is the JSON payload, number is shown as the count on the notification, and
     * notificationType picks the branch; notificationType must not be null because it is trimmed
     * or compared. The method returns without posting when a chat is for the order already open.
     */
    public static void notify(final Context context,
                              final String message, int number, String notificationType) {
        final Resources res = context.getResources();
        Bitmap picture;
        final String ticker = "Hanger";
        String title;
        String text;
        Intent intent;

        // These are the fallbacks for unknown types and for values a payload fails to supply: the
        // launcher picture, the title "Hanger" and the text "Default".
        picture = BitmapFactory.decodeResource(res, R.drawable.hanger_launcher);
        title = "Hanger";
        text = "Default";

        // Only this check trims and is case-sensitive. So " chat" matches here, while the other
        // types are compared case-insensitively but untrimmed: "Discount" matches below, but "
        // discount" falls through to the last branch.
        if (notificationType.trim().equals("chat")) {
            RootOrderChat.OrderChat orderChat = null;
            // A malformed chat payload leaves orderChat null, and the else branch then opens
            // ActivityNotification with the default title and text.
            try {
                Gson gson = new Gson();
                orderChat = gson.fromJson(message, RootOrderChat.OrderChat.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (orderChat != null) {
                title = res.getString(R.string.my_message_notification_title_template, orderChat.getMessageFrom());
                text = res.getString(R.string.my_message_notification_placeholder_text_template, orderChat.getMessage());
                // Only the order id is copied into a new Order, which is Serializable and can
                // therefore travel as the "order" extra.
                RootMessageOrder.Order order = new RootMessageOrder.Order();
                order.setOrderId(orderChat.getOrderId());
                // A chat for an order other than the one stored in MyApplication, or when none is
                // stored, becomes a notification that opens ActivityMessageDetail for that order,
                // with isNotification set to 1.
                if (MyApplication.getInstance().getOrderId() == null || !MyApplication.getInstance().getOrderId().equals(order.getOrderId())) {
                    Log.v("" ,"order Not open");
                    intent = new Intent(context, ActivityMessageDetail.class);
                    intent.putExtra("order", order);
                    intent.putExtra("isNotification", 1);
                } else {
                    // The chat of this order is open: hand the message over instead of notifying
                    MyApplication.getInstance().setMessages(orderChat);
                    Log.v("" ,MyApplication.getInstance().getOrderId()+" <=> "+order.getOrderId());
                    return;
                }

            } else {
                intent = new Intent(context, ActivityNotification.class);
            }
        } else if (notificationType.equalsIgnoreCase("discount")) {
            String discountImage = null;
            String discountDescription = null;
            String discounttitle = null;

            // getString throws on a missing key, and the keys are read in order. For example, a
            // payload with "image" but no "description" keeps the image, leaves description and
            // title null, and so keeps the default text and title. The value of "type" is
            // discarded, but if it is missing, "title" is never read.
            try {
                JSONObject rootObject = new JSONObject(message);
                discountImage = rootObject.getString("image");
                discountDescription = rootObject.getString("description");
                rootObject.getString("type");
                discounttitle = rootObject.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "1", "2" and "3" each select a bundled picture; any other value, or a missing one,
            // keeps the launcher picture.
            if (discountImage != null && discountImage.equals("1")) {
                picture = BitmapFactory.decodeResource(res, R.drawable.icon_discount);
            }
            if (discountImage != null && discountImage.equals("2")) {
                picture = BitmapFactory.decodeResource(res, R.drawable.icon_discount2);
            }
            if (discountImage != null && discountImage.equals("3")) {
                picture = BitmapFactory.decodeResource(res, R.drawable.icon_more_discount);
            }

            if (discounttitle != null) {
                title = res.getString(R.string.my_message_notification_title_template, discounttitle);
            }
            if (discountDescription != null) {
                text = res.getString(R.string.my_message_notification_placeholder_text_template, discountDescription);
            }
            intent = new Intent(context, ActivityNotification.class);

        } else if (notificationType.equalsIgnoreCase("orderstatus")) {
            String statusDescription = null;
            String statusTitle = null;

            // The picture is set before parsing, so order status always shows icon_discount2, even
            // when the payload is malformed.
            picture = BitmapFactory.decodeResource(res, R.drawable.icon_discount2);

            // As in the discount branch, "image" and "type" are read only as keys that must be
            // present; a missing one stops the reads that follow it, and title and text then keep
            // their defaults.
            try {
                JSONObject rootObject = new JSONObject(message);
                rootObject.getString("image");
                statusDescription = rootObject.getString("description");
                rootObject.getString("type");
                statusTitle = rootObject.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (statusTitle != null) {
                title = res.getString(R.string.my_message_notification_title_template, statusTitle);
            }
            if (statusDescription != null) {
                text = res.getString(R.string.my_message_notification_placeholder_text_template, statusDescription);
            }
            intent = new Intent(context, ActivityNotification.class);
        } else {

            intent = new Intent(context, ActivityNotification.class);
        }

        // The content intent uses request code 0 with FLAG_UPDATE_CURRENT. A new notification that
        // targets the same activity therefore updates that pending intent's extras rather than
        // adding another one. Auto-cancel dismisses the notification on tap.
        final Notification noti = new NotificationCompat.Builder(context)
                // Set appropriate defaults for the notification light, sound,
                // and vibration.
                .setDefaults(Notification.DEFAULT_ALL)
                // Set required fields, including the small icon, the
                // notification title, and text.
                .setSmallIcon(R.drawable.ic_stat_my_message)
                .setContentTitle(title)
                .setContentText(text)
                        // Use a default priority.
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        // Provide a large icon, shown with the notification in the
                        // notification drawer.
                .setLargeIcon(picture)
                        // Set ticker text (preview) information for this notification.
                .setTicker(ticker)
                        // Show a number. This is useful when stacking notifications of
                        // a single type.
                .setNumber(number)
                .setContentIntent(
                        PendingIntent.getActivity(
                                context,
                                0,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();

        notify(context, noti);
    }


    /**
     * On Eclair and later, this posts under NOTIFICATION_TAG with id 0; before that, it uses the
     * tag's hash code as the id. Either way, a later call replaces the earlier notification.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void notify(final Context context, final Notification notification) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }


    /**
     * This must use the same tag and id pair per API level as the private notify, or the posted
     * notification will not be removed.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(final Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG, 0);
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }


}

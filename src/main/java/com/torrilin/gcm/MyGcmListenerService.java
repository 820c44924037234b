package com.torrilin.gcm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.torrilin.models.RootMessageOrder;

/**
 * A {@link GcmListenerService} that intercepts GCM messages
 * and adds notifications to the notification center.
 */
public class MyGcmListenerService extends GcmListenerService {

    public static final String KEY_MATCHES = "matches";
    public static final String KEY_CHAT = "chat";
    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        // Logging is wrapped in try so a logging failure cannot stop the notification below.
        try {
            Log.i(TAG, "onMessageReceived: notificationType => " + data.getString("notificationType"));
            Log.i(TAG, "onMessageReceived: data Array => " + data.getString("custom"));
            Log.i(TAG, "notificationType: notification type => " + data.getString("notificationType"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every message is passed on with number 1. A bundle without "notificationType" gives
        // null, which makes notify throw when it calls trim on it.
        MyMessageNotification.notify(this, data.getString("custom"), 1, data.getString("notificationType"));

        try {
            Log.i(TAG, "onMessageReceived: custom => " + data.getString("custom"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the payload into an Order but keeps no result, so calling this has no visible effect.
     */
    public void handleChatNotification(String jsonData){
        Gson gson = new Gson();
        RootMessageOrder.Order order = gson.fromJson(jsonData, RootMessageOrder.Order.class);
    }

    private void showMatchesNotification(String message, String fulljsonData) {

    }
}

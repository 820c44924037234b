/*
 * Feeds push messages and token registration to the app's services under Robolectric. push()
 * clears earlier notifications and starts MyGcmListenerService with the message as intent extras.
 * It then waits for exactly one notification, because the listener works on its own thread.
 * deviceTokenReachesTheServer signs in first and waits for the server's log before checking the
 * stored token.
 */
package com.torrilin.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torrilin.AppTestBase;
import com.torrilin.activity.ActivityMessageDetail;
import com.torrilin.common.MyApplication;
import com.torrilin.models.RootMessageOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a push to the app's listener as GCM would, and waits for its notification. */
    private Notification push(String type, String custom) throws Exception {
        // Clearing first makes the count of one below mean this push's notification.
        notifications.cancelAll();
        Intent message = new Intent().putExtra("notificationType", type).putExtra("custom", custom);
        // The intent's extras become the message data, and onMessageReceived then runs on a worker
        // thread.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        waitFor(() -> shadowOf(notifications).size() == 1);
        // The notification is looked up by tag "MyMessage" and id 0.
        return shadowOf(notifications).getNotification("MyMessage", 0);
    }

    @Test
    public void chatOpensTheOrdersThread() throws Exception {
        Notification chat = push("chat", "{\"orderId\":\"1002\",\"message\":\"On our way\",\"messageFrom\":\"Driver\"}");
        Intent open = shadowOf(chat.contentIntent).getSavedIntent();
        assertEquals(ActivityMessageDetail.class.getName(), open.getComponent().getClassName());
        // The order reaches the thread screen as a serializable extra, and only its id is checked.
        assertEquals("1002", ((RootMessageOrder.Order) open.getSerializableExtra("order")).getOrderId());
    }

    @Test
    public void deviceTokenReachesTheServer() throws Exception {
        signIn();
        Robolectric.buildService(RegistrationIntentService.class).create().startCommand(0, 1);
        // Success is seen only in the server log; the stored token is checked afterwards.
        waitFor(() -> server.log().contains("user/update_user_device_token SUCCESS"));
        assertNotNull(MyApplication.getInstance().getAppPreference().getDeviceToken());
    }
}

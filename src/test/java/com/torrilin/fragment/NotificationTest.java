/*
 * Robolectric tests for the notifications list. The first test opens the list from side-menu row 6
 * of the home page, then builds a discount push and follows the posted notification's intent to
 * ActivityNotification. The second test ends the session on the server, leaves the notifications
 * screen, and only requires that the late notifications answer is handled without failing the
 * test. Signing in, opening menu rows and waiting for server answers come from AppTestBase.
 */
package com.torrilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.activity.ActivityNotification;
import com.torrilin.gcm.MyGcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class NotificationTest extends AppTestBase {

    /**
     * Waits until the adapter is attached and a holder exists for position 0, because the list
     * fills after a network answer and reading it earlier would hit null. It then returns that
     * row's title text.
     */
    private String firstTitle(RecyclerView list) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_notification_title)).getText().toString();
    }

    @Test
    public void notificationsListFromTheMenuAndFromAPush() throws Exception {
        ActivityHomePage home = openFromMenu(startNext(signIn(), ActivityHomePage.class), 6);
        waitFor(() -> home.findViewById(R.id.rcv_notifications) != null);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rcv_notifications);
        assertEquals("20% off this weekend", firstTitle(list));
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row's width equals the list's width, so the item layout fills the list across
        // rather than wrapping its content.
        assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(0).itemView.getWidth());

        // a discount push posts a notification that opens ActivityNotification
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The extras follow the GCM message shape the service reads: notificationType picks the
        // discount case, and custom carries a JSON payload with title, description, image and
        // type.
        Intent push = new Intent(app, MyGcmListenerService.class).putExtra("notificationType", "discount")
                .putExtra("custom", "{\"image\":\"2\",\"description\":\"All week\",\"type\":\"discount\",\"title\":\"10% off\"}");
        // Creating the service and delivering a start command runs its handling of the push
        // intent.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The PendingIntent's saved intent is taken from its shadow, so the activity the
        // notification would open can be started directly with that same intent.
        ActivityNotification screen = start(ActivityNotification.class, shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals("NOTIFICATIONS", ((TextView) screen.findViewById(R.id.txtOrder)).getText().toString());
        // This screen shows the server's first item, "20% off this weekend", not the push's "10%
        // off", so the push only routes the user here.
        assertEquals("20% off this weekend", firstTitle((RecyclerView) screen.findViewById(R.id.rcv_notifications)));
    }

    @Test
    public void anEmptyReplyAfterLeavingIsDropped() throws Exception {
        ActivityHomePage home = startNext(signIn(), ActivityHomePage.class);
        // Logging out with a direct request ends the session on the server while the app still
        // holds it.
        request("https://service.example/api/wsv2/user/logout", new HashMap<>()); // the session ends elsewhere
        menuRow(home, 6).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // The fragment is replaced straight after the click, so the notifications reply arrives
        // after its screen is gone.
        home.changeFragment(new FragmentHelp(), false, "FragmentHelp");
        home.getSupportFragmentManager().executePendingTransactions();
        // Waits for the one notifications answer so its callback runs against the replaced
        // fragment.
        waitForAnswers("user/notifications", 1);
    }
}

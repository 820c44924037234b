package com.torrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torrilin.activity.ActivityHomePage;
import com.torrilin.activity.ActivityLogin;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs the app in Robolectric against a fresh replacement server (stubs/server), which
 * NetworkManager's setting points at, and waits for the server's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The stub server's demo account. signIn and the order-log checks both use this address.
     */
    protected static final String EMAIL = "ali@example.com";
    protected static final String PASSWORD = "laundry1";

    protected StubServer server;

    @Before
    public void startServer() {
        // The app learns the server only through baseUrl(), so the port it picked never has to be
        // known in advance.
        server = StubServer.start(0);
        // Set before any screen starts, because the app reads this property when it sends a
        // request.
        System.setProperty(NetworkManager.SERVER_PROPERTY, server.baseUrl());
        // The basket is a process-wide singleton. Without clearing it, one test's lines would add
        // to the next test's totals.
        BasketSingleton.clearBasket();
        // No Google Play services here: the Facebook SDK's advertising-id lookup finds no service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Installing grants the manifest's normal permissions, which the Facebook SDK checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stopServer() {
        // The property is process-wide too. Clearing it keeps a later run from reaching this
        // stopped server.
        System.clearProperty(NetworkManager.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock, not looper time, because the answers come from a real
        // server on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition that turns true at the deadline still
            // passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Lets the server and network threads move on between looper passes.
            Thread.sleep(10);
        }
    }

    /** Waits until the server has logged this many lines starting with the path, then runs their answers. */
    protected void waitForAnswers(String path, long count) throws Exception {
        // The count must match exactly: one more matching line than expected never satisfies it.
        // Any path with the same prefix also counts.
        waitFor(() -> server.log().stream().filter(line -> line.startsWith(path)).count() == count);
        // The answer reaches the main looper a moment after the server has written it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Starts the activity that the given one started last, checking its class. */
    protected <T extends Activity> T startNext(Activity from, Class<T> activityClass) {
        // This consumes the intent, so a second call returns the next start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return start(activityClass, intent);
    }

    /** Opens the home page's side menu and returns its row at this position. */
    protected View menuRow(ActivityHomePage home, int position) throws Exception {
        home.findViewById(R.id.img_menu).performClick();
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rcv_main_menu);
        // The list binds only rows near its visible part, so it scrolls first and then waits for
        // the layout to bind the row.
        menu.scrollToPosition(position);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the side menu's row at this position. */
    protected ActivityHomePage openFromMenu(ActivityHomePage home, int position) throws Exception {
        menuRow(home, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Sends one request through the app's NetworkManager and returns its answer (or error). */
    protected String request(String url, Map<String, String> params) throws Exception {
        // The listener fills this on the main looper, and only the first answer is returned.
        final List<String> answers = new ArrayList<>();
        new NetworkManager().JsonRequest(RuntimeEnvironment.getApplication(), new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                answers.add(response.toString());
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                answers.add(msg);
            }
        }, params, 1, url, false);
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** Signs in with the demo account through the login screen. */
    protected ActivityLogin signIn() throws Exception {
        ActivityLogin login = start(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.edt_otp)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.edt_password)).setText(PASSWORD);
        login.findViewById(R.id.frm_btn_login).performClick();
        // The token is stored once the sign-in answer has been handled, which marks the login as
        // finished.
        waitFor(() -> MyApplication.getInstance().getAppPreference().getUser().getAccessToken() != null);
        return login;
    }
}

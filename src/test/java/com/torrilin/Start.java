/*
 * Launches the app the way a device would and prints what its first real screen shows, as a JUnit
 * test that main can also run on its own. start brings up the server and points the app at it
 * through a system property. It then lets the splash screen's timer run out, opens whichever
 * activity the splash asked for, and walks that activity's view tree.
 */
package com.torrilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilin.activity.ActivitySplash;
import com.torrilin.common.NetworkManager;
import com.torrilin.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the program in its host: the replacement server from stubs/, the app pointed at it, and
 * the launcher activity run by Robolectric as Android would; then prints the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Exit status 0 means the start test passed, 1 that it failed.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(NetworkManager.SERVER_PROPERTY, server.baseUrl());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Advances the main looper's clock by the splash duration so that the splash's delayed
        // start of the next screen runs.
        ShadowLooper.idleMainLooper(ActivitySplash.SPLASH_TIME, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next screen is not fixed here: its class is read from the splash's intent, and the
        // activity is built with that same intent.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children, so text inside
        // hidden layouts is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, so buttons and edit fields that hold text are printed too,
        // after their simple class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

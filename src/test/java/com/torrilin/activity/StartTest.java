/*
 * Checks where the app opens for a new user, a guest and a signed-in user, and how many rows the
 * side menu has for a guest and for a signed-in user.
 */
package com.torrilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.common.MyApplication;
import com.torrilin.fragment.home.FragmentHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {

    @Test
    public void newUserLandsOnLanding() {
        ActivitySplash splash = start(ActivitySplash.class);
        // Runs the main looper for the splash delay so its timed launch fires.
        ShadowLooper.idleMainLooper(ActivitySplash.SPLASH_TIME, TimeUnit.MILLISECONDS);
        startNext(splash, ActivityLanding.class);
        // No further launch is queued after the landing page, and the splash finishes itself.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guestReachesHomeWithGuestMenu() throws Exception {
        ActivityLanding landing = start(ActivityLanding.class);
        landing.findViewById(R.id.btn_guest).performClick();
        // The guest flag is set on the tap, before the home page starts.
        assertTrue(MyApplication.getInstance().getGuestLogin());

        final ActivityHomePage home = startNext(landing, ActivityHomePage.class);
        // Home content is loaded as a fragment tagged FragmentHome; the menu is checked once it is
        // there.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("FragmentHome") instanceof FragmentHome);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rcv_main_menu);
        // header, title, seven guest items and the language switcher
        assertEquals(10, menu.getAdapter().getItemCount());
    }

    @Test
    public void signedInUserGoesStraightHome() throws Exception {
        ActivityLogin login = signIn();
        startNext(login, ActivityHomePage.class);

        // With the session kept from signIn, the splash goes to the home page, not the landing
        // page.
        ActivitySplash splash = start(ActivitySplash.class);
        ActivityHomePage home = startNext(splash, ActivityHomePage.class);
        home.findViewById(R.id.img_menu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rcv_main_menu);
        // The signed-in menu has 17 rows against the guest's 10.
        assertEquals(17, menu.getAdapter().getItemCount());
    }
}

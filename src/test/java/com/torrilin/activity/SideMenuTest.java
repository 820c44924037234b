/*
 * Checks the side menu actions that restart or leave the home page: switching the language for a
 * signed-in user and for a guest, and logging out. The signed-in switch goes through the server
 * and is awaited, while the guest switch completes at once. A language value of 2 in the
 * preferences goes with the "ar" locale on the restarted screens.
 */
package com.torrilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SideMenuTest extends AppTestBase {

    /**
     * Sends one ACTION_UP at (0, 0), time 0, to the switcher on the given menu row; the tests rely
     * on this single event to flip it.
     */
    private void switchLanguage(ActivityHomePage home, int position) throws Exception {
        View switcher = menuRow(home, position).findViewById(R.id.frmSwitcher);
        switcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Reads the language code, such as "ar", of the locale the activity's resources were built
     * with.
     */
    private String language(ActivityHomePage home) {
        return home.getResources().getConfiguration().locale.getLanguage();
    }

    @Test
    public void signedInUserSwitchesToArabicAndItStays() throws Exception {
        final ActivityHomePage home = startNext(signIn(), ActivityHomePage.class);
        // Row 16 is the last of the 17 rows in the signed-in menu.
        switchLanguage(home, 16);
        waitFor(home::isFinishing);
        assertEquals(2, MyApplication.getInstance().getAppPreference().getLang());
        ActivityHomePage restarted = startNext(home, ActivityHomePage.class);
        assertEquals("ar", language(restarted));
        assertEquals(View.VISIBLE, menuRow(restarted, 16).findViewById(R.id.imgOn).getVisibility());
        assertTrue(server.log().toString().contains("user/change_user_language SUCCESS"));

        // A fresh splash screen also starts in Arabic, so the choice survives a cold start.
        ActivitySplash splash = start(ActivitySplash.class);
        assertEquals("ar", splash.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void guestSwitchesLocally() throws Exception {
        MyApplication.getInstance().setGuestLogin(true);
        final ActivityHomePage home = start(ActivityHomePage.class);
        // Row 9 is the last of the 10 rows in the guest menu; the home page is already finishing
        // right after the touch, with no server call to wait for.
        switchLanguage(home, 9);
        assertTrue(home.isFinishing());
        assertEquals(2, MyApplication.getInstance().getAppPreference().getLang());
        assertEquals("ar", language(startNext(home, ActivityHomePage.class)));
    }

    @Test
    public void logoutClearsTheAccountAndBasketAndReturnsToLanding() throws Exception {
        final ActivityHomePage home = startNext(signIn(), ActivityHomePage.class);
        BasketSingleton.BasketProduct shirt = new BasketSingleton.BasketProduct();
        shirt.setQuantity("1");
        shirt.setProductPrice("1.000");
        // A product is put in the basket so logging out can be seen to empty it.
        BasketSingleton.getBasketSingleton().addBasketProducts(shirt);

        menuRow(home, 15).performClick();
        // The confirmation dialog is shown through the main looper, so the looper is drained
        // before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);

        AppPreference preference = MyApplication.getInstance().getAppPreference();
        assertNull(preference.getUser().getAccessToken());
        assertTrue(BasketSingleton.getBasketSingleton().getBasketProducts().isEmpty());
        ActivitySplash splash = startNext(home, ActivitySplash.class);
        // Running the splash delay sends a signed-out user to the landing page.
        ShadowLooper.idleMainLooper(ActivitySplash.SPLASH_TIME, TimeUnit.MILLISECONDS);
        startNext(splash, ActivityLanding.class);
    }
}

/*
 * Robolectric test for the quick-buy tab. After AppSettingService has run from the intent the home
 * page started, a signed-in user opens quick buy, proceeds to ActivityCheckoutNew with no products
 * in the order, and the minimum order amount from the settings is found in preferences.
 */
package com.torrilin.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.AppPreference;
import com.torrilin.service.AppSettingService;
import com.torrilin.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FragmentQuickBuyTest extends AppTestBase {

    @Test
    public void booksAPickupWithoutItemsAtTheMinimumOrder() throws Exception {
        signIn();
        ActivityController<ActivityHomePage> controller = Robolectric.buildActivity(ActivityHomePage.class).setup();
        final ActivityHomePage home = controller.get();
        Intent service = shadowOf(home).getNextStartedService();
        // Robolectric only records started services, so the service is built from the captured
        // intent and run here.
        Robolectric.buildIntentService(AppSettingService.class, service).create().startCommand(0, 1);
        waitFor(() -> new AppPreference(home).getMaxQuantity() == 10);

        // The home page is paused and resumed after the settings are stored and before the tab is
        // opened.
        controller.pause().resume();
        home.findViewById(R.id.txt_nav_quickbuy).performClick();
        assertTrue(((TextView) home.findViewById(R.id.txt_description)).getText().toString().startsWith("Not sure what to send?"));
        assertEquals("Proceed to checkout", ((TextView) home.findViewById(R.id.btn_chkout)).getText().toString());
        home.findViewById(R.id.btn_chkout).performClick();

        startNext(home, ActivityCheckoutNew.class);
        // Checkout is reached with no products in the order.
        assertFalse(Utility.isOrderProductAvailable());
        // The minimum order is read back from preferences as the string 5.0.
        assertEquals("5.0", new AppPreference(home).getMinOrderAmount());
    }
}

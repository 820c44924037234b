package com.torrilin.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

public class FragmentQuickBuyTest extends AppTestBase {

    @Test
    public void booksAPickupWithoutItemsAtTheMinimumOrder() throws Exception {
        signIn();
        final ActivityHomePage home = start(ActivityHomePage.class);
        Intent service = shadowOf(home).getNextStartedService();
        Robolectric.buildIntentService(AppSettingService.class, service).create().startCommand(0, 1);
        waitFor(() -> new AppPreference(home).getMaxQuantity() == 10);

        home.findViewById(R.id.txt_nav_quickbuy).performClick();
        home.findViewById(R.id.btn_chkout).performClick();

        startNext(home, ActivityCheckoutNew.class);
        assertFalse(Utility.isOrderProductAvailable());
        assertEquals("5.0", new AppPreference(home).getMinOrderAmount());
    }
}

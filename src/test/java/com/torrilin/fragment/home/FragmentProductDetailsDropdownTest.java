/*
 * Robolectric tests for the product details screen, reached by tapping the first thumbnail of the
 * home grid. A guest picks material, service and quantity, confirms in ActivityDetailsDialogue,
 * and the product is stored in BasketSingleton at the matrix price. The test then lets
 * ActivityBasketAnimation finish and checks the basket counter. The settings service is run by
 * hand first so the stored maximum quantity exists before the screen reads it. A signed-in user
 * toggles the favourite heart, with a last reply that arrives after the activity is destroyed.
 */
package com.torrilin.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityBasketAnimation;
import com.torrilin.activity.ActivityDetailsDialogue;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.service.AppSettingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class FragmentProductDetailsDropdownTest extends AppTestBase {

    /** Opens the first product of the Women tab (Abaya: Silk or Cotton, Dry clean or Iron only). */
    private void openAbaya(ActivityHomePage home) throws Exception {
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.rcv_full_list);
        // The tap goes to the thumbnail, which opens the details fragment; waiting on its TAG
        // covers the fragment transaction.
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.img_icon_fulllist).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(FragmentProductDetailsDropdown.TAG) != null);
        assertEquals("Abaya", ((TextView) home.findViewById(R.id.txt_title_product_name)).getText().toString());
    }

    @Test
    public void addsTheChosenMaterialServiceAndQuantityAtTheMatrixPrice() throws Exception {
        MyApplication.getInstance().setGuestLogin(true);
        ActivityController<ActivityHomePage> controller = Robolectric.buildActivity(ActivityHomePage.class).setup();
        final ActivityHomePage home = controller.get();
        // What Android would do with the settings service the home page starts.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(AppSettingService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the captured intent is used to build and
        // start AppSettingService here.
        Robolectric.buildIntentService(AppSettingService.class, service).create().startCommand(0, 1);
        // The maximum of 10 must be saved before the details screen opens, because that screen
        // shows the limit.
        waitFor(() -> new AppPreference(home).getMaxQuantity() == 10);
        openAbaya(home);
        assertEquals("10", ((TextView) home.findViewById(R.id.txt_max_quantity)).getText().toString());

        // With no service chosen, the price button only toasts and starts no activity.
        home.findViewById(R.id.txt_price_btn).performClick();
        assertEquals("Please select a service", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Material position 1 is Cotton and service position 0 is Dry clean, as the assertions
        // below confirm; the quantity of 3 is set straight on the seek bar.
        home.findViewById(R.id.txt_material).performClick();
        ((ListView) home.findViewById(R.id.rcv_material)).performItemClick(null, 1, 1);
        home.findViewById(R.id.txt_service).performClick();
        ((ListView) home.findViewById(R.id.rcv_services)).performItemClick(null, 0, 0);
        ((SeekBar) home.findViewById(R.id.sbar_quantity)).setProgress(3);
        assertEquals("Cotton", ((TextView) home.findViewById(R.id.txt_material)).getText().toString());
        assertEquals("Dry clean", ((TextView) home.findViewById(R.id.txt_service)).getText().toString());
        home.findViewById(R.id.txt_price_btn).performClick();

        ActivityDetailsDialogue dialogue = startNext(home, ActivityDetailsDialogue.class);
        RecyclerView services = (RecyclerView) dialogue.findViewById(R.id.rcv_services);
        // Idling lays out the services list so its children exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 1.50 KWD is the Cotton and Dry clean unit price; multiplied by the quantity of 3, it
        // gives the 4.50 KWD total below.
        assertEquals("1.50 KWD", ((TextView) services.getChildAt(0).findViewById(R.id.txt_service_price)).getText().toString());
        assertEquals(services.getWidth(), services.getChildAt(0).getWidth());
        assertEquals(services.getWidth(), services.getChildAt(1).getWidth());
        assertEquals("Quantity: 3", ((TextView) dialogue.findViewById(R.id.txt_total_qty)).getText().toString());
        assertEquals("4.50 KWD", ((TextView) dialogue.findViewById(R.id.txt_total_price)).getText().toString());
        assertEquals("Any special instructions? (e.g. no starch)", ((EditText) dialogue.findViewById(R.id.edt_note)).getHint().toString());
        ((EditText) dialogue.findViewById(R.id.edt_note)).setText("No starch");
        dialogue.findViewById(R.id.btn_add_basket).performClick();

        waitFor(() -> BasketSingleton.getBasketSingleton().getBasketProducts().size() == 1);
        BasketSingleton.BasketProduct basket = BasketSingleton.getBasketSingleton().getBasketProducts().get(0);
        assertEquals("No starch", basket.getComment());
        // The basket keeps the total as a plain decimal string, 4.5 (1.5 × 3), not the formatted
        // display text.
        assertEquals("4.5", basket.getProductPrice());
        assertEquals("Cotton", basket.getMaterialName());
        assertEquals("Dry clean", basket.getBasketServices().get(0).getServiceName());

        ActivityBasketAnimation animation = startNext(dialogue, ActivityBasketAnimation.class);
        // Moving the looper past the animation's DURATION plus 2000 ms lets the activity finish
        // itself.
        ShadowLooper.idleMainLooper(ActivityBasketAnimation.DURATION + 2000, TimeUnit.MILLISECONDS);
        assertEquals(true, animation.isFinishing());
        // After the pause and resume the home fragment is visible again, and its counter shows 3,
        // the quantity rather than the one product.
        controller.pause().resume();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("FragmentHome") != null
                && home.getSupportFragmentManager().findFragmentByTag("FragmentHome").isVisible());
        assertEquals("3", ((TextView) home.findViewById(R.id.txt_basket_counter)).getText().toString());
    }

    @Test
    public void marksAndUnmarksAFavourite() throws Exception {
        signIn();
        ActivityController<ActivityHomePage> controller = Robolectric.buildActivity(ActivityHomePage.class).setup();
        ActivityHomePage home = controller.get();
        openAbaya(home);
        ImageView heart = (ImageView) home.findViewById(R.id.img_favourite);
        // getCreatedFromResId shows which drawable the heart holds; for this user Abaya starts as
        // a favourite.
        assertEquals(R.drawable.icon_favorite_act, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        waitFor(() -> "Abaya has been removed from your favourites.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // The separate favourite row adds the product back and updates the same heart.
        home.findViewById(R.id.lnr_fav_myhanger).performClick();
        waitFor(() -> "Abaya is in your favourites.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_favorite_act, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // the reply comes after the screen is gone
        heart.performClick();
        // The activity is destroyed before the second remove reply arrives; waiting for that
        // answer lets its callback run with no screen.
        controller.destroy();
        waitForAnswers("product/remove_from_favourite", 2);
    }
}

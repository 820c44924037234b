/*
 * Drives the basket screen with items put straight into the shared basket. It checks the totals,
 * single removal, multi-select delete, the hand-off to checkout and the minimum-order dialog, and
 * the guest path to the landing screen. Each test fills BasketSingleton before calling openBasket,
 * which starts the home page, runs its settings service and follows the basket icon.
 */
package com.torrilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.service.AppSettingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// A tall screen shows every row and the footer at once.
@Config(qualifiers = "h1200dp")
public class ActivityBasketNewTest extends AppTestBase {

    /** A basket line as the product screen makes it: one service, price = service price x quantity. */
    private static void add(String name, String servicePrice, int quantity) {
        // Every line gets the same service name; only the price and quantity vary.
        BasketSingleton.BasketServices service = new BasketSingleton.BasketServices();
        service.setServiceName("Dry clean");
        service.setServicePrice(servicePrice);
        BasketSingleton.BasketProduct product = new BasketSingleton.BasketProduct();
        product.setProductName(name);
        product.setQuantity(String.valueOf(quantity));
        // The line price is computed in doubles and stored as a string, e.g. 1.5 x 3 gives "4.5".
        product.setProductPrice(String.valueOf(Double.parseDouble(servicePrice) * quantity));
        product.getBasketServices().add(service);
        BasketSingleton.getBasketSingleton().addBasketProducts(product);
    }

    private ActivityBasketNew openBasket() throws Exception {
        final ActivityHomePage home = start(ActivityHomePage.class);
        // Robolectric only records the service that the home page starts, so it is built and run
        // here by hand.
        Intent service = shadowOf(home).getNextStartedService();
        Robolectric.buildIntentService(AppSettingService.class, service).create().startCommand(0, 1);
        // Waits until the settings answer is stored, seen through the max quantity of 10, before
        // the basket is opened.
        waitFor(() -> new AppPreference(home).getMaxQuantity() == 10);
        home.findViewById(R.id.img_basket).performClick();
        return startNext(home, ActivityBasketNew.class);
    }

    private static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removesDeletesTotalsAndKeepsTheMinimumOrder() throws Exception {
        signIn();
        add("Shirt", "0.5", 2);
        add("Abaya", "1.5", 3);
        add("Dress", "1.5", 1);
        add("Blouse", "0.5", 1);
        ActivityBasketNew screen = openBasket();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rcv_baskets);
        idle();
        // Four product rows plus the footer row.
        assertEquals(5, rows.getChildCount());
        // 7.50 is 0.5 x 2 + 1.5 x 3 + 1.5 x 1 + 0.5 x 1, and 7 items is 2 + 3 + 1 + 1.
        assertEquals("7.50 KWD", text(screen.getWindow(), R.id.txt_total_cost));
        assertEquals("7 ITEMS", text(screen.getWindow(), R.id.txt_total_quantity));
        assertEquals(rows.getWidth(), rows.getChildAt(4).getWidth()); // the footer with its button

        rows.getChildAt(1).performClick();
        Dialog services = ShadowDialog.getLatestDialog();
        // The second row is Abaya; its services dialog shows the 1.50 service price, not the 4.50
        // line price.
        assertEquals("1.50 KWD", text(services.getWindow(), R.id.txt_total_cost));
        services.findViewById(R.id.img_menu_close).performClick();

        screen.findViewById(R.id.btn_proceed_to_checkout).performClick();
        assertEquals(ActivityCheckoutNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Checkout receives the subtotal as a plain number string, without the two-decimal
        // formatting.
        assertEquals("7.5", MyApplication.getInstance().getOrderProducts().getOrderSubTotal());

        rows.getChildAt(0).findViewById(R.id.txt_remove_product).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the removal of Shirt (0.5 x 2) leaves 7.50 - 1.00.
        assertEquals("6.50 KWD", text(screen.getWindow(), R.id.txt_total_cost));

        screen.findViewById(R.id.frm_delete).performClick();
        idle();
        // In delete mode the checkout button becomes the delete button, and with nothing selected
        // it only shows a toast.
        assertEquals("Delete items", text(screen.getWindow(), R.id.btn_proceed_to_checkout));
        screen.findViewById(R.id.btn_proceed_to_checkout).performClick();
        assertEquals("You have not selected any product.", ShadowToast.getTextOfLatestToast());
        // With Shirt gone, rows 1 and 2 are Dress and Blouse, so deleting them leaves Abaya alone
        // at 4.50 for 3 items.
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        idle();
        screen.findViewById(R.id.btn_proceed_to_checkout).performClick();
        idle();
        assertEquals("Abaya", BasketSingleton.getBasketSingleton().getBasketProducts().get(0).getProductName());
        assertEquals(1, BasketSingleton.getBasketSingleton().getBasketProducts().size());
        assertEquals("4.50 KWD", text(screen.getWindow(), R.id.txt_total_cost));
        assertEquals("3 ITEMS", text(screen.getWindow(), R.id.txt_total_quantity));

        // Clears the checkout start recorded earlier, so the null check below sees only this tap.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.btn_proceed_to_checkout).performClick();
        // 4.50 is below the 5.0 minimum, so a dialog shows instead of checkout starting.
        assertEquals("Minimum order should be 5.0 KWD", text(ShadowDialog.getLatestDialog().getWindow(), R.id.tvMessage));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void guestGoesToTheLandingScreen() throws Exception {
        // With the guest flag set, no sign-in is done and the basket offers login rather than
        // checkout.
        MyApplication.getInstance().setGuestLogin(true);
        add("Shirt", "0.5", 2);
        ActivityBasketNew basket = openBasket();
        idle();
        assertEquals("Login", text(basket.getWindow(), R.id.btn_proceed_to_checkout));
        basket.findViewById(R.id.btn_proceed_to_checkout).performClick();
        startNext(basket, ActivityLanding.class);
    }
}

/*
 * Checks the order-history screen against the test data, where 1002 is the one current order and
 * 1001 the one delivered order. orders() signs in, opens menu entry 4 of the home page, and waits
 * for the current list's adapter before any row is read. The first test goes from the current row
 * to its charges dialog, then from the previous row to its details screen and a product's service
 * dialog. The second test presses reorder on that screen and reads what the app keeps in
 * MyApplication for checkout.
 */
package com.torrilin.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityCheckoutNew;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.models.OrderProducts;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class OrderHistoryTest extends AppTestBase {

    /**
     * The cast means an id that belongs to a view other than a TextView throws ClassCastException
     * instead of failing an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ActivityHomePage orders() throws Exception {
        ActivityHomePage home = openFromMenu(startNext(signIn(), ActivityHomePage.class), 4);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rcv_order_current)).getAdapter() != null);
        return home;
    }

    /** The delivered order (1001) is the one previous order. */
    private FragmentOrderDetails previousOrderDetails() throws Exception {
        // Position 0 is the only row, because the history list holds just order 1001.
        ActivityHomePage home = orders();
        ((RecyclerView) home.findViewById(R.id.rcv_order_history)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // FragmentOrderDetails is started as an activity (the tests use its window), so startNext
        // finds it from the home page.
        return startNext(home, FragmentOrderDetails.class);
    }

    @Test
    public void historySplitsCurrentFromPreviousOrdersWithChargesAndDetails() throws Exception {
        ActivityHomePage home = orders();
        RecyclerView current = (RecyclerView) home.findViewById(R.id.rcv_order_current);
        RecyclerView previous = (RecyclerView) home.findViewById(R.id.rcv_order_history);
        // Each list has exactly one row, so the current and previous orders are split by the
        // order's state and are not duplicated.
        assertEquals(1, current.getAdapter().getItemCount());
        assertEquals(1, previous.getAdapter().getItemCount());
        View row = current.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1002", text(row, R.id.txt_order_id));
        // The expected date is tomorrow, with weekday, month name, two-digit day and year and no
        // comma after the weekday. Locale.US keeps the names in English whatever the device locale
        // is.
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("EEEE MMMM dd, yyyy", Locale.US)), text(row, R.id.txt_expected_date));
        // The row shows two decimals ("6.00"), while the charges dialog below shows three
        // ("6.000") for the same order.
        assertEquals("6.00 KWD", text(row, R.id.txt_total_price));
        // Equal widths mean the row stretches across the whole list; a row that wraps its content
        // would fail here.
        assertEquals(current.getWidth(), row.getWidth());

        // Only the order-id text is clicked, and getLatestDialog picks up the charges dialog it
        // opens.
        row.findViewById(R.id.txt_order_id).performClick();
        Dialog charges = ShadowDialog.getLatestDialog();
        assertEquals("ORDER 1002", text(charges.getWindow().getDecorView(), R.id.txt_order_id));
        // The discount is 1.000, and the subtotal 6.000 equals the row's total of 6.00.
        assertEquals("1.000 KWD", text(charges.getWindow().getDecorView(), R.id.txt_discount_cost));
        assertEquals("6.000 KWD", text(charges.getWindow().getDecorView(), R.id.txt_sub_total_cost));
        charges.findViewById(R.id.img_menu_close).performClick();
        // The close icon has to dismiss the dialog, not just hide its content.
        assertFalse(charges.isShowing());

        assertEquals("1001", text(previous.findViewHolderForAdapterPosition(0).itemView, R.id.txt_order_id));
        assertEquals(previous.getWidth(), previous.findViewHolderForAdapterPosition(0).itemView.getWidth());
        previous.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentOrderDetails details = startNext(home, FragmentOrderDetails.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("ORDER 1001", text(screen, R.id.tvOrderTitle));
        // Seven does not match the three product lines the reorder test finds for this order, so
        // the label does not count lines; the shirts alone account for 4.
        assertEquals("7 ITEMS", text(screen, R.id.txt_total_quantity));
        // The amount and the payment method are joined into one bracketed string.
        assertEquals("(4.50 KWD through Cash on Delivery)", text(screen, R.id.txt_payment_type));
        RecyclerView products = (RecyclerView) details.findViewById(R.id.rcv_products);
        assertEquals("Shirt", text(products.findViewHolderForAdapterPosition(0).itemView, R.id.txt_product_name));
        // Clicking a product row opens a dialog that names that product's service.
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Wash & Iron", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_service_name));
    }

    @Test
    public void reorderStartsCheckoutWithTheOrdersProducts() throws Exception {
        FragmentOrderDetails details = previousOrderDetails();
        details.findViewById(R.id.btnReoder).performClick();
        // Pressing reorder must start checkout. The products are not read from the intent but from
        // MyApplication below.
        assertEquals(ActivityCheckoutNew.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // The reorder data is held by the application object, so it is still there when checkout
        // starts.
        OrderProducts reorder = MyApplication.getInstance().getOrderProducts();
        assertTrue(reorder.isReoder());
        assertEquals("1001", reorder.getParentOrderId());
        // The parent id ties the new basket to order 1001, and the subtotal is a three-decimal
        // string.
        assertEquals("6.000", reorder.getOrderSubTotal());
        assertEquals(3, reorder.getBasketProducts().size());
        // The first basket product is the shirt line. Its ids and quantity are compared as strings
        // ("1", "4").
        BasketSingleton.BasketProduct shirts = reorder.getBasketProducts().get(0);
        assertEquals("1", shirts.getProductId());
        assertEquals("4", shirts.getQuantity());
        assertEquals("1", shirts.getBasketServices().get(0).getServiceId());
    }
}

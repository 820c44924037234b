/*
 * Walks the checkout flow against the server. It covers the delivery step with its date and slot
 * pickers and address list; adding, editing and deleting addresses; and the confirmation screen's
 * charges, coupon and wallet split. It ends with placing the order, paid by wallet or KNET. Each
 * test signs in, fills the basket with basketOfShirts and opens the delivery step, and
 * fillDelivery and confirmation chain the steps so later tests start from a filled order. Dialogs
 * are found through ShadowDialog.getLatestDialog, so helpers pass in the dialog seen before a tap
 * to tell a newly opened picker from the old one. The sums rest on a 1.000 delivery charge and an
 * 8.500 wallet balance.
 */
package com.torrilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.PaymentOrderSingleton;
import com.torrilin.customviews.Dialogs.DialogOtp;
import com.torrilin.models.DataUser;
import com.torrilin.utils.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CheckoutTest extends AppTestBase {

    /** Picks the date in the date picker that the tap opened. */
    private static void pickDate(View dateField, int daysFromToday) {
        dateField.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so the month needs
        // no adjustment.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The slot picker comes later than this idle, which is why answerSlots polls for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the slot picker that follows a date and answers it with this button. */
    private void answerSlots(Dialog before, int button) throws Exception {
        // The latest dialog stays the previous picker until the new one shows, so it must differ
        // from before. The date picker is a platform AlertDialog, not the support AlertDialog
        // checked for, so it never matches.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the slot picker that follows a date and takes its first slot. */
    private void takeFirstSlot(Dialog before) throws Exception {
        answerSlots(before, DialogInterface.BUTTON_POSITIVE);
    }

    private static RecyclerView addresses(ActivityCheckoutNew checkout) {
        return (RecyclerView) checkout.findViewById(R.id.rcv_address);
    }

    /** Opens the delivery step with the addresses loaded and their list shown. */
    private ActivityCheckoutNew openDelivery() throws Exception {
        ActivityCheckoutNew checkout = start(ActivityCheckoutNew.class);
        // An adapter appears once the addresses have arrived, but the list shows rows only after
        // the drop-down is opened.
        waitFor(() -> addresses(checkout).getAdapter() != null);
        checkout.findViewById(R.id.img_drop_down).performClick();
        waitFor(() -> addresses(checkout).getChildCount() > 0);
        return checkout;
    }

    /** The address row at this position, scrolled into view. */
    private View row(ActivityCheckoutNew checkout, int position) {
        // The RecyclerView binds holders only for rows laid out on screen, so without the scroll
        // and idle, findViewHolderForAdapterPosition returns null.
        addresses(checkout).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return addresses(checkout).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fills the delivery step (pickup tomorrow, drop-off in three days, the Office address) and goes on. */
    private void fillDelivery(ActivityCheckoutNew checkout) throws Exception {
        ViewGroup pickup = (ViewGroup) checkout.findViewById(R.id.ll_pickup);
        ViewGroup dropOff = (ViewGroup) checkout.findViewById(R.id.ll_drop_off);
        pickDate(pickup.findViewById(R.id.txt_date), 1);
        // Null is enough here, because no slot picker has shown yet in this test.
        takeFirstSlot(null);
        // Kept so that the drop-off wait does not accept the pickup picker, which is still the
        // latest support AlertDialog.
        Dialog pickupSlots = ShadowDialog.getLatestDialog();
        pickDate(dropOff.findViewById(R.id.txt_date), 3);
        takeFirstSlot(pickupSlots);
        checkout.findViewById(R.id.frm_hanger_box).performClick();
        ((EditText) checkout.findViewById(R.id.edt_extra_note)).setText("Ring twice");
        // Row 1 is the Office address, whose id 202 the order carries afterwards.
        row(checkout, 1).performClick();
        // The caller checks that this forward tap started the confirmation.
        checkout.findViewById(R.id.img_forward).performClick();
    }

    /** Puts shirts (0.750 each) in the basket and hands the basket on to checkout, as the basket screen does. */
    private static void basketOfShirts(int quantity) {
        BasketSingleton.BasketProduct shirt = new BasketSingleton.BasketProduct();
        shirt.setProductId("1");
        shirt.setProductName("Shirt");
        shirt.setMaterialId("1");
        shirt.setQuantity(String.valueOf(quantity));
        BasketSingleton.BasketServices service = new BasketSingleton.BasketServices();
        service.setServiceId("2");
        service.setServiceName("Wash & Iron");
        service.setServicePrice("0.750");
        shirt.setBasketServices(new ArrayList<BasketSingleton.BasketServices>());
        shirt.getBasketServices().add(service);
        // The line price is 0.75 x quantity, e.g. 8 shirts give 6.0; each call adds a separate
        // line to the basket.
        shirt.setProductPrice(String.valueOf(0.75 * quantity));
        BasketSingleton.getBasketSingleton().addBasketProducts(shirt);
        Utility.addProductsToBasket();
    }

    @Test
    public void deliveryStepChecksItsFieldsThenHandsTheOrderOn() throws Exception {
        signIn();
        basketOfShirts(8);
        ActivityCheckoutNew checkout = openDelivery();
        // The signed-in account has two addresses here; adding one later makes three.
        assertEquals(2, addresses(checkout).getAdapter().getItemCount());

        checkout.findViewById(R.id.img_forward).performClick();
        // With nothing filled in, the first check to fail is the pickup date.
        assertEquals(checkout.getString(R.string.valid_pick_date), ShadowToast.getTextOfLatestToast());

        fillDelivery(checkout);
        startNext(checkout, ActivityConfirmation.class);
        PaymentOrderSingleton order = PaymentOrderSingleton.getOrderSingleton();
        assertEquals("202", order.getAddress().getAddressId());
        // The first slot in each picker is the 09:00 to 11:00 one, and the pickup time keeps only
        // its start.
        assertEquals("09:00:00-11:00:00", order.getvPickupTimeSlot());
        assertEquals("09:00:00", order.getTimePickup());
        assertEquals("y", order.getIsHangerbox());
        assertEquals("Ring twice", order.getAdditionalNote());
    }

    @Test
    public void aSlotPickerClosedWithCancelLeavesNoSlotChosen() throws Exception {
        signIn();
        basketOfShirts(8);
        ActivityCheckoutNew checkout = openDelivery();
        ViewGroup pickup = (ViewGroup) checkout.findViewById(R.id.ll_pickup);
        ViewGroup dropOff = (ViewGroup) checkout.findViewById(R.id.ll_drop_off);
        pickDate(pickup.findViewById(R.id.txt_date), 1);
        takeFirstSlot(null);
        Dialog slots = ShadowDialog.getLatestDialog();
        // Choosing a new pickup date and then cancelling its slot picker drops the slot taken for
        // the first date.
        pickDate(pickup.findViewById(R.id.txt_date), 2);
        answerSlots(slots, DialogInterface.BUTTON_NEGATIVE);
        dropOff.findViewById(R.id.txt_date).performClick();
        // The tap on the drop-off date is refused with the pickup-time message.
        assertEquals(checkout.getString(R.string.valid_pick_time), ShadowToast.getTextOfLatestToast());

        slots = ShadowDialog.getLatestDialog();
        // Tapping the time field opens the slot picker directly, without picking a new date.
        pickup.findViewById(R.id.txt_time).performClick();
        takeFirstSlot(slots);
        slots = ShadowDialog.getLatestDialog();
        pickDate(dropOff.findViewById(R.id.txt_date), 3);
        // Cancelling the drop-off slots leaves the drop-off time empty, which the forward button
        // then reports.
        answerSlots(slots, DialogInterface.BUTTON_NEGATIVE);
        checkout.findViewById(R.id.img_forward).performClick();
        assertEquals(checkout.getString(R.string.valid_drop_time), ShadowToast.getTextOfLatestToast());
    }

    private static void type(ActivityAddNewAddress screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addressesAreAddedEditedAndDeletedFromTheDeliveryStep() throws Exception {
        signIn();
        basketOfShirts(8);
        ActivityCheckoutNew checkout = openDelivery();
        checkout.findViewById(R.id.btn_add_new_address).performClick();
        // The add button starts the address screen, which the test then drives directly.
        ActivityAddNewAddress add = startNext(checkout, ActivityAddNewAddress.class);
        add.findViewById(R.id.btn_done).performClick();
        // Validation reports the empty block first, as a field error rather than a toast.
        assertEquals("Please enter Block", ((EditText) add.findViewById(R.id.edt_block)).getError().toString());

        type(add, R.id.edt_block, "3");
        type(add, R.id.edt_street, "Gulf Rd");
        type(add, R.id.edt_address_title, "Beach");
        type(add, R.id.edt_house, "9");
        add.findViewById(R.id.btn_done).performClick();
        // The city is checked after the text fields and is reported by toast.
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        RecyclerView cities = (RecyclerView) add.findViewById(R.id.rcv_city);
        waitFor(() -> cities.getAdapter() != null);
        // The cities come on start and again on resume; the list keeps one divider and one header decoration.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // The decorations are read from RecyclerView's private field by reflection; a count of two
        // means the second load added none.
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(cities, "mItemDecorations")).size());
        add.findViewById(R.id.txt_city_header).performClick();
        waitFor(() -> cities.getChildCount() > 0);
        // Picking the first city completes the form, and the screen finishes once the save has
        // gone through.
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        add.findViewById(R.id.btn_done).performClick();
        waitFor(add::isFinishing);

        // The checkout is reopened each time so that the address list is fetched again.
        checkout = openDelivery();
        assertEquals(3, addresses(checkout).getAdapter().getItemCount());
        // The new Beach address is last, at position 2.
        row(checkout, 2).findViewById(R.id.txt_edit).performClick();
        ActivityAddNewAddress edit = startNext(checkout, ActivityAddNewAddress.class);
        // The edit screen opens filled in from the chosen row.
        assertEquals("Gulf Rd", ((EditText) edit.findViewById(R.id.edt_street)).getText().toString());
        type(edit, R.id.edt_street, "Arabian Gulf St");
        edit.findViewById(R.id.btn_done).performClick();
        waitFor(edit::isFinishing);

        checkout = openDelivery();
        View beach = row(checkout, 2);
        assertTrue(((TextView) beach.findViewById(R.id.txt_address)).getText().toString().contains("Arabian Gulf St"));
        beach.findViewById(R.id.txt_delete).performClick();
        RecyclerView left = addresses(checkout);
        // The deletion is complete once the adapter is back to two addresses.
        waitFor(() -> left.getAdapter().getItemCount() == 2);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Goes through the delivery step to the confirmation with its charges and wallet loaded. */
    private ActivityConfirmation confirmation() throws Exception {
        ActivityCheckoutNew checkout = openDelivery();
        fillDelivery(checkout);
        ActivityConfirmation confirmation = startNext(checkout, ActivityConfirmation.class);
        // The delivery charge and the wallet balance arrive separately, so both texts are waited
        // for.
        waitFor(() -> text(confirmation, R.id.txt_delivery_charge).endsWith("KWD") && text(confirmation, R.id.tvWalletInfo).contains("KWD"));
        return confirmation;
    }

    /** Places the order and opens the summary that the answer starts. */
    private ActivityOrdereSummaryNew placeOrder(ActivityConfirmation confirmation) throws Exception {
        confirmation.findViewById(R.id.btn_place_order).performClick();
        // peek leaves the intent queued for startNext, which takes it and checks its class again.
        waitFor(() -> shadowOf(confirmation).peekNextStartedActivity() != null
                && shadowOf(confirmation).peekNextStartedActivity().getComponent().getClassName().equals(ActivityOrdereSummaryNew.class.getName()));
        return startNext(confirmation, ActivityOrdereSummaryNew.class);
    }

    @Test
    public void confirmationAddsDeliveryTakesCouponAndWalletAndPlacesTheOrder() throws Exception {
        signIn();
        basketOfShirts(8);
        ActivityConfirmation confirmation = confirmation();
        // 6.000 is 8 x 0.750; adding the 1.000 delivery gives 7.000, which the 8.500 wallet
        // covers, leaving 0.00 for another payment method.
        assertEquals("6.000 KWD", text(confirmation, R.id.txt_item_charge));
        assertEquals("7.000 KWD", text(confirmation, R.id.txt_total_cost));
        assertTrue(text(confirmation, R.id.tvBalanceInfo).contains("7.000"));
        assertTrue(text(confirmation, R.id.tvPaymentMethodInfo).contains("0.00 KWD"));
        confirmation.findViewById(R.id.txt_title_items).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_products);
        assertEquals(2, items.getAdapter().getItemCount()); // the shirts and the totals
        // The totals row spans the list's full width, like the basket footer.
        assertEquals(items.getWidth(), items.getChildAt(1).getWidth());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) confirmation.findViewById(R.id.edtCouponCode)).setText("NOPE10");
        confirmation.findViewById(R.id.txtApply).performClick();
        waitFor(() -> "This coupon code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown coupon leaves the total at 7.000.
        assertEquals("7.000 KWD", text(confirmation, R.id.txt_total_cost));
        ((EditText) confirmation.findViewById(R.id.edtCouponCode)).setText("FLAT1");
        confirmation.findViewById(R.id.txtApply).performClick();
        // FLAT1 takes 1.0 off 7.000. The discounted total shows with one decimal as 6.0 KWD, and
        // the apply button then shows the discount.
        waitFor(() -> text(confirmation, R.id.txt_total_cost).equals("6.0 KWD"));
        assertEquals("1.0 KWD", text(confirmation, R.id.txtApply));

        ActivityOrdereSummaryNew summary = placeOrder(confirmation);
        // The wallet pays the whole 6.000, so the order is logged as Wallet.
        assertTrue(server.log().contains("ORDER 1003 for " + EMAIL + ": 6.000 KWD, Wallet, 6.000 KWD from the wallet"));
        // The summary shows the order number and paid total taken from the server's answer.
        assertEquals("1003", text(summary, R.id.txt_order_id));
        assertEquals("6.000 KWD", text(summary, R.id.txt_total_price));
        // A wallet-paid order empties the basket straight away.
        assertTrue(BasketSingleton.getBasketSingleton().getBasketProducts().isEmpty());

        summary.findViewById(R.id.btn_order_detial).performClick();
        RecyclerView products = (RecyclerView) summary.findViewById(R.id.rcv_products);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals(products.getWidth(), products.getChildAt(1).getWidth());
        // Tapping an item opens its services, here the single Wash & Iron.
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Wash & Iron", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_service_name)).getText().toString());
    }

    @Test
    public void knetShowsThePaymentPageThenTheResultOrTheError() throws Exception {
        signIn();
        basketOfShirts(10);
        // Two calls put two separate shirt lines in the basket, 10 and 4.
        basketOfShirts(4);
        ActivityConfirmation confirmation = confirmation();
        // 14 shirts give 10.500, plus 1.000 delivery makes 11.500. The 8.500 wallet leaves 3.000
        // for the payment method, and 2.000 after FLAT1.
        assertEquals("11.500 KWD", text(confirmation, R.id.txt_total_cost));
        assertTrue(text(confirmation, R.id.tvPaymentMethodInfo).contains("3.000 KWD"));
        ((EditText) confirmation.findViewById(R.id.edtCouponCode)).setText("FLAT1");
        confirmation.findViewById(R.id.txtApply).performClick();
        waitFor(() -> text(confirmation, R.id.txt_total_cost).equals("10.5 KWD"));
        assertTrue(text(confirmation, R.id.tvPaymentMethodInfo).contains("2.000 KWD"));
        confirmation.findViewById(R.id.frm_knet).performClick();
        // The summary's intent is kept so that fresh summaries can be started with it for the
        // success and failure cases.
        Intent placed = placeOrder(confirmation).getIntent();
        assertTrue(server.log().contains("ORDER 1003 for " + EMAIL + ": 10.500 KWD, KNET, 8.500 KWD from the wallet"));

        // A summary started with the placed intent loads the KNET page. The URL's query carries
        // the wallet share, the order id, the transaction key extra and the totals.
        ActivityOrdereSummaryNew paid = start(ActivityOrdereSummaryNew.class, placed);
        WebView page = (WebView) paid.findViewById(R.id.webview);
        assertEquals("https://pay-portal.example/knetphp/ws1/order.php?walletAmount=8.500&iOrderID=1003&ORDERTRANSKEY="
                + placed.getStringExtra("ORDERTRANSKEY") + "&dOrderSubTotal=10.500&dDeliveryCharge=1.000&dOrderTotal=10.5", shadowOf(page).getLastLoadedUrl());
        // Until the payment result arrives, the basket still holds both shirt lines.
        assertEquals(2, BasketSingleton.getBasketSingleton().getBasketProducts().size());
        // Robolectric's WebView loads nothing, so the gateway's result page is reported straight
        // to the page client.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://pay-portal.example/knetphp/ws1/result.php?PaymentID=771&Result=CAPTURED&TranID=88");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.lnrKnetProperties).getVisibility());
        assertEquals("771", text(paid, R.id.txt_pay_id));
        assertEquals("88", text(paid, R.id.txt_trans_id));
        // A CAPTURED result shows the payment and transaction ids and empties the basket.
        assertTrue(BasketSingleton.getBasketSingleton().getBasketProducts().isEmpty());

        ActivityOrdereSummaryNew failed = start(ActivityOrdereSummaryNew.class, placed);
        WebView again = (WebView) failed.findViewById(R.id.webview);
        // The error page's Ref arrives URL-encoded and is shown decoded.
        shadowOf(again).getWebViewClient().onPageFinished(again, "https://pay-portal.example/knetphp/ws1/error.php?PaymentID=772&Ref=Not%20paid");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.lnr_order_fail).getVisibility());
        assertEquals("Not paid", text(failed, R.id.txt_fl_ref_id));
    }

    @Test
    public void walletThatCoversTheDiscountedTotalPaysItAfterKnetWasPicked() throws Exception {
        signIn();
        basketOfShirts(10);
        basketOfShirts(1); // 8.250 and 1.000 delivery: more than the 8.500 in the wallet
        ActivityCheckoutNew checkout = openDelivery();
        fillDelivery(checkout);
        // Set after the delivery step and before confirmation starts, so confirmation shows it;
        // the literal percent sign must appear unchanged after the House prefix.
        PaymentOrderSingleton.getOrderSingleton().getAddress().setAddressLine4("7, 100% Tower");
        ActivityConfirmation confirmation = startNext(checkout, ActivityConfirmation.class);
        assertTrue(text(confirmation, R.id.txt_address).endsWith("House 7, 100% Tower"));
        waitFor(() -> text(confirmation, R.id.tvWalletInfo).contains("KWD"));
        // 8.250 plus 1.000 delivery is 9.250, and the 8.500 wallet leaves 0.750 for the other
        // method.
        assertTrue(text(confirmation, R.id.tvPaymentMethodInfo).contains("0.750 KWD"));

        // Wallet and then KNET are picked before the coupon, so KNET is the method chosen last.
        confirmation.findViewById(R.id.frm_wallet).performClick();
        confirmation.findViewById(R.id.frm_knet).performClick();
        ((EditText) confirmation.findViewById(R.id.edtCouponCode)).setText("FLAT1");
        confirmation.findViewById(R.id.txtApply).performClick();
        // FLAT1 brings the total down to 8.25, which the 8.500 wallet now covers.
        waitFor(() -> text(confirmation, R.id.txt_total_cost).equals("8.25 KWD"));
        // Picking the wallet again after the coupon makes it pay the whole 8.250, as the logged
        // order shows.
        confirmation.findViewById(R.id.frm_wallet).performClick();
        assertTrue(text(confirmation, R.id.tvBalanceInfo).contains("8.250 KWD"));

        ActivityOrdereSummaryNew summary = placeOrder(confirmation);
        assertTrue(server.log().contains("ORDER 1003 for " + EMAIL + ": 8.250 KWD, Wallet, 8.250 KWD from the wallet"));
        assertEquals(View.GONE, summary.findViewById(R.id.lnr_payment).getVisibility()); // no KNET page
    }

    @Test
    public void anUnverifiedAccountIsAskedToVerifyItsPhone() throws Exception {
        signIn();
        basketOfShirts(8);
        ActivityConfirmation confirmation = confirmation();
        // The address is removed meanwhile, so the server refuses the order and says why.
        HashMap<String, String> office = new HashMap<>();
        office.put("addressId", "202");
        request("https://shop.example/app/wsv2/user/remove_address", office);
        confirmation.findViewById(R.id.btn_place_order).performClick();
        // The server's reason for refusing the order is shown as a toast.
        waitFor(() -> "Please choose a delivery address.".equals(ShadowToast.getTextOfLatestToast()));

        // An account signed up without entering its code, as the sign-up screen leaves it.
        HashMap<String, String> signUp = new HashMap<>();
        String[] fields = {"firstName", "Sara", "lastName", "Ali", "phoneNumber", "+96550009999", "emailAddress", "sara@example.com",
                "password", "secret1", "addressLine1", "1", "addressLine2", "Main St", "addressLine4", "2", "cityId", "11"};
        // The array holds key, value pairs, read two at a time.
        for (int i = 0; i < fields.length; i += 2) signUp.put(fields[i], fields[i + 1]);
        String answer = request("https://api.example/app/wsv2/user/register", signUp);
        // Saving the new, unverified user replaces the signed-in account for the next order
        // attempt.
        MyApplication.getInstance().getAppPreference().saveLoogedInUser(new Gson().fromJson(answer, DataUser.class).getDATA());

        confirmation.findViewById(R.id.btn_place_order).performClick();
        // For this account the order is met by an alert, whose positive button leads to the OTP
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOtp);
        // The OTP dialog opens together with the code-sent message.
        assertEquals(confirmation.getString(R.string.success_otp_send), ShadowToast.getTextOfLatestToast());

        server.stop(); // offline, the balance never arrives and a tap on the wallet changes nothing
        ActivityConfirmation offline = start(ActivityConfirmation.class);
        offline.findViewById(R.id.frm_wallet).performClick();
        assertEquals("", text(offline, R.id.tvPaymentMethodInfo));
    }
}

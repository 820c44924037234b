/*
 * Checks order tracking on the home page along two paths. The first starts at a current order's
 * track button (menu entry 4). The second starts at the order picker of menu entry 5 for the
 * delivered order and ends with a rating sent to the test server. Expected dates come from day(),
 * relative to today, so the server's order dates must be set relative to the current day as well.
 * Each step that changes the screen is followed by waitFor before any view is read.
 */
package com.torrilin.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class TrackOrderTest extends AppTestBase {

    /**
     * The pattern puts a comma after the weekday, unlike the order-history row. A negative offset
     * counts back, so day(-8) is eight days ago.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("EEEE, MMMM dd, yyyy", Locale.US));
    }

    /**
     * The lookup searches the whole home hierarchy and returns the first view with that id.
     */
    private static String text(ActivityHomePage home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void trackingACurrentOrderChecksItsStepAndShowsItsDates() throws Exception {
        ActivityHomePage home = openFromMenu(startNext(signIn(), ActivityHomePage.class), 4);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rcv_order_current)).getAdapter() != null);
        ((RecyclerView) home.findViewById(R.id.rcv_order_current)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btnTrackOrder).performClick();
        // Right after the click the status view may not exist yet, so the wait checks for null
        // before it checks visibility.
        waitFor(() -> home.findViewById(R.id.txt_status_type) != null && home.findViewById(R.id.txt_status_type).getVisibility() == View.VISIBLE);
        assertEquals("1002", text(home, R.id.txt_order_id));
        // status 3: at the laundry
        assertEquals("At the laundry", text(home, R.id.txt_status_type));
        // Of the three step buttons, only wash is checked for this status.
        assertTrue(((RadioButton) home.findViewById(R.id.rbWash)).isChecked());
        assertFalse(((RadioButton) home.findViewById(R.id.rbGoing)).isChecked());
        assertFalse(((RadioButton) home.findViewById(R.id.rbComing)).isChecked());
        // Pickup was yesterday. Delivery is tomorrow, the same day the history row gives as its
        // expected date.
        assertEquals(day(-1), text(home, R.id.tvPickUpDate));
        assertEquals(day(1), text(home, R.id.tvDeliveryDate));
        // The completion panel stays hidden while the order is not yet delivered.
        assertEquals(View.GONE, home.findViewById(R.id.rlv_complete).getVisibility());
    }

    @Test
    public void aDeliveredOrderPickedForTrackingOffersRating() throws Exception {
        ActivityHomePage home = openFromMenu(startNext(signIn(), ActivityHomePage.class), 5);
        // The picker list is built later, so both the view and its adapter are waited for.
        waitFor(() -> home.findViewById(R.id.rcvOrders) != null && ((RecyclerView) home.findViewById(R.id.rcvOrders)).getAdapter() != null);
        // Until an order is chosen, the order-id field holds a prompt instead of an id.
        assertEquals("Select order", text(home, R.id.txt_order_id));
        home.findViewById(R.id.txt_order_id).performClick();
        RecyclerView picker = (RecyclerView) home.findViewById(R.id.rcvOrders);
        // Clicking the field fills the picker; its first row is the delivered order 1001.
        waitFor(() -> picker.findViewHolderForAdapterPosition(0) != null);
        View delivered = picker.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1001", ((TextView) delivered.findViewById(R.id.txt_order_id)).getText().toString());
        delivered.performClick();
        // Choosing a delivered order shows the completion panel instead of the step buttons.
        waitFor(() -> home.findViewById(R.id.rlv_complete).getVisibility() == View.VISIBLE);
        // The delivery date was eight days ago and the pickup ten days ago, so two days lie
        // between them.
        assertEquals(day(-8), text(home, R.id.tvDeliveryDateComplete));
        assertEquals(day(-10), text(home, R.id.tvPickUpDateComplete));

        // The yes button opens the rating form, whose submit button is waited for before the bars
        // are set.
        home.findViewById(R.id.tvYES).performClick();
        waitFor(() -> home.findViewById(R.id.btn_submit) != null);
        ((SeekBar) home.findViewById(R.id.sbar_service_rate)).setProgress(4);
        ((SeekBar) home.findViewById(R.id.sbar_laundary_rate)).setProgress(3);
        ((EditText) home.findViewById(R.id.edt_comment)).setText("Very clean");
        home.findViewById(R.id.btn_submit).performClick();
        // Submitting closes the home activity, so the test waits for it to finish.
        waitFor(home::isFinishing);
        // The server log line carries the order id and both bar values, 4 and 3.
        assertTrue(server.log().contains("REVIEW of order 1001: service 4, laundry 3"));
        assertEquals("Thank you for your rating!", ShadowToast.getTextOfLatestToast());
        // After the rating, a new home activity is started.
        assertEquals(ActivityHomePage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

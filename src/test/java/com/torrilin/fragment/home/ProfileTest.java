/*
 * Robolectric tests for the profile screen (side-menu row 3) and the change-password screen (row
 * 14). The profile test loads the values, edits the names, picks a city from a dialog list and
 * saves them. The save must update the profile header, the stored preferences and the menu header,
 * and the values must come back when the profile is reopened. The other tests show a retry button
 * when the server is stopped and check the password form's local and server-side checks. The home
 * field holds the activity that the field helper reads.
 */
package com.torrilin.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

    private ActivityHomePage home;

    /**
     * Looks up an EditText on the current activity; it is usable only after a test has set home.
     */
    private EditText field(int id) {
        return (EditText) home.findViewById(id);
    }

    @Test
    public void profileShowsAndSavesEditsWithANewCity() throws Exception {
        home = startNext(signIn(), ActivityHomePage.class);
        openFromMenu(home, 3);
        waitFor(() -> "Ali".equals(field(R.id.edt_first_name).getText().toString()));
        // The email is shown in the field with id edt_otp.
        assertEquals(EMAIL, field(R.id.edt_otp).getText().toString());
        assertEquals("Salmiya", ((TextView) home.findViewById(R.id.edt_city)).getText().toString());

        // tvEdit serves as both the edit and the save button; this tap starts editing.
        home.tvEdit.performClick();
        field(R.id.edt_first_name).setText("Alia");
        field(R.id.edt_last_name).setText("Hamad");
        home.findViewById(R.id.edt_city).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rcv_city) != null);
        final RecyclerView cities = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_city);
        waitFor(() -> cities.findViewHolderForAdapterPosition(1) != null);
        // City row 1 spans the dialog list's width, and clicking it puts Sharq in the city field.
        assertEquals(cities.getWidth(), cities.findViewHolderForAdapterPosition(1).itemView.getWidth());
        cities.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Sharq", ((TextView) home.findViewById(R.id.edt_city)).getText().toString());

        // A blank phone is refused and nothing is sent
        field(R.id.edt_phone).setText(" ");
        // This tap tries to save: a phone of only a space fails the check, sets the field error
        // and sends no update_profile request.
        home.tvEdit.performClick();
        assertEquals("Please enter " + home.getString(R.string.PhoneNumber) + " Appropriatly.", field(R.id.edt_phone).getError().toString());
        assertFalse(server.log().toString().contains("user/update_profile"));

        field(R.id.edt_phone).setText("+96550001234");
        home.tvEdit.performClick();
        home.tvEdit.performClick();
        waitFor(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        // The save updates the profile header, the stored first name, and the name and surname in
        // menu row 0.
        assertEquals("Alia", ((TextView) home.findViewById(R.id.txt_name_primary)).getText().toString());
        assertEquals("Sharq", ((TextView) home.findViewById(R.id.txt_city_header)).getText().toString());
        assertEquals("Alia", MyApplication.getInstance().getAppPreference().getFirstName());
        View header = menuRow(home, 0);
        assertEquals("Alia", ((TextView) header.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("Hamad", ((TextView) header.findViewById(R.id.txt_user_sub_name)).getText().toString());

        // back to the profile from home: the saved values, not the ones first loaded
        openFromMenu(home, 2);
        openFromMenu(home, 3);
        // Waits for the new profile fragment's field to exist before reading it.
        waitFor(() -> home.findViewById(R.id.edt_first_name) != null && "Alia".equals(field(R.id.edt_first_name).getText().toString()));
        assertEquals("Sharq", ((TextView) home.findViewById(R.id.edt_city)).getText().toString());
    }

    @Test
    public void unreachableServerShowsTheErrorWithARetry() throws Exception {
        home = startNext(signIn(), ActivityHomePage.class);
        // The server is stopped before the profile opens, so its load fails.
        server.stop();
        openFromMenu(home, 3);
        // The retry button is looked for under the profile's lnr_root layout.
        waitFor(() -> home.findViewById(R.id.lnr_root).findViewById(R.id.btn_retry) != null);
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheCurrentPassword() throws Exception {
        home = startNext(signIn(), ActivityHomePage.class);
        openFromMenu(home, 14);
        waitFor(() -> home.findViewById(R.id.btnSend) != null);

        field(R.id.edtCurrentPassword).setText("wrong99");
        field(R.id.edtNewPassword).setText("clean77");
        field(R.id.edtConfirmPassword).setText("clean78");
        home.findViewById(R.id.btnSend).performClick();
        // A confirmation that does not match is caught on the field, and no change_password
        // request is logged.
        assertEquals(home.getString(R.string.valid_confirm_not_match), field(R.id.edtConfirmPassword).getError().toString());
        assertFalse(server.log().toString().contains("user/change_password"));

        field(R.id.edtConfirmPassword).setText("clean77");
        home.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "Your current password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong current password is sent and refused by the server, and the field is then
        // cleared.
        assertEquals("", field(R.id.edtCurrentPassword).getText().toString());

        field(R.id.edtCurrentPassword).setText(PASSWORD);
        home.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful change the new password field is emptied.
        assertEquals("", field(R.id.edtNewPassword).getText().toString());
    }
}

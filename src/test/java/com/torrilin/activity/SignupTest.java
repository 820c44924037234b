/*
 * Tests the signup screen: form validation, picking a country code and a city from list dialogs,
 * and verifying the phone with a one-time code, plus the Facebook path that asks for an e-mail and
 * phone. Registering hands over to the login screen with the e-mail filled in and the OTP dialog
 * open. lastCode and clickRow are shared with other tests in the package.
 */
package com.torrilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.common.MyApplication;
import com.torrilin.customviews.Dialogs.DialogOtp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

public class SignupTest extends AppTestBase {

    /** The last code the server "sent" by SMS or e-mail (its log stands in for the gateway). */
    static String lastCode(List<String> log) {
        // Keeps the last matching entry and returns what follows its last ": ", so an entry "SMS
        // to x: 4821" yields "4821"; with no matching entry line stays null and substring throws
        // NullPointerException.
        String line = null;
        for (String l : log) {
            if (l.startsWith("SMS to") || l.startsWith("MAIL to")) line = l;
        }
        return line.substring(line.lastIndexOf(": ") + 2);
    }

    /** Taps a row of a list that is on screen, once the list shows it. */
    void clickRow(final RecyclerView list, final int position) throws Exception {
        // Waits for the row's view holder as well as the adapter, since a row not yet laid out has
        // no holder to click.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Draining the main looper lets the click's effects, such as closing the picker, run
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signUpThenVerifyThePhoneByOtp() throws Exception {
        ActivityLanding landing = start(ActivityLanding.class);
        landing.findViewById(R.id.btn_signup).performClick();
        final ActivitySignup signup = startNext(landing, ActivitySignup.class);

        // An empty form shows its errors and sends nothing
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals(signup.getString(R.string.error_validation_firstname), ((EditText) signup.findViewById(R.id.edt_first_name)).getError().toString());
        assertEquals(signup.getString(R.string.error_validation_email), ((EditText) signup.findViewById(R.id.edt_otp)).getError().toString());

        type(signup, R.id.edt_first_name, "Sara");
        type(signup, R.id.edt_last_name, "Ahmad");
        type(signup, R.id.edt_otp, "sara@example.com");
        type(signup, R.id.edt_passsword, "secret7");
        // The phone is typed without a country code; the code comes from the picker below.
        type(signup, R.id.edt_phone, "60001111");
        type(signup, R.id.edt_block, "3");
        type(signup, R.id.edt_street, "Gulf Rd");
        type(signup, R.id.edt_apartment, "9");

        signup.findViewById(R.id.txt_country_code).performClick();
        Dialog countries = ShadowDialog.getLatestDialog();
        RecyclerView codes = (RecyclerView) countries.findViewById(R.id.rcv_city);
        waitFor(() -> codes.getChildCount() > 0);
        // The first country row spans the whole list width.
        assertEquals(codes.getWidth(), codes.getChildAt(0).getWidth());
        clickRow(codes, 0);
        // Row 0 of the country list is +965.
        assertEquals("+965", ((TextView) signup.findViewById(R.id.txt_country_code)).getText().toString());

        // The city list is loaded separately and must be present before the city picker is opened.
        waitFor(() -> signup.cityList != null);
        signup.findViewById(R.id.txt_city_header).performClick();
        clickRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_city), 0);
        assertEquals("Kuwait City", ((TextView) signup.findViewById(R.id.txt_city_header)).getText().toString());
        // Picking from the lists sends no registration; only the signup button does.
        assertFalse(server.log().toString().contains("user/register"));

        signup.findViewById(R.id.btn_signup).performClick();
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        ActivityLogin login = startNext(signup, ActivityLogin.class);
        assertEquals("sara@example.com", ((EditText) login.findViewById(R.id.edt_otp)).getText().toString());
        // The login screen opens with the OTP dialog already showing as the latest dialog.
        final Dialog otp = ShadowDialog.getLatestDialog();
        assertTrue(otp instanceof DialogOtp);
        assertTrue(otp.findViewById(R.id.edt_otp).getWidth() >= 248); // a dialog at least 280dp wide, less its padding

        // A wrong code shows the server's message and offers to resend it
        ((EditText) otp.findViewById(R.id.edt_otp)).setText("0000");
        otp.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> otp.findViewById(R.id.btnResend).getVisibility() == View.VISIBLE);
        assertEquals("The code is not correct. Please try again or resend it.", ShadowToast.getTextOfLatestToast());
        otp.findViewById(R.id.btnResend).performClick();
        waitFor(() -> server.log().toString().contains("user/resend_verification_sms SUCCESS"));

        ((EditText) otp.findViewById(R.id.edt_otp)).setText(lastCode(server.log()));
        otp.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> !otp.isShowing());
        assertEquals(login.getString(R.string.otp_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSignUpTakesThePhoneWithTheChosenCountryCode() throws Exception {
        final ActivitySignup signup = start(ActivitySignup.class);
        Method parse = ActivitySignup.class.getDeclaredMethod("parseFacebokUser", JSONObject.class);
        parse.setAccessible(true);
        // The private parser is called by reflection with a profile that has no account, which
        // opens the registration dialog.
        parse.invoke(signup, new JSONObject("{\"id\":\"10150002\",\"name\":\"Huda Ali\",\"first_name\":\"Huda\",\"last_name\":\"Ali\","
                + "\"picture\":{\"data\":{\"url\":\"https://graph.example/huda.jpg\"}}}"));
        waitFor(() -> signup.dialog != null && signup.dialog.isShowing());
        ((EditText) signup.dialog.findViewById(R.id.edt_email_verification)).setText("huda@example.com");
        ((EditText) signup.dialog.findViewById(R.id.edt_phone)).setText("60005555");
        signup.dialog.findViewById(R.id.btn_verification_send).performClick();
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        // The stored phone is the country code joined to the typed digits: "+965" + "60005555"
        // gives "+96560005555".
        assertEquals("+96560005555", MyApplication.getInstance().getAppPreference().getUser().getPhoneNumber());
    }
}

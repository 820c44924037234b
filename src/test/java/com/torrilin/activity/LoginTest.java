/*
 * Drives the login screen end to end under Robolectric, starting activities through the shared
 * test base and checking the fake server's log, the toasts and which screen opens next. Each test
 * walks one path: a rejected then accepted password, an unverified account that must confirm its
 * phone by code first, a three-step password reset, and a Facebook profile that either completes a
 * registration or signs an existing account in. The private helpers share the landing-to-login
 * route and the final check that the home page was launched. Verification codes are read back from
 * the server log through SignupTest.lastCode.
 */
package com.torrilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.common.AppPreference;
import com.torrilin.common.MyApplication;
import com.torrilin.customviews.Dialogs.DialogOtp;
import com.torrilin.utils.FbLoginHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class LoginTest extends AppTestBase {

    /**
     * Goes from the landing page to the login page the way a user does and submits the given pair,
     * returning the login activity so a test can inspect errors or retry on the same screen; the
     * field with id edt_otp takes the e-mail here.
     */
    private ActivityLogin logIn(String email, String password) {
        ActivityLanding landing = start(ActivityLanding.class);
        landing.findViewById(R.id.btn_login).performClick();
        ActivityLogin login = startNext(landing, ActivityLogin.class);
        ((EditText) login.findViewById(R.id.edt_otp)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.frm_btn_login).performClick();
        return login;
    }

    /**
     * Waits until the activity has queued a launch, then takes it and requires it to be the home
     * page; peekNextStartedActivity in the condition leaves the launch queued, while
     * getNextStartedActivity consumes it.
     */
    private void waitForHome(final android.app.Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(ActivityHomePage.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheMessageThenTheRightOneOpensHome() throws Exception {
        // The guest flag is set on purpose so the last assertion can show that a normal login
        // clears it.
        MyApplication.getInstance().setGuestLogin(true);
        // "ali@" fails the e-mail check on the device, so the field shows the error and no
        // user/login request reaches the server.
        ActivityLogin login = logIn("ali@", PASSWORD);
        assertEquals(login.getString(R.string.error_validation_email), ((EditText) login.findViewById(R.id.edt_otp)).getError().toString());
        // toString() on the log makes this a substring search across all entries rather than a
        // match on one exact entry.
        assertFalse(server.log().toString().contains("user/login"));

        ((EditText) login.findViewById(R.id.edt_otp)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.edt_password)).setText("laundry2");
        login.findViewById(R.id.frm_btn_login).performClick();
        // After the server rejects the password, its message shows as a toast and the password
        // field is emptied, which is why the right password is typed again below.
        waitFor(() -> "The e-mail address or the password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) login.findViewById(R.id.edt_password)).getText().toString());

        ((EditText) login.findViewById(R.id.edt_password)).setText(PASSWORD);
        login.findViewById(R.id.frm_btn_login).performClick();
        waitForHome(login);
        // The first name comes from the server's answer for EMAIL, and the login type is recorded
        // as a normal login rather than Facebook.
        assertEquals("Ali", MyApplication.getInstance().getAppPreference().getFirstName());
        assertEquals(AppPreference.LoggedInType.NORMAL.getCode(), MyApplication.getInstance().getAppPreference().getLoggedInType());
        assertFalse(MyApplication.getInstance().getGuestLogin());
    }

    @Test
    public void unverifiedAccountResendsTheOtpThenLogsIn() throws Exception {
        // The account is created straight through the register endpoint, not the signup screen, so
        // it exists but its phone is not yet verified.
        Map<String, String> params = new HashMap<>();
        params.put("firstName", "Noor");
        params.put("lastName", "Saleh");
        params.put("phoneNumber", "+96560003333");
        params.put("emailAddress", "noor@example.com");
        params.put("password", "noor123");
        params.put("addressLine1", "1");
        params.put("addressLine2", "First St");
        params.put("addressLine4", "2");
        params.put("cityId", "11");
        request("https://api.example/app/wsv2/user/register", params);

        final ActivityLogin login = logIn("noor@example.com", "noor123");
        // Logging in with an unverified account opens a dialog on the login activity, prefilled
        // with the e-mail, instead of going home.
        waitFor(() -> login.dialog != null && login.dialog.isShowing());
        assertEquals("Please verify your phone number first.", ShadowToast.getTextOfLatestToast());
        assertEquals("noor@example.com", ((EditText) login.dialog.findViewById(R.id.edt_email_verification)).getText().toString());
        // The positive button asks the server to resend the code; the OTP dialog that follows is
        // found as the latest dialog shown.
        login.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogOtp);
        assertEquals(login.getString(R.string.success_otp_send), ShadowToast.getTextOfLatestToast());

        final Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(SignupTest.lastCode(server.log()));
        otp.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> !otp.isShowing());

        ((EditText) login.findViewById(R.id.edt_password)).setText("noor123");
        login.findViewById(R.id.frm_btn_login).performClick();
        waitForHome(login);
    }

    @Test
    public void forgotPasswordInThreeStepsThenLogInWithTheNewOne() throws Exception {
        final ActivityLogin login = start(ActivityLogin.class);
        login.findViewById(R.id.txt_forgot_password).performClick();
        // A dialog fragment's transaction is committed later on the main looper, so the looper is
        // drained before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        final View dialog = login.getSupportFragmentManager().findFragmentByTag("Forgot Password").getView();
        EditText field = (EditText) dialog.findViewById(R.id.edt_otp);
        assertTrue(field.getWidth() >= 248); // a dialog at least 280dp wide, less its padding

        // One EditText serves two steps: it takes the e-mail first and, once ll_otp shows, the
        // code.
        field.setText(EMAIL);
        dialog.findViewById(R.id.frm_btn_login).performClick();
        waitFor(() -> dialog.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);

        field.setText(SignupTest.lastCode(server.log()));
        dialog.findViewById(R.id.frm_action_send).performClick();
        waitFor(() -> dialog.findViewById(R.id.ll_reset_password).getVisibility() == View.VISIBLE);

        ((EditText) dialog.findViewById(R.id.edt_new_password)).setText("fresh55");
        ((EditText) dialog.findViewById(R.id.edt_confirmation_pasword)).setText("fresh5");
        // The confirmation differs by one character, so the reset is refused on the device with an
        // error on the confirmation field and no wait is needed.
        dialog.findViewById(R.id.frm_password_reset).performClick();
        assertEquals("Confirm Password is not match.", ((EditText) dialog.findViewById(R.id.edt_confirmation_pasword)).getError().toString());
        ((EditText) dialog.findViewById(R.id.edt_confirmation_pasword)).setText("fresh55");
        dialog.findViewById(R.id.frm_password_reset).performClick();
        // A successful reset finishes this login screen and shows the toast; the launch it queues
        // is a fresh login screen, picked up below.
        waitFor(login::isFinishing);
        assertEquals("Your password has been changed. Please log in.", ShadowToast.getTextOfLatestToast());

        ActivityLogin again = startNext(login, ActivityLogin.class);
        ((EditText) again.findViewById(R.id.edt_otp)).setText(EMAIL);
        ((EditText) again.findViewById(R.id.edt_password)).setText("fresh55");
        again.findViewById(R.id.frm_btn_login).performClick();
        // Logging in with the new password shows the server stored it.
        waitForHome(again);
    }

    /** What the Graph "me" request hands over after the SDK's sign-in, which can't complete here. */
    private static JSONObject facebookProfile() throws Exception {
        return new JSONObject("{\"id\":\"10150001\",\"name\":\"Omar Khalid\",\"first_name\":\"Omar\",\"last_name\":\"Khalid\","
                + "\"picture\":{\"data\":{\"url\":\"https://graph.example/omar.jpg\"}}}");
    }

    @Test
    public void facebookProfileRegistersWithAPhoneThenSignsInFromSignup() throws Exception {
        final ActivityLogin login = start(ActivityLogin.class);
        // The profile parser is private, so it is reached by reflection and fed the canned profile
        // directly.
        Method helperParse = FbLoginHelper.class.getDeclaredMethod("parseFacebokUser", JSONObject.class);
        helperParse.setAccessible(true);
        helperParse.invoke(login.fbLoginHelper, facebookProfile());
        // For a profile with no account yet, the parser opens a dialog asking for an e-mail and
        // phone to finish registering.
        waitFor(() -> login.dialog != null && login.dialog.isShowing());
        assertEquals("Please complete your registration.", ShadowToast.getTextOfLatestToast());

        EditText email = (EditText) login.dialog.findViewById(R.id.edt_email_verification);
        // "omar@" is rejected by the same e-mail check as the login form.
        email.setText("omar@");
        ((EditText) login.dialog.findViewById(R.id.edt_phone)).setText("+96560004444");
        login.dialog.findViewById(R.id.btn_verification_send).performClick();
        assertEquals(login.getString(R.string.error_validation_email), email.getError().toString());
        assertSame(login.dialog, ShadowDialog.getLatestDialog()); // nothing sent, so no progress dialog
        // With a valid e-mail the registration is sent and ends on the home page as a Facebook
        // login, with the first name taken from the profile.
        email.setText("omar@example.com");
        login.dialog.findViewById(R.id.btn_verification_send).performClick();
        waitForHome(login);
        AppPreference preference = MyApplication.getInstance().getAppPreference();
        assertEquals(AppPreference.LoggedInType.FACEBOOK.getCode(), preference.getLoggedInType());
        assertEquals("Omar", preference.getFirstName());
        // Clearing the preferences signs the user out while the account stays on the server, so
        // the signup screen below meets a known profile.
        preference.clearAllPrefrence();

        final ActivitySignup signup = start(ActivitySignup.class);
        Method signupParse = ActivitySignup.class.getDeclaredMethod("parseFacebokUser", JSONObject.class);
        signupParse.setAccessible(true);
        // The same profile parsed on the signup screen now signs the existing account in directly,
        // with no dialog, and the server logs a successful user/fb call.
        signupParse.invoke(signup, facebookProfile());
        waitForHome(signup);
        assertNotNull(preference.getUser().getAccessToken());
        assertTrue(server.log().toString().contains("user/fb SUCCESS"));
    }
}

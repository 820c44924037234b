/*
 * Tests the information screens opened from the side menu: help, feedback, about us, share and
 * rate the app. Each opens through the base openFromMenu and is found by its fragment tag; the
 * same screen sits at different rows in the guest and signed-in menus, for example help at 5 and
 * at 10. Sent forms are checked through the subject field emptying, a toast and the entry the
 * server logged.
 */
package com.torrilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.activity.ActivityLanding;
import com.torrilin.activity.ActivitySplash;
import com.torrilin.common.MyApplication;
import com.torrilin.fragment.home.FragmentUserProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class InformationTest extends AppTestBase {

    private ActivityHomePage signedInHome() throws Exception {
        return startNext(signIn(), ActivityHomePage.class);
    }

    /**
     * Enters as a guest from the landing page and follows the launch to the home page.
     */
    private ActivityHomePage guestHome() throws Exception {
        ActivityLanding landing = start(ActivityLanding.class);
        landing.findViewById(R.id.btn_guest).performClick();
        return startNext(landing, ActivityHomePage.class);
    }

    /**
     * Looks the fragment up by tag in the activity that the base openFromMenu returns.
     */
    private Fragment openFromMenu(ActivityHomePage home, int position, String tag) throws Exception {
        return openFromMenu(home, position).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Fills in subject and message and taps send in one step, so validation runs on the pair
     * given.
     */
    private void send(Fragment form, String subject, String message) {
        ((EditText) form.getView().findViewById(R.id.edt_subject)).setText(subject);
        ((EditText) form.getView().findViewById(R.id.edt_message)).setText(message);
        form.getView().findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void helpShowsTheUsersAddressAndSendsTheRequest() throws Exception {
        ActivityHomePage home = signedInHome();
        HashMap<String, String> house = new HashMap<>();
        // Keys and values alternate in the array, and the loop takes them two at a time into the
        // map.
        String[] fields = {"addressId", "201", "addressLine1", "5", "addressLine2", "Salem Al Mubarak St", "addressLine4", "12, 100% Tower", "cityId", "22"};
        for (int i = 0; i < fields.length; i += 2) house.put(fields[i], fields[i + 1]);
        // The address is set through the server before help opens, so the help screen shows it.
        request("https://shop.example/app/wsv2/user/edit_address", house);
        Fragment help = openFromMenu(home, 10, "FragmentHelp");
        TextView address = (TextView) help.getView().findViewById(R.id.tvAddress);
        waitFor(() -> address.getText().toString().startsWith("Ali "));
        // The address starts with the first name and ends with "House " before addressLine4; the
        // "%" in the value must come through unchanged.
        assertTrue(address.getText().toString().endsWith("House 12, 100% Tower, "));

        send(help, "Late pickup", "The driver did not come.");
        EditText subject = (EditText) help.getView().findViewById(R.id.edt_subject);
        // An emptied subject field marks a successful send.
        waitFor(() -> subject.getText().length() == 0);
        assertEquals("Thank you! We have received your message.", ShadowToast.getTextOfLatestToast());
        // The server log holds an exact entry naming the sender's e-mail and the subject.
        assertTrue(server.log().contains("HELP from " + EMAIL + ": Late pickup"));

        help.getView().findViewById(R.id.tvEditYourInfo).performClick();
        // The edit link replaces the body container's fragment with the user profile.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frm_container_body) instanceof FragmentUserProfile);
    }

    @Test
    public void guestFeedbackNeedsASubject() throws Exception {
        ActivityHomePage home = guestHome();
        Fragment feedback = openFromMenu(home, 6, "FragmentFeedback");

        // A subject of one space is treated as missing.
        send(feedback, " ", "Great service");
        EditText subject = (EditText) feedback.getView().findViewById(R.id.edt_subject);
        assertEquals("Please enter subject", subject.getError().toString());

        send(feedback, "Thanks", "Great service");
        waitFor(() -> subject.getText().length() == 0);
        // Feedback from a guest is logged with "guest" as the sender.
        assertTrue(server.log().contains("FEEDBACK from guest: Thanks"));

        Fragment help = openFromMenu(home, 5, "FragmentHelp");
        // For a guest, help hides the link to edit one's details.
        assertEquals(View.GONE, help.getView().findViewById(R.id.tvEditYourInfo).getVisibility());
    }

    @Test
    public void aboutUsComesInTheSavedLanguage() throws Exception {
        // Language 2 goes with the "ar" locale; the splash is started so the saved language
        // applies before the home page opens.
        MyApplication.getInstance().getAppPreference().setLang(2);
        start(ActivitySplash.class);
        ActivityHomePage home = guestHome();
        Fragment about = openFromMenu(home, 7, "FragmentAboutUs");
        WebView page = (WebView) about.getView().findViewById(R.id.webview);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The about-us page is loaded as HTML data whose Arabic heading shows the saved language
        // was used.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>من نحن</h3>"));
    }

    @Test
    public void shareAndRateHandTheirIntentsToTheSystem() throws Exception {
        ActivityHomePage home = signedInHome();
        Fragment share = openFromMenu(home, 7, FragmentShare.class.getName());

        share.getView().findViewById(R.id.txt_email).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        // The mail intent names an explicit component in the mail app's package and carries
        // FragmentShare.msg as its text.
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals(FragmentShare.msg, mail.getStringExtra(Intent.EXTRA_TEXT));

        share.getView().findViewById(R.id.txt_wapp).performClick();
        // The messaging intent is limited by package only, so getPackage is checked instead of a
        // component.
        assertEquals("com.whatsapp", shadowOf(home).getNextStartedActivity().getPackage());

        share.getView().findViewById(R.id.txt_fb).performClick();
        // The Facebook share goes through the Facebook SDK's own activity.
        assertEquals(FacebookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        openFromMenu(home, 8);
        assertEquals("market://details?id=com.torrilin", shadowOf(home).getNextStartedActivity().getDataString());
    }
}

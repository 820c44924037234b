/*
 * Robolectric tests for the myhanger tab of the home page. A guest is shown a sign-up block that
 * leads to ActivityLanding. After a failed load, edit and delete only toast that there is no
 * folder, and a retry whose error arrives after the activity is destroyed must not break the test.
 * The longest test creates a folder with a picked colour, renames one, deletes the new one and
 * opens two folders to see their products.
 */
package com.torrilin.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.activity.ActivityLanding;
import com.torrilin.common.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FragmentMyHangerTest extends AppTestBase {

    @Test
    public void guestIsAskedToSignIn() throws Exception {
        MyApplication.getInstance().setGuestLogin(true);
        ActivityHomePage home = start(ActivityHomePage.class);
        home.findViewById(R.id.txt_nav_myhanger).performClick();
        // A guest sees the sign-up/login block instead of folders.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnr_signup_login).getVisibility());
        home.findViewById(R.id.btn_login_signup).performClick();
        startNext(home, ActivityLanding.class);
    }

    @Test
    public void editAndDeleteAfterAFailedLoadAskForAFolder() throws Exception {
        signIn();
        // The server is stopped before the home page starts, so the folder request fails.
        server.stop();
        ActivityController<ActivityHomePage> controller = Robolectric.buildActivity(ActivityHomePage.class).setup();
        ActivityHomePage home = controller.get();
        home.findViewById(R.id.txt_nav_myhanger).performClick();
        // The retry button sits in the list's parent once the error is shown; waiting for it
        // ensures edit and delete are tried in the failed state.
        waitFor(() -> ((View) home.findViewById(R.id.rcv_folders).getParent()).findViewById(R.id.btn_retry) != null);
        home.findViewById(R.id.txt_edit).performClick();
        // With no folders loaded, edit refuses with the no_folder toast, and delete below does the
        // same.
        assertEquals(home.getString(R.string.no_folder), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.txt_delete).performClick();
        assertEquals(home.getString(R.string.no_folder), ShadowToast.getTextOfLatestToast());

        // a retry whose error comes after the screen is gone
        ((View) home.findViewById(R.id.rcv_folders).getParent()).findViewById(R.id.btn_retry).performClick();
        // The activity is destroyed while the retried request is in flight, so its error callback
        // finds no screen.
        controller.destroy();
        // The sleep gives the failing request time to end off the main thread; idling the main
        // looper then delivers its callback.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createsEditsDeletesAndOpensFolders() throws Exception {
        signIn();
        final ActivityHomePage home = start(ActivityHomePage.class);
        home.findViewById(R.id.txt_nav_myhanger).performClick();
        final RecyclerView folders = (RecyclerView) home.findViewById(R.id.rcv_folders);
        // The list starts with three rows, with Favourite and Office first.
        waitFor(() -> folders.getChildCount() == 3);
        assertEquals("Favourite", name(folders, 0));
        assertEquals("Office", name(folders, 1));
        assertEquals(folders.getWidth(), folders.getChildAt(1).getWidth());

        home.findViewById(R.id.img_add).performClick();
        Dialog add = dialog(home, "Add Hanger");
        EditText folderName = (EditText) add.findViewById(R.id.edt_folder_name);
        add.findViewById(R.id.btn_add_hanger).performClick();
        // An empty name is refused on the field itself before the folder is created.
        assertEquals("Please enter folder name", folderName.getError().toString());
        folderName.setText("Gym");
        add.findViewById(R.id.btn_colorpicker).performClick();
        // a fully transparent pick keeps the colour without its alpha
        View alpha = ShadowDialog.getLatestDialog().findViewById(R.id.ambilwarna_alphaCheckered);
        // An ACTION_UP at y equal to the strip's measured height lands on the strip's bottom edge.
        alpha.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, alpha.getMeasuredHeight(), 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the colour picker's result reach the add dialog before the folder is
        // submitted.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.btn_add_hanger).performClick();
        waitFor(() -> folders.getChildCount() == 4);
        assertEquals("Folder Gym has been created.", ShadowToast.getTextOfLatestToast());
        assertEquals("Gym", name(folders, 3));
        GradientDrawable thumb = (GradientDrawable) folders.getChildAt(3).findViewById(R.id.img_thumb).getBackground();
        // The thumb is opaque black, 0xFF000000 rather than 0x00000000, so the saved colour had
        // its alpha set back to full.
        assertEquals(Color.BLACK, thumb.getColor().getDefaultColor());

        home.findViewById(R.id.txt_edit).performClick();
        // In edit mode a tap selects row 1, Office, and doneEdit opens the edit dialog for that
        // folder.
        folders.getChildAt(1).performClick();
        home.findViewById(R.id.doneEdit).performClick();
        Dialog edit = dialog(home, "Edit Hanger");
        EditText editName = (EditText) edit.findViewById(R.id.edt_folder_name);
        assertEquals("Office", editName.getText().toString());
        // The edit dialog is filled in with the folder's stored name and its colour #123371.
        assertEquals(Color.parseColor("#123371"), ((ColorDrawable) edit.findViewById(R.id.btn_colorpicker).getBackground()).getColor());
        editName.setText("Sports");
        edit.findViewById(R.id.btn_add_hanger).performClick();
        // The toast comes first, and then the reloaded list with the new name at the same row.
        waitFor(() -> "Folder Sports has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> folders.getChildCount() == 4 && name(folders, 1).equals("Sports"));

        home.findViewById(R.id.txt_delete).performClick();
        // Selects the Gym folder added above at row 3; deleting it leaves three rows.
        folders.getChildAt(3).performClick();
        home.findViewById(R.id.doneDelete).performClick();
        waitFor(() -> folders.getChildCount() == 3);

        // Opening the first folder shows the folder view with two products and the folder's name
        // in its header.
        folders.getChildAt(0).performClick();
        waitFor(() -> home.findViewById(R.id.lnr_folder) != null && home.findViewById(R.id.lnr_folder).isShown());
        final RecyclerView products = (RecyclerView) home.findViewById(R.id.rcv_full_list);
        waitFor(() -> products.getChildCount() == 2);
        assertEquals("Favourite", ((TextView) home.findViewById(R.id.txt_folder_name)).getText().toString());

        // Back returns to the folder list, which is looked up by id again rather than reused.
        home.onBackPressed();
        waitFor(() -> home.findViewById(R.id.rcv_folders) != null && ((RecyclerView) home.findViewById(R.id.rcv_folders)).getChildCount() == 3);
        ((RecyclerView) home.findViewById(R.id.rcv_folders)).getChildAt(1).performClick();
        waitFor(() -> home.findViewById(R.id.lnr_folder) != null && home.findViewById(R.id.lnr_folder).isShown());
        final RecyclerView office = (RecyclerView) home.findViewById(R.id.rcv_full_list);
        waitFor(() -> office.getChildCount() == 2);
        // The second folder's product list has Suit at row 1.
        assertEquals("Suit", ((TextView) office.getChildAt(1).findViewById(R.id.txt_title_fulllist)).getText().toString());
    }

    /**
     * Pending transactions are run first so the DialogFragment added by the click can be found by
     * its tag; its Dialog is then returned.
     */
    private static Dialog dialog(ActivityHomePage home, String tag) throws Exception {
        home.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static String name(RecyclerView folders, int position) {
        return ((TextView) folders.getChildAt(position).findViewById(R.id.txt_folder_name)).getText().toString();
    }
}

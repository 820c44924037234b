/*
 * Robolectric tests for the home page's product grid. A guest sees three Women items, switches to
 * Men and waits for Picasso to fill the first thumbnail. A Homeware reply that arrives after Men
 * was chosen again must not replace Men's four items. The second test checks that the grid loads
 * its items again after the activity is recreated.
 */
package com.torrilin.fragment.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class FragmentFullListTest extends AppTestBase {

    @Test
    public void browsesCategoriesWithThumbnails() throws Exception {
        MyApplication.getInstance().setGuestLogin(true);
        ActivityHomePage home = start(ActivityHomePage.class);
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.rcv_full_list);
        // The default tab shows three rows, with Abaya first.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Abaya", name(grid, 0));

        home.findViewById(R.id.txt_men).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // Picasso hands its pictures over after a short delay on its own clock.
        waitFor(() -> {
            // Each poll moves the main looper on by 100 ms, giving Picasso's delayed delivery a
            // chance to run; the row's spinner is hidden once the picture is set.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return grid.getChildAt(0).findViewById(R.id.pbWait).getVisibility() == View.GONE;
        });
        assertEquals("Shirt", name(grid, 0));
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.img_icon_fulllist);
        // The simple class name shows that Picasso set the drawable, without naming Picasso's
        // internal class.
        assertEquals("PicassoDrawable", thumbnail.getDrawable().getClass().getSimpleName());

        // Homeware's products, arriving after Men was chosen again, are not shown under Men
        home.findViewById(R.id.txt_homeware).performClick();
        home.findViewById(R.id.txt_men).performClick();
        // Once these product_list answers have come in, the grid still holds Men's 4 items, so a
        // reply for a tab that is no longer chosen is ignored.
        waitForAnswers("category/product_list", 3);
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void homeTabsComeBackWhenTheScreenIsRecreated() throws Exception {
        signIn();
        ActivityController<ActivityHomePage> controller = Robolectric.buildActivity(ActivityHomePage.class).setup();
        // Row 3 opens the profile and row 2 brings back home, so the fragment restored by recreate
        // is a home page that was replaced and then shown again.
        openFromMenu(controller.get(), 3);
        openFromMenu(controller.get(), 2);
        // recreate() runs the full save-and-restore cycle, as a rotation does; the restored grid
        // must load its three rows again.
        controller.recreate();
        waitFor(() -> controller.get().findViewById(R.id.rcv_full_list) != null
                && ((RecyclerView) controller.get().findViewById(R.id.rcv_full_list)).getChildCount() == 3);
    }

    /**
     * Reads the title of a laid-out child, so position counts visible children, not adapter
     * positions.
     */
    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_title_fulllist)).getText().toString();
    }
}

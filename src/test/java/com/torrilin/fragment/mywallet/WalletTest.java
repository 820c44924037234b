/*
 * Robolectric tests for the wallet screen, which side-menu row 9 opens as a view pager of five
 * tabs: balance and KNET top-up, rewards, statement, gift cards and redeem. Each tab's fragment is
 * found through the pager's child fragment manager by the tag FragmentPagerAdapter gives it. The
 * tests read statement rows by binding them through the adapter and tap gift card rows with raw
 * touch events. AddToWalletActivity's WebView is driven by handing its client the final page URL,
 * and the result is fed back to home. A further test checks that the wallet opens again after the
 * activity is recreated.
 */
package com.torrilin.fragment.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.activity.AddToWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestBase {

    /**
     * Set by openWallet or by the recreation test; every helper below reads through it.
     */
    private ActivityHomePage home;

    /** Signs in and opens My Wallet from the side menu. */
    private void openWallet() throws Exception {
        signIn();
        home = start(ActivityHomePage.class);
        openFromMenu(home, 9);
        // Waits until tab 0's balance ends in KWD, so the wallet's first load is complete.
        waitFor(() -> page(0) != null && text(0, R.id.tvWalletBalance).endsWith("KWD"));
    }

    /** The view of a wallet tab, by its pager position. */
    private View page(int position) {
        // The wallet fragment sits in frm_container_body, and its pages live in its child fragment
        // manager.
        android.support.v4.app.Fragment wallet = home.getSupportFragmentManager().findFragmentById(R.id.frm_container_body);
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position; the
        // result is null while the wallet or that page does not exist yet.
        android.support.v4.app.Fragment f = wallet == null ? null : wallet.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f == null ? null : f.getView();
    }

    private String text(int position, int id) {
        // Returns an empty string instead of failing while the page is missing, so wait conditions
        // can keep polling.
        return page(position) == null ? "" : ((TextView) page(position).findViewById(id)).getText().toString();
    }

    private void tab(int position) throws Exception {
        // The click goes to the parent of the tab's custom view, which is the tab's clickable
        // view; the helper then waits for that page's fragment.
        MyWalletFragment wallet = (MyWalletFragment) home.getSupportFragmentManager().findFragmentById(R.id.frm_container_body);
        ((View) wallet.myWalletBinding.tabs.getTabAt(position).getCustomView().getParent()).performClick();
        waitFor(() -> page(position) != null);
    }

    /** The statement rows as the list's adapter binds them, each as "amount|text". */
    private String statement() {
        // Every adapter position is bound into a fresh holder instead of reading laid-out
        // children, so rows off screen are included too; view type 0 is used for all rows.
        RecyclerView rv = (RecyclerView) page(2).findViewById(R.id.rvStatement);
        RecyclerView.Adapter adapter = rv.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(row, i);
            b.append(((TextView) row.itemView.findViewById(R.id.tvAmount)).getText()).append('|')
                    .append(((TextView) row.itemView.findViewById(R.id.tvMessage)).getText()).append('\n');
        }
        return b.toString();
    }

    private void tapRow(RecyclerView rv, int index) {
        View row = rv.getChildAt(index);
        // The centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point are sent to the list rather than clicking
        // the row, so touch-based row handlers receive the tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private AddToWalletActivity topUp(String amount) throws Exception {
        // Clearing earlier started activities makes the wait below see only the one this top-up
        // starts.
        shadowOf(home).clearNextStartedActivities();
        ((EditText) page(0).findViewById(R.id.etAmount)).setText(amount);
        page(0).findViewById(R.id.tvAddToWallet).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return startNext(home, AddToWalletActivity.class);
    }

    /** The KNET page the stand-in can't complete: the test hands the activity the page KNET would end on. */
    private void knetEndsOn(AddToWalletActivity knet, String url) throws Exception {
        WebView webView = (WebView) knet.findViewById(R.id.webview);
        // An amount of 5 appears in the loaded payment URL with three decimals, as 5.000.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://pay-portal.example/knetphp/ws1/order.php?walletAmount=5.000&"));
        // Calling onPageFinished with the final URL stands for the page load, and the activity
        // decides the outcome from that URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        waitFor(knet::isFinishing);
        // The finished activity's result code and intent are handed back to home as an activity
        // result.
        shadowOf(home).receiveResult(new Intent(home, AddToWalletActivity.class), shadowOf(knet).getResultCode(), shadowOf(knet).getResultIntent());
    }

    @Test
    public void balanceAndKnetTopUp() throws Exception {
        openWallet();
        // The starting balance is 8.50 KWD.
        assertEquals("8.50 KWD", text(0, R.id.tvWalletBalance));

        page(0).findViewById(R.id.tvAddToWallet).performClick();
        assertEquals(home.getString(R.string.err_add_to_wallet), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) page(0).findViewById(R.id.etAmount)).setText(".");
        // A lone dot is refused like an empty amount, and neither attempt sends wallet/init.
        page(0).findViewById(R.id.tvAddToWallet).performClick();
        assertEquals(home.getString(R.string.err_add_to_wallet), ShadowToast.getTextOfLatestToast());
        assertFalse(server.log().toString().contains("wallet/init"));

        AddToWalletActivity knet = topUp("5");
        // The amount field is emptied once the top-up starts.
        assertEquals("", text(0, R.id.etAmount));
        assertEquals("KNET PAYMENT : 5.000 KWD", ((TextView) knet.findViewById(R.id.tvTitle)).getText().toString());
        // An error.php final page leads to the err_knet_add_to_wallet toast.
        knetEndsOn(knet, "https://pay-portal.example/knetphp/ws1/error.php?PaymentID=77&TranID=1");
        assertEquals(home.getString(R.string.err_knet_add_to_wallet), ShadowToast.getTextOfLatestToast());

        knet = topUp("5");
        // A result.php page for payment 78, which was never marked paid, gives KNET_FAIL.
        knetEndsOn(knet, "https://pay-portal.example/knetphp/ws1/result.php?PaymentID=78&TranID=2");
        assertEquals("KNET_FAIL", shadowOf(knet).getResultIntent().getStringExtra("paymentStatus"));

        knet = topUp("5");
        // Once payment 79 is marked paid, its result page gives KNET_SUCCESS and the balance rises
        // by 5, from 8.50 to 13.50.
        server.knetPaid("79");
        knetEndsOn(knet, "https://pay-portal.example/knetphp/ws1/result.php?PaymentID=79&TranID=3");
        assertEquals("KNET_SUCCESS", shadowOf(knet).getResultIntent().getStringExtra("paymentStatus"));
        waitFor(() -> text(0, R.id.tvWalletBalance).equals("13.50 KWD"));
    }

    @Test
    public void rewardsConvertIntoTheWallet() throws Exception {
        openWallet();
        tab(1);
        // The user starts with 250 reward points.
        waitFor(() -> text(1, R.id.tvRewardBalance).equals("250"));
        // Rewards and Statement load together behind one progress dialog, gone once both answered.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        page(1).findViewById(R.id.tvConvertRewards).performClick();
        // Converting leaves 50 points, so 200 are converted; at the statement's rate of 100 points
        // to 1.000 KWD that gives 2.00 KWD.
        waitFor(() -> text(1, R.id.tvRewardMoney).equals("2.00 KWD"));
        page(1).findViewById(R.id.tvAddToWallet).performClick();
        waitFor(() -> text(1, R.id.tvRewardBalance).equals("50"));
        // The toast ends with the new balance, 10.500, which is 8.50 + 2.00.
        assertEquals(home.getString(R.string.lbl_success_reward) + " 10.500", ShadowToast.getTextOfLatestToast());
        // The add button is disabled once the conversion is added.
        assertFalse(page(1).findViewById(R.id.tvAddToWallet).isEnabled());

        tab(0);
        waitFor(() -> text(0, R.id.tvWalletBalance).equals("10.50 KWD"));
    }

    @Test
    public void statementSignsAndFilters() throws Exception {
        openWallet();
        tab(2);
        // The statement holds five rows.
        waitFor(() -> ((RecyclerView) page(2).findViewById(R.id.rvStatement)).getAdapter().getItemCount() == 5);
        // Newest first; what the wallet used ("Use") is shown negative.
        assertEquals("5.00|Gift card GC-USED-0001 redeemed\n-5.00|Gift card GC-7K3M-Q9XD bought\n"
                + "1.00|100 reward points converted to 1.000 KWD\n-2.50|Payment for order #1001\n"
                + "10.00|10.000 KWD added to your wallet by KNET\n", statement());

        // Each sort choice asks for its rows; Clear shows them all again.
        int[] choices = {R.id.tvRedeem, R.id.tvGiftCard, R.id.tvWallet, R.id.tvRewards, R.id.tvBuyCredit, R.id.tvClear};
        // Entries follow the order of choices: Redeem, Gift card, Wallet, Rewards and Buy credit
        // show one row each, and the last entry, the full list taken now with statement(), is what
        // Clear must restore.
        String[] shown = {"5.00|Gift card GC-USED-0001 redeemed\n", "-5.00|Gift card GC-7K3M-Q9XD bought\n", "-2.50|Payment for order #1001\n",
                "1.00|100 reward points converted to 1.000 KWD\n", "10.00|10.000 KWD added to your wallet by KNET\n", statement()};
        for (int i = 0; i < choices.length; i++) {
            page(2).findViewById(R.id.fabSort).performClick();
            // The sort menu is a PopupWindow, and its choice views are found in its content view.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choices[i]).performClick();
            String expected = shown[i];
            // The expected string is copied into a local so the lambda gets an effectively final
            // value; fabSort being enabled again marks the filtered load as done.
            waitFor(() -> statement().equals(expected) && page(2).findViewById(R.id.fabSort).isEnabled());
        }
    }

    @Test
    public void buyAGiftCardWithTheWalletAndShareItsCode() throws Exception {
        openWallet();
        tab(3);
        RecyclerView cards = (RecyclerView) page(3).findViewById(R.id.rvGiftCard);
        // The gift card list holds four amounts, with 10.00 at row 1.
        waitFor(() -> cards.getChildCount() == 4);
        assertEquals("10.00", ((TextView) cards.getChildAt(1).findViewById(R.id.tvAmount)).getText().toString());

        tapRow(cards, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A 10.000 KWD card is more than the 8.500 KWD balance, so the purchase is refused with a
        // toast.
        assertEquals("Your wallet balance (8.500 KWD) is not enough for a 10.000 KWD gift card.", ShadowToast.getTextOfLatestToast());

        tapRow(cards, 0);
        // The share dialog, not the progress dialog shown while the purchase is sent.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvGenerateCode) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The generated code is read back because the share text must contain it.
        String code = ((TextView) dialog.findViewById(R.id.tvGenerateCode)).getText().toString();
        assertEquals("5.00", ((TextView) dialog.findViewById(R.id.tvAmount)).getText().toString());
        dialog.findViewById(R.id.tvShare).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("My Hanger gift card code: " + code, share.getStringExtra(Intent.EXTRA_TEXT));

        dialog.dismiss();
        tab(0);
        // 8.50 minus the 5.00 card leaves 3.50.
        waitFor(() -> text(0, R.id.tvWalletBalance).equals("3.50 KWD"));
    }

    @Test
    public void tabsTheSystemRecreatesComeBackAndTheWalletOpensAgain() throws Exception {
        signIn();
        ActivityController<ActivityHomePage> controller = Robolectric.buildActivity(ActivityHomePage.class).setup();
        home = openFromMenu(controller.get(), 9);
        tab(3);
        // A rotation: the wallet and its statement, gift card and redeem tabs come back through
        // their empty constructors, then the home page replaces them.
        home = controller.recreate().get();
        // Idling runs the restore and the home page's replacement of the restored fragments.
        shadowOf(Looper.getMainLooper()).idle();

        openFromMenu(home, 9);
        // The balance is looked for directly in the pager's view tree.
        View pager = ((MyWalletFragment) home.getSupportFragmentManager().findFragmentById(R.id.frm_container_body)).myWalletBinding.viewpager;
        waitFor(() -> pager.findViewById(R.id.tvWalletBalance) != null
                && ((TextView) pager.findViewById(R.id.tvWalletBalance)).getText().toString().equals("8.50 KWD"));
    }

    @Test
    public void redeemAGiftCardCode() throws Exception {
        openWallet();
        tab(4);
        // An empty code gives err_redeem and sends no redeemGiftCard request.
        page(4).findViewById(R.id.tvRedeem).performClick();
        assertEquals(home.getString(R.string.err_redeem), ShadowToast.getTextOfLatestToast());
        assertFalse(server.log().toString().contains("gift/redeemGiftCard"));

        ((EditText) page(4).findViewById(R.id.etEnterInviteCode)).setText(" GC-7K3M-Q9XD ");
        // Spaces around the code do not stop the redemption: the balance rises by 5, from 8.50 to
        // 13.50, and the field is emptied.
        page(4).findViewById(R.id.tvRedeem).performClick();
        waitFor(() -> text(0, R.id.tvWalletBalance).equals("13.50 KWD"));
        assertEquals("", text(4, R.id.etEnterInviteCode));
    }
}

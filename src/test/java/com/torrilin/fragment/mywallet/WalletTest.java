package com.torrilin.fragment.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.activity.AddToWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestBase {

    private ActivityHomePage home;

    /** Signs in and opens My Wallet from the side menu. */
    private void openWallet() throws Exception {
        signIn();
        home = start(ActivityHomePage.class);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rcv_main_menu);
        menu.scrollToPosition(9);
        waitFor(() -> menu.findViewHolderForAdapterPosition(9) != null);
        menu.findViewHolderForAdapterPosition(9).itemView.performClick();
        waitFor(() -> page(0) != null && text(0, R.id.tvWalletBalance).endsWith("KWD"));
    }

    /** The view of a wallet tab, by its pager position. */
    private View page(int position) {
        android.support.v4.app.Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f == null ? null : f.getView();
    }

    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    private AddToWalletActivity topUp(String amount) throws Exception {
        ((EditText) page(0).findViewById(R.id.etAmount)).setText(amount);
        page(0).findViewById(R.id.tvAddToWallet).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        return startNext(home, AddToWalletActivity.class);
    }

    /** The KNET page the stand-in can't complete: the test hands the activity the page KNET would end on. */
    private void knetEndsOn(AddToWalletActivity knet, String url) throws Exception {
        WebView webView = (WebView) knet.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        waitFor(knet::isFinishing);
        shadowOf(home).receiveResult(new Intent(home, AddToWalletActivity.class), shadowOf(knet).getResultCode(), shadowOf(knet).getResultIntent());
    }

    @Test
    public void balanceAndKnetTopUp() throws Exception {
        openWallet();
        assertEquals("8.50 KWD", text(0, R.id.tvWalletBalance));

        page(0).findViewById(R.id.tvAddToWallet).performClick();
        assertEquals(home.getString(R.string.err_add_to_wallet), ShadowToast.getTextOfLatestToast());
        assertFalse(server.log().toString().contains("wallet/init"));

        AddToWalletActivity knet = topUp("5");
        assertEquals("", text(0, R.id.etAmount));
        assertEquals("KNET PAYMENT : 5.000 KWD", ((TextView) knet.findViewById(R.id.tvTitle)).getText().toString());
        knetEndsOn(knet, "https://pay-portal.example/knetphp/ws1/error.php?PaymentID=77&TranID=1");
        assertEquals(home.getString(R.string.err_knet_add_to_wallet), ShadowToast.getTextOfLatestToast());

        knet = topUp("5");
        knetEndsOn(knet, "https://pay-portal.example/knetphp/ws1/result.php?PaymentID=78&TranID=2");
        assertEquals("KNET_SUCCESS", shadowOf(knet).getResultIntent().getStringExtra("paymentStatus"));
        waitFor(() -> text(0, R.id.tvWalletBalance).equals("13.50 KWD"));
    }
}

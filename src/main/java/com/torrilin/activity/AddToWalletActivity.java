/*
 * Pays a wallet top-up in a WebView. The page is built from the amount, transactionId and
 * ORDERTRANSKEY that the caller passes as "walletInit". A WebViewClient watches each finished
 * page. The KNET result page triggers a wallet/add request that carries the PaymentID, and the
 * KNET error page ends the screen as a failure. Every exit, whether the server answers, a network
 * error occurs, Back is pressed or the close icon is tapped, goes through finishWithStatus. The
 * caller therefore always gets RESULT_OK and must read "paymentStatus" to learn the outcome.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.databinding.ActivityAddToWalletBinding;
import com.torrilin.models.wallet.WalletInit;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Pays a wallet top-up, started by wallet/init, on the KNET page. A paid top-up is recorded with
 * wallet/add; the caller gets "paymentStatus" KNET_SUCCESS, or KNET_FAIL when it was not paid.
 */
public class AddToWalletActivity extends AppCompatActivity {

    private static final String TAG = "AddToWalletActivity";

    private ActivityAddToWalletBinding binding;
    private WalletInit walletInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_to_wallet);
        // Every later step reads amount, transactionId and ORDERTRANSKEY from this object.
        walletInit = getIntent().getParcelableExtra("walletInit");

        binding.tvTitle.setText("KNET PAYMENT : " + walletInit.DATA.amount + " KWD");
        binding.ivCloseKnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon takes the same path as Back, which reports KNET_FAIL.
                onBackPressed();
            }
        });
        // The looping frame animation stays visible until the first page finishes loading.
        binding.ivLoad.setBackgroundResource(R.drawable.loader_frame_animation_list);
        AnimationDrawable frameAnimation = (AnimationDrawable) binding.ivLoad.getBackground();
        frameAnimation.setOneShot(false);
        frameAnimation.start();
        binding.lnrLoader.setVisibility(View.VISIBLE);

        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.lnrLoader.setVisibility(View.GONE);
                if (isKnetPage(url, "/knetphp/ws1/result.php")) {
                    // The PaymentID query parameter of the result page is forwarded to wallet/add.
                    // A result URL without it yields null here.
                    addToWallet(Uri.parse(url).getQueryParameter("PaymentID"));
                } else if (isKnetPage(url, "/knetphp/ws1/error.php")) {
                    finishWithStatus("KNET_FAIL");
                }
            }
        });
        binding.webview.loadUrl("https://pay-portal.example/knetphp/ws1/order.php?walletAmount=" + walletInit.DATA.amount
                + "&transactionId=" + walletInit.DATA.transactionId + "&ORDERTRANSKEY=" + walletInit.DATA.ORDERTRANSKEY);
    }

    private boolean isKnetPage(String url, String path) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "pay-portal.example".equalsIgnoreCase(uri.getHost()) && path.equals(uri.getPath());
    }

    /**
     * Records the paid top-up with the server. Only a response whose STATUS is "SUCCESS" gives
     * KNET_SUCCESS.
     */
    private void addToWallet(String paymentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("transactionId", String.valueOf(walletInit.DATA.transactionId));
        params.put("amount", walletInit.DATA.amount);
        params.put("ORDERTRANSKEY", walletInit.DATA.ORDERTRANSKEY);
        params.put("PaymentID", paymentId);
        new NetworkManager().JsonRequest(this, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                try {
                    // A response that is not JSON, or that lacks STATUS, throws here and is
                    // reported as KNET_FAIL.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    finishWithStatus(jsonObject.getString("STATUS").equals("SUCCESS") ? "KNET_SUCCESS" : "KNET_FAIL");
                } catch (Exception e) {
                    Log.v(TAG, "wallet/add " + e);
                    finishWithStatus("KNET_FAIL");
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                finishWithStatus("KNET_FAIL");
            }
        }, params, Request.Method.POST, "https://api.example/app/wsv2/wallet/add", true);
    }

    private void finishWithStatus(String paymentStatus) {
        // The outcome is carried only in the extra, because the result code is RESULT_OK for
        // success and failure alike.
        Intent intent = new Intent();
        intent.putExtra("paymentStatus", paymentStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving before wallet/add has answered counts as a failed payment.
        finishWithStatus("KNET_FAIL");
    }
}

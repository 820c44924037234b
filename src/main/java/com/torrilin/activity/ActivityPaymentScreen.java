/*
 * Reads order details from the launching intent and manages three on-screen parts through inner
 * helpers: a KNET payment web view, a payment-failure panel and an order-details list. KnetHandler
 * loads the payment URL and watches each finished page for the result or error address. It parses
 * that URL's query string into labelled text fields, then switches layout visibility to show
 * success or failure. The failure-panel fields live on the activity and are bound by
 * KnetErrorHandler, so that binding must happen before an error page is parsed. moveToHome clears
 * the pending order and returns to the home screen.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.adapter.AdapterSummury;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.customviews.Dialogs.DialogSingleService;
import com.torrilin.models.RootPlaceOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the BaseActivity setup hooks; of these, only initVariable does any work here.
 */
public class ActivityPaymentScreen extends BaseActivity {

    /**
     * Success views (txt_*) and failure views (txt_fl_*) come in pairs, and
     * updateUIForKnetProperties picks one of each pair by its success flag.
     */
    private TextView txt_pay_id, txt_ref_id, txt_date_time, txt_merchant_id, txt_trans_id, txt_fl_pay_id, txt_fl_ref_id, txt_fl_date_time, txt_fl_trans_id, txt_fl_merchant_id;
    /**
     * Panels whose visibility is switched to move between the payment web view, the failure
     * screen, the success and failure property blocks, and the order details.
     */
    LinearLayout lnr_payment_root, lnr_order_fail, lnrKnetProperties, lnrFailKnetProperties, lnr_view_details;

    /**
     * isKnetPayment is compared against "1"; isReorder and ORDERTRANSKEY are read straight from
     * the intent extras.
     */
    private String isKnetPayment, isReorder, ORDERTRANSKEY;
    private RootPlaceOrder.ORDERDATA orderdata;
    private boolean isQuickBuy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordered);

    }

    @Override
    public void initVariable() {
        try {
            // If getExtras() returns null, the first read throws, and the catch leaves every field
            // at its default (null or false).
            isReorder = (String) getIntent().getExtras().get("isReorder");
            orderdata = (RootPlaceOrder.ORDERDATA) getIntent().getExtras().get("order");
            // The cast to Boolean is unboxed into a primitive, so a missing "isQuickBuy" extra
            // throws here and the later fields are never assigned.
            isQuickBuy = (Boolean) getIntent().getExtras().get("isQuickBuy");
            ORDERTRANSKEY = (String) getIntent().getExtras().get("ORDERTRANSKEY");
            isReorder = (String) getIntent().getExtras().get("isReorder");
            isKnetPayment = (String) getIntent().getExtras().get("isKnetPayment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initView() {


    }


    @Override
    public void postInitView() {
        super.postInitView();
    }


    @Override
    public void addAdapter() {
    }

    @Override
    public void loadData() {
    }

    private void checkPaymentMode() {
        // Needs isKnetPayment to be non-null; a null value throws NullPointerException.
        if (isKnetPayment.equalsIgnoreCase("1")) {
        }
    }


    public void processKnet() {

    }

    public void processCod() {

    }

    public void onKnetSuccess() {
    }

    public void onKnetFail() {
    }


    public void showOrderDetial() {

    }

    public void dismissOrderDetail() {

    }


    /**
     * Example: an order with a coupon applied and discountAmount 2.5 yields 2.5; with no order or
     * no coupon the result is 0.
     */
    private double getDiscountAmount() {
        return orderdata != null && orderdata.isAppliedCouponCode ? Double.valueOf(orderdata.discountAmount) : 0;
    }

    private void moveToHome() {
        if (MyApplication.getInstance() != null) {
            if (MyApplication.getInstance().getOrderProducts() != null) {
                // The basket is kept when the pending order is a reorder; otherwise it is emptied
                // once the order is done.
                if (!MyApplication.getInstance().getOrderProducts().isReoder()) {
                    BasketSingleton.clearBasket();
                }
                // Drops the stored order products so the next screen does not find this order
                // still pending.
                MyApplication.getInstance().setOrderProducts(null);
            }
        }
        Intent intent = new Intent(this, ActivityHomePage.class);
        // CLEAR_TOP removes the activities above an existing home instance, and finish() takes
        // this screen off the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Slides the details panel down and hides it only in onAnimationEnd, so it stays visible while
     * the animation runs.
     */
    private void slideDownAnimationDetail() {
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down_fast);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lnr_view_details.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lnr_view_details.startAnimation(slideDownAnimation);
    }


    /**
     * Binds the web view, loader and title when constructed, then drives a payment page through
     * laodWebView and reacts to where it finishes.
     */
    private class KnetHandler {
        private WebView webview;
        private LinearLayout lnr_loader;
        AnimationDrawable frameAnimation;
        ImageView ivLoad, ivClose;
        TextView tvTitle;
        private String orderId;
        Animation slideDownAnimation;

        public KnetHandler(String orderid) {
            this.orderId = orderid;
            findViews();
            uiOrderId();
        }

        private void findViews() {
            webview = links(R.id.webview);
            lnr_loader = links(R.id.lnr_loader);
            // The loader starts hidden; showCustomDialog reveals it when a load begins.
            lnr_loader.setVisibility(View.GONE);
            tvTitle = links(R.id.tvTitle);
            ivClose = links(R.id.ivCloseKnet);
            uiOrderId();
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon acts like the back key instead of leaving through moveToHome.
                    onBackPressed();
                }
            });
        }

        private void uiOrderId() {
            if (orderId != null) {
                // For orderId "123" the title reads "KNET PAYMENT : " followed by the ORDER string
                // resource and " : 123".
                tvTitle.setText("KNET PAYMENT" + " : " + getString(R.string.ORDER) + " : " + orderId);
            }
        }

        /**
         * Shows the payment root and starts the loader before loading the URL; the loader is
         * hidden again in onPageFinished or onReceivedError.
         */
        public void laodWebView(String url) {
            lnr_payment_root.setVisibility(View.VISIBLE);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            showCustomDialog();
            webview.setWebViewClient(new WebViewClient() {
                // Loads each navigated URL in this same web view and returns true so the load is
                // handled here, then shows the loader until the next page finishes.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i(TAG, "Processing webview url click...");
                    view.loadUrl(url);
                    lnr_loader.setVisibility(View.VISIBLE);
                    return true;
                }

                public void onPageFinished(WebView view, String url) {
                    dismissCustomDialog();
                    // The result page is matched by substring on either scheme; the whole URL is
                    // passed on, so fields are taken from its query part.
                    if (url.contains("http://payments.example/knetphp/ws/result.php") || url.contains("https://payments.example/knetphp/ws/result.php")) {
                        getQueryMap(url, true);
                        onPaymentSuccess();
                    }

                    // On the error page, getQueryParams fills the failure fields. The failure
                    // property block is hidden only if decoding throws.
                    if (url.contains("http://payments.example/knetphp/ws/error.php") || url.contains("https://payments.example/knetphp/ws/error.php")) {
                        try {
                            getQueryParams(url);
                            lnrFailKnetProperties.setVisibility(View.VISIBLE);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            lnrFailKnetProperties.setVisibility(View.GONE);
                        }
                        // Runs for every error-page URL, whether or not parsing succeeded.
                        onPaymentFail();
                    }
                    Log.i(TAG, "Finished loading URL: " + url);
                }

                // Only hides the loader; panel visibility is left as it was.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e(TAG, "Error: " + description);
                    dismissCustomDialog();
                }
            });
            webview.loadUrl(url);
        }

        /**
         * Takes the text after the first "?" and splits it on "&" into decoded key/value pairs,
         * grouping repeated keys. Example: "?PaymentID=12&Ref=a%20b&Ref=c" gives {PaymentID:[12],
         * Ref:["a b","c"]}, and txt_fl_ref_id ends up showing "c". A URL with no "?" returns an
         * empty map.
         */
        public Map<String, List<String>> getQueryParams(String url) throws UnsupportedEncodingException {
            Map<String, List<String>> params = new HashMap<String, List<String>>();
            String[] urlParts = url.split("\\?");
            if (urlParts.length >= 2) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // Only the first two pieces are used, so "a=b=c" yields key "a" with value
                    // "b".
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    List<String> values = params.get(key);
                    // Skips empty segments such as those produced by "&&" or a trailing "&".
                    if ("".equals(key) && pair.length == 1) {
                        continue;
                    }
                    if (values == null) {
                        values = new ArrayList<String>();
                        params.put(key, values);
                    }
                    // Passes false, so these values always go to the failure views.
                    updateUIForKnetProperties(key, value, false);
                    values.add(value);
                }
            }
            return params;
        }


        /**
         * Shows the success or failure property block according to isSuccess, then splits on "&"
         * without URL-decoding. Example: ".../result.php?PaymentID=5&Ref=9" yields the names
         * ".../result.php?PaymentID" and "Ref"; the first still reaches the payment-id field
         * because that key is matched with contains.
         */
        public Map<String, String> getQueryMap(String query, boolean isSuccess) {
            if (!isSuccess) {
                lnrFailKnetProperties.setVisibility(View.VISIBLE);
                lnrKnetProperties.setVisibility(View.GONE);

            } else {
                lnrKnetProperties.setVisibility(View.VISIBLE);
                lnrFailKnetProperties.setVisibility(View.GONE);
            }


            // The whole URL is split, so the first name still carries the address prefix
            String[] params = query.split("&");

            Map<String, String> map = new HashMap<>();
            for (String param : params) {
                String value = "";
                String name = param.split("=")[0];
                if (param.split("=").length > 1) {
                    // When a name repeats, the later value overwrites the earlier one in the map
                    // at the put below.
                    value = param.split("=")[1];
                }

                Log.v("", name + " => " + value);
                updateUIForKnetProperties(name, value, isSuccess);
                map.put(name, value);
            }

            return map;
        }

        /**
         * Matches PaymentID by substring and the other keys by case-insensitive equality. Keys
         * that match none of these are ignored.
         */
        private void updateUIForKnetProperties(String key, String value, boolean isSucess) {

            if (key.contains("PaymentID")) {
                if (isSucess) {
                    txt_pay_id.setText(value);
                } else {
                    txt_fl_pay_id.setText(value);

                }
            }
            if (key.equalsIgnoreCase("PostDate")) {
                if (isSucess) {
                    txt_date_time.setText(value);
                } else {
                    txt_fl_date_time.setText(value);

                }
            }
            if (key.equalsIgnoreCase("TranID")) {
                if (isSucess) {
                    txt_trans_id.setText(value);
                } else {
                    txt_fl_trans_id.setText(value);

                }
            }
            if (key.equalsIgnoreCase("Ref")) {
                if (isSucess) {
                    txt_ref_id.setText(value);
                } else {
                    txt_fl_ref_id.setText(value);
                }
            }

            // TrackID is shown in the merchant-id field.
            if (key.equalsIgnoreCase("TrackID")) {
                if (isSucess) {
                    txt_merchant_id.setText(value);
                } else {
                    txt_fl_merchant_id.setText(value);
                }
            }

        }


        /**
         * Hides the details panel and the web view, then shows the failure screen.
         */
        private void onPaymentFail() {
            lnr_view_details.setVisibility(View.GONE);
            lnr_payment_root.setVisibility(View.GONE);
            lnr_order_fail.setVisibility(View.VISIBLE);
        }

        /**
         * Looks up the loader image on every call, loops its frame animation with
         * setOneShot(false), and shows the loader if it has been bound.
         */
        private void showCustomDialog() {
            ivLoad = links(R.id.iv_load);
            ivLoad.setBackgroundResource(R.drawable.loader_frame_animation_list);
            frameAnimation = (AnimationDrawable) ivLoad.getBackground();
            frameAnimation.setOneShot(false);
            frameAnimation.start();
            if (lnr_loader != null) {
                lnr_loader.setVisibility(View.VISIBLE);
            }
        }

        private void dismissCustomDialog() {
            if (lnr_loader != null) {
                lnr_loader.setVisibility(View.GONE);
            }
        }

        /**
         * The success property block was already made visible by getQueryMap; this only removes
         * the failure screen and the web view.
         */
        private void onPaymentSuccess() {
            lnr_order_fail.setVisibility(View.GONE);
            lnr_payment_root.setVisibility(View.GONE);
        }

        /**
         * Hides the payment root only once the slide-down animation ends.
         */
        private void slideDownAnimation() {
            slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_dialog);
            slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lnr_payment_root.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lnr_payment_root.startAnimation(slideDownAnimation);
        }
    }


    /**
     * Binds the failure-panel views into the activity's fields, where KnetHandler later writes,
     * and sends both the close and home buttons to moveToHome.
     */
    private class KnetErrorHandler {
        private TextView txtFailMessage;
        private ImageView img_close_payment;
        private Button btn_home;

        public KnetErrorHandler() {
            findViews();
        }

        private void findViews() {
            // These assignments set activity-level fields, so this binding must run before an
            // error URL is parsed, or those writes reach unbound views.
            lnrFailKnetProperties = links(R.id.lnrFailKnetProperties);
            txt_fl_trans_id = links(R.id.txt_fl_trans_id);
            txt_fl_merchant_id = links(R.id.txt_fl_merchant_id);
            txt_fl_pay_id = links(R.id.txt_fl_pay_id);
            txt_fl_ref_id = links(R.id.txt_fl_ref_id);
            txt_fl_date_time = links(R.id.txt_fl_date_time);

            img_close_payment = links(R.id.img_close_payment);
            txtFailMessage = links(R.id.txt_fail_message);
            btn_home = links(R.id.btn_home);

            img_close_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToHome();

                }
            });
            btn_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToHome();
                }
            });
        }


    }

    /**
     * Set up through the chained setters and then prepare(); it lists the ordered products with
     * the discount and opens a service dialog when an item is tapped.
     */
    private class ViewDetailsHandler {
        RecyclerView rcvProducts;
        AdapterSummury adapterSummury;
        TextView btnReoder, tvTitle;
        private ArrayList<BasketSingleton.BasketProduct> basketProducts;
        private String orderId;
        ImageView ivCloseDetail;
        boolean isQuickBuy;

        public ViewDetailsHandler(boolean quickBuy) {
            this.isQuickBuy = quickBuy;
        }

        public ViewDetailsHandler setOrderId(String orderid) {
            this.orderId = orderid;
            return this;
        }

        public ViewDetailsHandler setBasketProducts(ArrayList<BasketSingleton.BasketProduct> basketProducts) {
            this.basketProducts = basketProducts;
            return this;
        }

        /**
         * findViews must run first because uiOrderId and prepareAdapter use the views it binds.
         * Call setOrderId and setBasketProducts before this, or they have no effect.
         */
        private void prepare() {
            findViews();
            uiOrderId();
            prepareAdapter();
        }

        private void uiOrderId() {
            if (orderId != null) {
                tvTitle.setText(getString(R.string.ORDER) + " : " + orderId);
            }
        }

        private void prepareAdapter() {
            rcvProducts.setLayoutManager(new AppLinearLayoutManager(ActivityPaymentScreen.this));
            // The adapter receives the quick-buy flag, the product list and the discount from
            // getDiscountAmount.
            adapterSummury = new AdapterSummury(ActivityPaymentScreen.this, isQuickBuy, basketProducts, getDiscountAmount());
            adapterSummury.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(int position) {
                    openServices(position);
                }
            });
            rcvProducts.setAdapter(adapterSummury);
        }

        /**
         * Reads only the first service of the tapped product. A missing product or an empty
         * service list throws, the catch absorbs it, and no dialog opens.
         */
        private void openServices(int position) {
            String S_NAME = null, S_PRICE = null;
            try {
                S_NAME = basketProducts.get(position).getBasketServices().get(0).getServiceName();
                S_PRICE = basketProducts.get(position).getBasketServices().get(0).getServicePrice();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (S_NAME != null && S_PRICE != null) {
                DialogSingleService dialogSingleService = new DialogSingleService(ActivityPaymentScreen.this, S_NAME, S_PRICE);
                dialogSingleService.showDialog();
            }
        }


        private void findViews() {
            rcvProducts = links(R.id.rcv_products);
            btnReoder = links(R.id.btnReoder);
            tvTitle = links(R.id.tvOrderTitle);
            ivCloseDetail = links(R.id.ivClose);

            // The reorder button is hidden on this screen.
            btnReoder.setVisibility(View.GONE);
            ivCloseDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The web view root is hidden at once, while the details panel slides down and
                    // hides when the animation ends.
                    lnr_payment_root.setVisibility(View.GONE);
                    slideDownAnimationDetail();
                }
            });

        }

    }
}

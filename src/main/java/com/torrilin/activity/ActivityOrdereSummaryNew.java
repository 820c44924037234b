/*
 * Shows the screen that follows placing an order: the order id, the expected drop-off date, the
 * total after any coupon discount, and a details panel that slides in with the ordered products.
 * For KNET orders it opens the payment portal in a WebView. When the WebView lands on the result
 * or error page, it switches to the matching success or failure panel and copies the transaction
 * fields from that page's URL into text views. The inner handlers share the activity's views and
 * fields. paymentStatus, set by checkKnet and the payment callbacks, decides what the back button
 * does.
 */
package com.torrilin.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.adapter.AdapterSummury;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.AppLinearLayoutManager;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.PaymentOrderSingleton;
import com.torrilin.customviews.Dialogs.DialogSingleService;
import com.torrilin.models.RootPlaceOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityOrdereSummaryNew extends BaseActivity implements View.OnClickListener {
    /**
     * Flag read from the intent extras; only the string "1" is treated as a reorder.
     */
    private String isReorder;
    /**
     * Stays null until checkKnet runs; onBackPressed does nothing while it is null and the details
     * panel is hidden.
     */
    private PAYMENT_STATUS paymentStatus;

    private ViewDetailsHandler viewDetailsHandler;
    private RootPlaceOrder.ORDERDATA orderdata;
    private LinearLayout lnr_view_details;
    private LinearLayout lnr_payment_root;
    private Button btnPlaceAnotherDetail;
    private Button btnOrderDetial;
    private TextView txtOrderId;
    private TextView txtExpectedDate;
    private TextView txtTotalPrice;
    private LinearLayout lnr_order_fail;
    private TextView txt_pay_id;
    private TextView txt_trans_id;
    private TextView txt_merchant_id;
    private TextView txt_ref_id;
    private TextView txt_date_time;

    /**
     * Transaction key passed unchanged into the payment portal query string.
     */
    private String ORDERTRANSKEY;
    /**
     * Only the string "1" selects the KNET path in checkKnet; any other value takes the
     * cash-on-delivery path.
     */
    private String isKnetPayment;
    private LinearLayout lnrKnetProperties;
    private RelativeLayout rl_detail;
    private KnetHandler knetHandler;
    private KnetErrorHandler knetErrorHandler;
    /**
     * Bound by KnetErrorHandler rather than initView, so it stays null until postInitView creates
     * that handler.
     */
    LinearLayout lnrFailKnetProperties;

    private TextView txt_fl_pay_id, txt_fl_trans_id, txt_fl_merchant_id, txt_fl_date_time, txt_fl_ref_id;
    /**
     * Fresh list built by getProductsForDisplay and handed to the details adapter.
     */
    ArrayList<BasketSingleton.BasketProduct> basketProductsForView;
    private boolean isQuickBuy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordered);
    }

    @Override
    public void onBackPressed() {
        // An open details panel takes priority: back closes it first. After that, COD and KNET
        // success go to the home screen, while KNET fail and in-progress use the default back
        // behaviour.
        if (lnr_view_details != null && lnr_view_details.getVisibility() == View.VISIBLE) {
            slideDownAnimationDetail();
        } else if(paymentStatus == PAYMENT_STATUS.COD) {
            moveToHome();
        } else if(paymentStatus == PAYMENT_STATUS.KNET_SUCCESS) {
            moveToHome();
        }else if(paymentStatus == PAYMENT_STATUS.KNET_FAIL) {
            super.onBackPressed();
        }else if(paymentStatus == PAYMENT_STATUS.KNET_PROCESS) {
            super.onBackPressed();
        }
    }

    private void slideDownAnimationDetail() {
        // The panel is hidden only in onAnimationEnd, so it stays visible while it slides down.
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down_fast);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                lnr_view_details.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        lnr_view_details.startAnimation(slideDownAnimation);
    }

    private void clearBasket() {
        // A reorder keeps the current basket because its products come from the stored order and
        // not from the basket. The stored order products are reset either way.
        if (MyApplication.getInstance() != null && MyApplication.getInstance().getOrderProducts() != null) {
            if(!MyApplication.getInstance().getOrderProducts().isReoder()){
                BasketSingleton.clearBasket();
            }
            MyApplication.getInstance().setOrderProducts(null);
        }
    }

    private void moveToHome() {
        Intent intent = new Intent(this, ActivityHomePage.class);
        // CLEAR_TOP brings an existing home activity to the front and drops the activities above
        // it. Finishing this one afterwards removes it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void initVariable() {
        // Reading stops at the first exception, such as a missing bundle or an absent isQuickBuy
        // extra being unboxed, and the later fields keep their defaults.
        try {
            isReorder = (String) getIntent().getExtras().get("isReorder");
            orderdata = (RootPlaceOrder.ORDERDATA) getIntent().getExtras().get("order");
            isQuickBuy = (Boolean) getIntent().getExtras().get("isQuickBuy");
            ORDERTRANSKEY = (String) getIntent().getExtras().get("ORDERTRANSKEY");
            isReorder = (String) getIntent().getExtras().get("isReorder");
            isKnetPayment = (String) getIntent().getExtras().get("isKnetPayment");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // prepareOrder binds views through links, so the content view set in onCreate must already
        // exist.
        viewDetailsHandler = new ViewDetailsHandler(isQuickBuy);
        prepareOrder();
    }


    private void checkKnet() {
        // Every panel starts hidden; each branch then shows only what its payment path needs.
        lnr_view_details.setVisibility(View.GONE);
        lnr_order_fail.setVisibility(View.GONE);

        if (isKnetPayment.equals("1")) {
            paymentStatus = PAYMENT_STATUS.KNET_PROCESS;
            if (orderdata != null) {
                // The KnetHandler is created only on the KNET path, which is the only path that
                // calls onOrderKnet.
                knetHandler = new KnetHandler(orderdata.getIOrderID());
                onOrderKnet();
            } else {
                lnr_order_fail.setVisibility(View.VISIBLE);
                showToast(getString(R.string.error_parse));
            }
        } else {
            lnr_order_fail.setVisibility(View.GONE);
            lnr_payment_root.setVisibility(View.GONE);
            lnr_view_details.setVisibility(View.GONE);
            // A non-KNET order counts as complete at once, so the basket is cleared here, whereas
            // a KNET order waits for onPaymentSuccess.
            clearBasket();
            paymentStatus = PAYMENT_STATUS.COD;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initView() {
        lnr_view_details = links(R.id.lnr_order_detial);
        lnr_payment_root = links(R.id.lnr_payment);
        txtOrderId = links(R.id.txt_order_id);
        btnPlaceAnotherDetail = links(R.id.btn_place_another_detail);
        txtExpectedDate = links(R.id.txt_expected_date);
        btnOrderDetial = links(R.id.btn_order_detial);
        txtTotalPrice = links(R.id.txt_total_price);
        lnr_order_fail = links(R.id.lnr_order_fail);
        txt_trans_id = links(R.id.txt_trans_id);
        txt_merchant_id = links(R.id.txt_merchant_id);
        txt_pay_id = links(R.id.txt_pay_id);
        txt_ref_id = links(R.id.txt_ref_id);
        txt_date_time = links(R.id.txt_date_time);
        lnrKnetProperties = links(R.id.lnrKnetProperties);
        rl_detail = links(R.id.rl_detail);

        // Both buttons send taps to onClick, which tells them apart by identity.
        btnOrderDetial.setOnClickListener(this);
        btnPlaceAnotherDetail.setOnClickListener(this);
        btnOrderDetial.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        // Must come before checkKnet: the query parsers later write into the failure views that
        // this handler binds.
        knetErrorHandler = new KnetErrorHandler();
        lnrKnetProperties.setVisibility(View.GONE);
        lnr_view_details.setVisibility(View.GONE);
        lnr_order_fail.setVisibility(View.GONE);
        if (orderdata != null && orderdata.getIOrderID() != null && orderdata.getIOrderID().length() > 0) {
            txtOrderId.setText(String.format(orderdata.getIOrderID()));
        }
        txtExpectedDate.setText(String.format(Locale.US, PaymentOrderSingleton.getOrderSingleton().getDateDropoff()));
        // Subtracts the coupon discount from the stored total and shows three decimals. For
        // example, a total of "10.500" and a discount of 1.5 give "9.000 KWD".
        txtTotalPrice.setText(String.format(Locale.US, "%.3f", Double.parseDouble(PaymentOrderSingleton.getOrderSingleton().getTotal()) - getDiscountAmount())+" KWD");
        checkKnet();
    }

    @Override
    public void addAdapter() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // The details button opens the panel; the place-another button returns home.
        if (v == btnOrderDetial) {
            onOrderDetial();
        }
        if (v == btnPlaceAnotherDetail) {
            moveToHome();
        } else if (v == btnOrderDetial) {

        }
    }

    /**
     * COD covers every non-KNET order; the three KNET values follow the portal flow from loading
     * to result.
     */
    public enum PAYMENT_STATUS {
        COD, KNET_SUCCESS, KNET_FAIL,KNET_PROCESS;
    }

    private void onOrderKnet() {
        lnr_payment_root.setVisibility(View.VISIBLE);

        // The order amounts and the transaction key are joined into the portal query string as
        // they are, with no encoding.
        String url = "https://pay-portal.example/knetphp/ws1/order.php?walletAmount="+orderdata.walletAmount+"&iOrderID="+orderdata.getIOrderID()+"&ORDERTRANSKEY="+ORDERTRANSKEY+"&dOrderSubTotal="+orderdata.getDOrderSubTotal()+"&dDeliveryCharge="+orderdata.getDDeliveryCharge()+"&dOrderTotal="+orderdata.getDOrderTotal();

        Log.v("", "Knet Url => " + url);
        knetHandler.laodWebView(url);
    }

    private void prepareOrder() {
        // A null order id leaves the details title at its layout default.
        viewDetailsHandler.setOrderId(orderdata != null ? orderdata.getIOrderID() : null)
                .setBasketProducts(getProductsForDisplay())
                .prepare();
    }

    /**
     * Hides the payment WebView and the summary block so the product panel is the only content
     * shown.
     */
    private void onOrderDetial() {
        lnr_payment_root.setVisibility(View.GONE);
        lnr_view_details.setVisibility(View.VISIBLE);
        rl_detail.setVisibility(View.GONE);
    }

    /**
     * Fills the slide-up product panel; it is set up through the chained setters and then prepare.
     */
    private class ViewDetailsHandler {
        boolean isQuickBuy;
        RecyclerView rcvProducts;
        AdapterSummury adapterSummury;
        TextView btnReoder;
        ImageView ivCloseDetail;
        TextView tvTitle;
        private String orderId;
        private ArrayList<BasketSingleton.BasketProduct> basketProducts;

        public ViewDetailsHandler(boolean isQuickBuy) {
            this.isQuickBuy = isQuickBuy;
        }

        public ViewDetailsHandler setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public ViewDetailsHandler setBasketProducts(ArrayList<BasketSingleton.BasketProduct> basketProducts) {
            this.basketProducts = basketProducts;
            return this;
        }

        /**
         * Views must be bound first because the title and the adapter both use them.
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
            rcvProducts.setLayoutManager(new AppLinearLayoutManager(ActivityOrdereSummaryNew.this));
            // The adapter receives the same discount figure that postInitView uses for the total.
            adapterSummury = new AdapterSummury(ActivityOrdereSummaryNew.this, isQuickBuy, basketProducts, getDiscountAmount());
            adapterSummury.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(int position) {
                    openServices(position);
                }
            });
            rcvProducts.setAdapter(adapterSummury);
        }
        /**
         * Opens a dialog for the first service of the tapped product. Any failure, such as a
         * product with no services, leaves both strings null and no dialog appears.
         */
        private void openServices(int position) {
            DialogSingleService dialogSingleService;

            String serviceName=null;
            String servicePrice=null;

            try {
                serviceName = basketProducts.get(position).getBasketServices().get(0).getServiceName();
                servicePrice = basketProducts.get(position).getBasketServices().get(0).getServicePrice();
            }catch (Exception e){
                e.printStackTrace();
            }

            if(serviceName!=null&&servicePrice!=null){
                dialogSingleService =  new DialogSingleService(ActivityOrdereSummaryNew.this,serviceName,servicePrice);
                dialogSingleService.showDialog();
            }
        }
        private void findViews() {
            rcvProducts = links(R.id.rcv_products);
            btnReoder = links(R.id.btnReoder);
            tvTitle = links(R.id.tvOrderTitle);
            ivCloseDetail = links(R.id.ivClose);
            // The reorder button is always hidden on this screen.
            btnReoder.setVisibility(View.GONE);
            ivCloseDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the payment root before sliding the panel down leaves neither overlay
                    // on screen once the animation ends.
                    lnr_payment_root.setVisibility(View.GONE);
                    slideDownAnimationDetail();
                }
            });
        }
    }

    /**
     * Runs the KNET WebView, decides from the final page whether the payment worked, and shows the
     * parsed transaction fields.
     */
    private class KnetHandler {
        ImageView ivClose;
        ImageView ivLoad;
        AnimationDrawable frameAnimation;
        TextView tvTitle;

        private WebView webview;
        private String orderId;
        private LinearLayout lnr_loader;
        Animation slideDownAnimation;

        public KnetHandler(String orderId) {
            this.orderId = orderId;
            findViews();
            uiOrderId();
        }

        private void findViews() {
            webview = links(R.id.webview);
            lnr_loader = links(R.id.lnr_loader);
            lnr_loader.setVisibility(View.GONE);
            tvTitle = links(R.id.tvTitle);
            ivClose = links(R.id.ivCloseKnet);
            uiOrderId();

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through onBackPressed, so the result depends on paymentStatus
                    // and on whether the details panel is open.
                    onBackPressed();
                }
            });
        }

        private void uiOrderId() {
            if (orderId != null) {
                tvTitle.setText("KNET PAYMENT : " + getString(R.string.ORDER) + " : " + orderId);
            }
        }

        /**
         * The loader shows as soon as loading begins and hides on every finished page and on every
         * load error.
         */
        public void laodWebView(String knetUrl) {
            lnr_payment_root.setVisibility(View.VISIBLE);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            showCustomDialog();

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i(TAG, "Processing webview url click...");
                    view.loadUrl(url);
                    lnr_loader.setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissCustomDialog();
                    // A result page marks success and fills the success fields; an error page
                    // marks failure and fills the failure fields. Any other page leaves the status
                    // at KNET_PROCESS.
                    if (isKnetPage(url, "/knetphp/ws1/result.php")) {
                        getQueryMap(url, true);
                        onPaymentSuccess();
                    }
                    if (isKnetPage(url, "/knetphp/ws1/error.php")) {
                        try {
                            getQueryParams(url);
                            lnrFailKnetProperties.setVisibility(View.VISIBLE);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            lnrFailKnetProperties.setVisibility(View.GONE);
                        }
                        onPaymentFail();
                    }
                    Log.i(TAG, "Finished loading URL: " + url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e(TAG, "Error: " + description);
                    dismissCustomDialog();
                }
            });
            webview.loadUrl(knetUrl);
        }

        /**
         * Matches only http or https on the portal host, compared case-insensitively, with an
         * exact path match. For example, "…/result.php/" with a trailing slash does not match.
         */
        private boolean isKnetPage(String url, String path) {
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                    && "pay-portal.example".equalsIgnoreCase(uri.getHost())
                    && path.equals(uri.getPath());
        }

        /**
         * URL-decodes each pair after the first '?' and writes it into the failure fields. For
         * example, "a=1&Ref=&&x" yields a→[1], Ref→[""] and x→[""]. The empty piece between "&&"
         * is skipped because its key is empty and it has no '='.
         */
        public Map<String, List<String>> getQueryParams(String url) throws UnsupportedEncodingException {
            Map<String, List<String>> params = new HashMap<String, List<String>>();
            String[] urlParts = url.split("\\?");
            if (urlParts.length >= 2) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // split drops trailing empty strings, so "Ref=" gives one element and its
                    // value stays "".
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    if (key.equals("") && pair.length == 1) continue;

                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<String>();
                        params.put(key, values);
                    }
                    updateUIForKnetProperties(key, value, false);
                    values.add(value);
                }
            }
            return params;
        }

        /**
         * Given the full URL, not only the query, so the first name keeps everything up to and
         * including the first parameter name. For "…result.php?PaymentID=55&TranID=9" the first
         * name still contains "PaymentID" and fills the pay id with "55". Values are not
         * URL-decoded here.
         */
        public Map<String, String> getQueryMap(String query, boolean isSuccess) {
            if (!isSuccess) {
                lnrFailKnetProperties.setVisibility(View.VISIBLE);
                lnrKnetProperties.setVisibility(View.GONE);
            } else {
                lnrKnetProperties.setVisibility(View.VISIBLE);
                lnrFailKnetProperties.setVisibility(View.GONE);
            }
            String[] params = query.split("&");
            Map<String, String> map = new HashMap<>();
            for (String param : params) {
                String name = param.split("=")[0];
                String value = "";
                if (param.split("=").length > 1) {
                    value = param.split("=")[1];
                }
                Log.v("", name + " => " + value);
                updateUIForKnetProperties(name, value, isSuccess);
                map.put(name, value);
            }
            return map;
        }

        /**
         * PaymentID matches by substring; the other names need a case-insensitive exact match. The
         * flag chooses the success or failure text view.
         */
        private void updateUIForKnetProperties(String name, String value, boolean isSucess) {
            if (name.contains("PaymentID")) {
                if (isSucess) {
                    txt_pay_id.setText(value);
                } else {
                    txt_fl_pay_id.setText(value);
                }
            }

            if (name.equalsIgnoreCase("PostDate")) {
                if (isSucess) {
                    txt_date_time.setText(value);
                } else {
                    txt_fl_date_time.setText(value);
                }
            }

            if (name.equalsIgnoreCase("TranID")) {
                if (isSucess) {
                    txt_trans_id.setText(value);
                } else {
                    txt_fl_trans_id.setText(value);
                }
            }

            if (name.equalsIgnoreCase("Ref")) {
                if (isSucess) {
                    txt_ref_id.setText(value);
                } else {
                    txt_fl_ref_id.setText(value);
                }
            }

            if (name.equalsIgnoreCase("TrackID")) {
                if (isSucess) {
                    txt_merchant_id.setText(value);
                } else {
                    txt_fl_merchant_id.setText(value);
                }
            }
        }

        private void onPaymentFail() {
            lnr_view_details.setVisibility(View.GONE);
            lnr_payment_root.setVisibility(View.GONE);
            lnr_order_fail.setVisibility(View.VISIBLE);
            // Setting KNET_FAIL makes back use the default behaviour rather than going home.
            paymentStatus = PAYMENT_STATUS.KNET_FAIL;
        }

        private void showCustomDialog() {
            ivLoad = links(R.id.iv_load);
            ivLoad.setBackgroundResource(R.drawable.loader_frame_animation_list);
            frameAnimation = (AnimationDrawable) ivLoad.getBackground();
            // Not one-shot, so the frames loop until the loader is hidden.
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

        private void onPaymentSuccess() {
            // Clearing happens only once the portal reaches its result page.
            clearBasket();
            lnr_order_fail.setVisibility(View.GONE);
            lnr_payment_root.setVisibility(View.GONE);
            paymentStatus = PAYMENT_STATUS.KNET_SUCCESS;
        }

        /**
         * Slides the payment root out and hides it in onAnimationEnd.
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
     * Binds the failure panel; its close icon and home button both lead to moveToHome.
     */
    private class KnetErrorHandler {
        private ImageView img_close_payment;
        private TextView txtFailMessage;
        private Button btn_home;

        public KnetErrorHandler() {
            findViews();
        }

        private void findViews() {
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

    private ArrayList<BasketSingleton.BasketProduct> getProductsForDisplay() {
        basketProductsForView = new ArrayList<>();

        // A reorder shows the products of the stored order; otherwise it shows the live basket.
        // Both are copied into a new list.
        if(isReorder.equals("1")){
            ArrayList<BasketSingleton.BasketProduct> basketProducts = MyApplication.getInstance().getOrderProducts().getBasketProducts();
            basketProductsForView.addAll(basketProducts);
        }else{
            ArrayList<BasketSingleton.BasketProduct> basketProducts = BasketSingleton.getBasketSingleton().getBasketProducts();
            basketProductsForView.addAll(basketProducts);
        }

        return basketProductsForView;
    }

    private double getDiscountAmount() {
        double totalDiscountOnService = 0.0;

        // Zero unless a coupon was applied. For example, a discountAmount of "2.250" gives 2.25.
        if(orderdata!=null && orderdata.isAppliedCouponCode) {
            totalDiscountOnService = Double.valueOf(orderdata.discountAmount);
        }

        return  totalDiscountOnService;
    }
}

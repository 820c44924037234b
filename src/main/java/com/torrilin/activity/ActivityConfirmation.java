/*
 * Final checkout screen: shows the delivery address, the item subtotal, the delivery charge and
 * the total, lets the user choose cash, card or wallet payment, applies a coupon, and submits the
 * order. loadData starts a chain of requests. The delivery charge response updates totalCost, and
 * only then is the wallet balance fetched, because the wallet share is worked out from that total.
 * The payment flags, totalCost, mDiscountAmount and walletAmount are fields shared by the click
 * handlers and the response parsers, while PaymentOrderSingleton holds the order that placeOrder
 * turns into request parameters. A successful order opens the summary screen; a rejected one can
 * lead to phone verification and an OTP dialog.
 */
package com.torrilin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.common.PaymentOrderSingleton;
import com.torrilin.customviews.Dialogs.DialogBasketProducts;
import com.torrilin.customviews.Dialogs.DialogOtp;
import com.torrilin.models.AddressRoot;
import com.torrilin.models.RootCouponCode;
import com.torrilin.models.RootPlaceOrder;
import com.torrilin.models.wallet.WalletInfo;
import com.torrilin.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every tappable view, matching the clicked view by reference; the order data
 * itself comes from PaymentOrderSingleton and the application's basket.
 */
public class ActivityConfirmation extends BaseActivity implements View.OnClickListener {
    private Button btnPlaceOrder;
    private RelativeLayout rlvToolbar;
    private TextView txtDelivery,txtPayment,txtConfirmation;
    private ImageView imgMenuClose;
    private TextView txtItemCharge, txtTitleDeliveryCharge, txtDeliveryCharge, txtTotalCost, txtAddress;
    private TextView txtTitleProducts,txtBackward;
    private ProgressBar pbWaitDeliveryCharge;
    private TextView txtRetry;
    private SeekBar sbar;
    private FrameLayout frm_knet,frm_cod,frm_wallet;
    private TextView txtApply;
    /**
     * Set to true when the basket has no products and the subtotal falls back to the stored
     * minimum order amount; it is forwarded to the summary screen.
     */
    private boolean isQuickBuy;
    private EditText edtCouponCode;
    private TextView tvBalanceInfo,tvWalletInfo,tvPaymentMethodInfo;
    /**
     * Delivery charge plus subtotal, never minus the coupon discount; code that needs the
     * discounted figure subtracts mDiscountAmount itself. It is a boxed Double and stays null
     * until displayTotalCharge first runs.
     */
    Double totalCost ;

    /**
     * Holds the code as returned in the coupon response, not the text the user typed.
     */
    private String mCouponCode;

    /**
     * Stays null until a wallet info response is parsed; onWalletChecked ignores taps until then,
     * and placeOrder reads its balance only when the wallet is selected.
     */
    private WalletInfo walletInfo;
    double subTotal = 0;
    /**
     * Holds the phone verification dialog from its latest showing.
     */
    AlertDialog dialog = null;

    /**
     * False means cash on delivery, unless the wallet covers the order, in which case placeOrder
     * sends "Wallet" as the payment mode.
     */
    boolean isKnetChecked = false;
    private double deliveryCharge = 0.0;
    private double minimumOrderAmount = 0.0;
    private Context context = this;
    /**
     * Stops a second submit while a place-order request is in flight: it is set just before the
     * request and cleared in both the success and error callbacks.
     */
    boolean isOrderPlaceRunning = false;
    /**
     * Flat discount from the last accepted coupon. A later coupon replaces it rather than adding
     * to it.
     */
    private double mDiscountAmount = 0.0;
    private boolean mIsCouponCodeApplied = false;
    String ORDERTRANSKEY;

    boolean isWalletChecked = false;
    /**
     * The wallet share sent with the order: the whole total, less any coupon discount, when the
     * wallet covers it, otherwise the full wallet balance.
     */
    private Double walletAmount = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up in initView comes from this layout, so it has to be set first.
        setContentView(R.layout.activity_confirmation);
    }

    @Override
    public void initVariable() {
        // Clears the submit guard, so a new instance starts able to place an order.
        isOrderPlaceRunning = false;
    }

    @Override
    public void initView() {
        edtCouponCode = links(R.id.edtCouponCode);
        txtApply = links(R.id.txtApply);
        rlvToolbar = links(R.id.rlv_toolbar);
        txtBackward = links(R.id.img_backward);
        txtItemCharge = links(R.id.txt_item_charge);
        txtTitleDeliveryCharge = links(R.id.txt_title_delivery_charge);
        pbWaitDeliveryCharge = links(R.id.pb_wait_delivery_charge);
        txtRetry = links(R.id.txt_retry);
        txtDeliveryCharge = links(R.id.txt_delivery_charge);
        txtTotalCost = links(R.id.txt_total_cost);
        txtAddress = links(R.id.txt_address);
        btnPlaceOrder = links(R.id.btn_place_order);
        imgMenuClose = links(R.id.img_menu_close);
        txtTitleProducts = links(R.id.txt_title_items);
        frm_cod = links(R.id.frm_cod);
        frm_knet = links(R.id.frm_knet);
        frm_wallet = links(R.id.frm_wallet);
        tvBalanceInfo = links(R.id.tvBalanceInfo);
        tvWalletInfo = links(R.id.tvWalletInfo);
        tvPaymentMethodInfo = links(R.id.tvPaymentMethodInfo);

        sbar = (SeekBar)findViewById(R.id.sbar);
        txtDelivery = (TextView)findViewById(R.id.txt_delivery);
        txtPayment = (TextView)findViewById(R.id.txt_payment);
        txtConfirmation = (TextView)findViewById(R.id.txt_confirmation);

        // All listeners point at this activity, so onClick has to tell the views apart by
        // identity.
        btnPlaceOrder.setOnClickListener(this);
        imgMenuClose.setOnClickListener(this);
        txtBackward.setOnClickListener(this);
        txtTitleProducts.setOnClickListener(this);
        txtApply.setOnClickListener(this);
        frm_cod.setOnClickListener(this);
        frm_knet.setOnClickListener(this);
        frm_wallet.setOnClickListener(this);
    }

    @Override
    public void postInitView() {
        // The spinner is shown only while the delivery charge request runs, and the retry label
        // only after a failed one.
        pbWaitDeliveryCharge.setVisibility(View.INVISIBLE);
        txtRetry.setVisibility(View.INVISIBLE);
        txtDeliveryCharge.setText("0");
        // Step labels: confirmation is highlighted and delivery and payment are greyed.
        txtDelivery.setTextColor(ContextCompat.getColor(this,R.color.dark_gray));
        txtConfirmation.setTextColor(ContextCompat.getColor(this,R.color.toolbar_orange));
        txtPayment.setTextColor(ContextCompat.getColor(this,R.color.dark_gray));
        // The progress is set from the view's message queue on the UI thread; 100 is the SeekBar's
        // default maximum, so the bar shows the last step.
        sbar.post(new Runnable() {
            @Override
            public void run() {
                sbar.setProgress(100);
            }
        });
        // the step bar is display-only, so touches are swallowed
        sbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The subtotal must be computed before the total, which adds subTotal to deliveryCharge.
        // The delivery charge is still 0 here, so the first total equals the subtotal, e.g. 7.250
        // gives "7.250 KWD".
        displayAddress();
        displaySubTotalCharge();
        displayTotalCharge();
    }


    /**
     * POSTs with no parameters. On a network error nothing happens, so walletInfo stays null and
     * the wallet option never reacts to taps.
     */
    private void getWalletInfo() {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(this, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                Log.v("", "" + response.toString());
                try {
                    // Any exception from parsing, including a null field, is caught here and shown
                    // as a toast rather than crashing the screen.
                    OnParseGetWalletInfo(response.toString());
                } catch (Exception e) {
                    Toast.makeText(ActivityConfirmation.this, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        }, params, Request.Method.POST, "https://orders.example/svc/wsv2/wallet/info", true);
    }

    /**
     * Throws if STATUS or info is missing or walletTotal isn't numeric; the caller turns that into
     * a "Parse Error" toast. Runs once the delivery charge request is done, with totalCost set,
     * which the comparisons below rely on.
     */
    private void OnParseGetWalletInfo(String response) throws Exception {
        Gson gson = new Gson();
        walletInfo = gson.fromJson(response, WalletInfo.class);

        // Any status other than SUCCESS leaves the wallet views as they were.
        if (walletInfo.STATUS.equals("SUCCESS")) {

            // A positive balance selects the wallet at once through onWalletChecked, which flips
            // isWalletChecked from false to true. A zero balance disables the wallet frame
            // instead.
            if (Double.parseDouble(walletInfo.info.walletTotal) > 0) {
                onWalletChecked();
            }
            else{
                frm_wallet.setClickable(false);
            }

            // The balance is shown exactly as the server sent it, with no reformatting.
            tvWalletInfo.setText("(" + getResources().getString(R.string.lbl_available_balance) + getResources().getString(R.string.lbl_space_character)
                    + walletInfo.info.walletTotal + getResources().getString(R.string.lbl_space_character) + "KWD)");


            // This comparison uses the undiscounted total. Example: total 4.500 and balance 10
            // show a balance of 4.500 and 0.00 still to pay, set walletAmount to 4.5, and lock
            // cash and card in their unselected look. With total 12.000 and balance 10, the else
            // branch shows 2.000 still owed and walletAmount 10.
            if (totalCost <= Double.parseDouble(walletInfo.info.walletTotal)) {
                tvBalanceInfo.setText(getResources().getString(R.string.txt_balance) + getResources().getString(R.string.lbl_space_character) + String.format(Locale.US, "%.3f", totalCost) + getResources().getString(R.string.lbl_space_character) + "KWD");
                tvPaymentMethodInfo.setText(getResources().getString(R.string.lbl_select_option_to_pay) + getResources().getString(R.string.lbl_space_character) + "0.00" + getResources().getString(R.string.lbl_space_character) + "KWD");
                walletAmount = totalCost;
                frm_cod.setClickable(false);
                frm_knet.setClickable(false);
                Drawable drawable = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout);
                frm_knet.setBackgroundDrawable(drawable);
                drawable = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout);
                frm_cod.setBackgroundDrawable(drawable);
            } else {
                double amountOwed = totalCost - Double.parseDouble(walletInfo.info.walletTotal);
                tvBalanceInfo.setText(getResources().getString(R.string.txt_balance) + getResources().getString(R.string.lbl_space_character) + walletInfo.info.walletTotal + getResources().getString(R.string.lbl_space_character) + "KWD");
                tvPaymentMethodInfo.setText(getResources().getString(R.string.lbl_select_option_to_pay) + getResources().getString(R.string.lbl_space_character) + String.format(Locale.US, "%.3f", amountOwed) + getResources().getString(R.string.lbl_space_character) + "KWD");
                walletAmount = Double.parseDouble(walletInfo.info.walletTotal);
                // A wallet that falls short still leaves cash or card to pick for the rest.
                frm_cod.setClickable(true);
                frm_knet.setClickable(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again each time the screen returns to the foreground, so the bar is reset to full
        // and stays untouchable.
        sbar.post(new Runnable() {
            @Override
            public void run() {
                sbar.setProgress(100);
            }
        });
        sbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Example: delivery charge 1.0 and subtotal 7.25 give totalCost 8.25. That is shown as "8.250
     * KWD" and stored in the order as "8.250", which onApplyCouponCode and placeOrder later read
     * back.
     */
    private void displayTotalCharge() {
        totalCost = deliveryCharge + subTotal;
        txtTotalCost.setText(String.format("%.2f", totalCost) + " KWD");

        // Replaces the two-decimal text set just above. The US locale keeps a dot as the decimal
        // mark whatever the device language.
        txtTotalCost.setText(String.format(Locale.US, "%.3f", totalCost) + " KWD");

        PaymentOrderSingleton.getOrder().setTotal(String.format(Locale.US, "%.3f", totalCost));
    }

    /**
     * Uses the basket subtotal when the order has products, and otherwise the minimum order amount
     * from preferences, which marks a quick buy. parseDouble throws on a null or non-numeric
     * value.
     */
    private void displaySubTotalCharge() {
        double price = 0;
        if (Utility.isOrderProductAvailable()) {
            isQuickBuy = false;
            price = Double.parseDouble(MyApplication.getInstance().getOrderProducts().getOrderSubTotal());
        } else {
            price = Double.parseDouble(new AppPreference(context).getMinOrderAmount());
            isQuickBuy = true;
        }
        txtItemCharge.setText(String.format(Locale.US, "%.3f", price) + " KWD");
        // Stored as the plain double text, e.g. 7.5 becomes "7.5", not the three-decimal form
        // shown on screen.
        PaymentOrderSingleton.getOrderSingleton().setSubTotal("" + price);

        subTotal = Double.parseDouble("" + price);
    }

    /**
     * Builds a multi-line address, e.g. "City, Block 3, / Street  12, / Avenue 4, / House 7",
     * using the platform line separator between lines.
     */
    private void displayAddress() {
        AddressRoot.Address address = PaymentOrderSingleton.getOrder().getAddress();
        StringBuilder builder = new StringBuilder();
        builder.append(address.getCityName() + ", ");
        builder.append("Block " + address.getAddressLine1() + ", ");
        builder.append(System.getProperty("line.separator"));

        builder.append("Street  " + address.getAddressLine2() + ", ");
        builder.append(System.getProperty("line.separator"));

        // The avenue line is added only when addressLine3 has non-blank text; the other parts are
        // appended even when empty.
        if (address.getAddressLine3() != null && address.getAddressLine3().trim().length() > 0) {
            builder.append("Avenue " + address.getAddressLine3() + ", ");
            builder.append(System.getProperty("line.separator"));
        }
        builder.append("House " + address.getAddressLine4());

        txtAddress.setText(builder.toString());
    }

    @Override
    public void addAdapter() {

    }

    /**
     * Starts the request chain: delivery charge first, then wallet info from that request's
     * callbacks.
     */
    @Override
    public void loadData() {
        getDeliveryCharge();
    }

    @Override
    public void onClick(View v) {

        // A tap while an order request is pending is ignored.
        if (v == btnPlaceOrder) {
            if (!isOrderPlaceRunning)
                placeOrder();
        }

        if (v == txtBackward) {
            finish();
        }
        if(v == txtApply){
            onApplyCouponCode();
        }

        if (v == imgMenuClose) {
            finish();
        }

        // The basket dialog opens only when the order has products; a quick buy shows the
        // empty-basket toast instead.
        if (v == txtTitleProducts) {
            if (Utility.isOrderProductAvailable()) {
                DialogBasketProducts dialogBasketProducts = new DialogBasketProducts(this);
                dialogBasketProducts.setBasketProducts(getBasketProducts());
                dialogBasketProducts.showDialog();
            } else {
                showToast(getString(R.string.Empty_Basket));
            }
        }
        if (v == frm_cod) {
            onCODChecked();
        }
        if (v == frm_knet) {
            onKnetChecked();
        }

        // Tapping the wallet toggles it. Taps on cash and card are ignored while their frames are
        // set unclickable.
        if (v == frm_wallet) {
            onWalletChecked();
        }
    }

    /**
     * Rejects codes with fewer than two non-space characters, and stops when offline. Otherwise it
     * sends the coupon with the stored order total, which is the undiscounted three-decimal string
     * from displayTotalCharge.
     */
    private void onApplyCouponCode() {
        if(edtCouponCode == null || edtCouponCode.getText().toString().trim().length() < 2){
            showToast("Please apply valid coupon code");
            return;
        }
        if (!Utility.isOnline(this)) {
            showToast(getString(R.string.error_internet));
            return;
        }
        // Only the length check trims; the text sent keeps any surrounding spaces.
        String couponCode = edtCouponCode.getText().toString();
        PaymentOrderSingleton paymentOrderSingleton = PaymentOrderSingleton.getOrderSingleton();
        String totalOrderAmount = paymentOrderSingleton.getTotal();
        getCouponAmount(couponCode, totalOrderAmount);
    }


    private void openAlertForKnet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertPickerDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        builder.setCancelable(false);

        View view = inflater.inflate(R.layout.alert_custom_dia, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);

        tvTitle.setText("Knet");
        tvMessage.setText("KNET will be available on the 15/7/2016. Sorry for the inconvenience.");

        builder.setView(view)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // builder.show() returns the displayed dialog, so the close icon can dismiss it. The OK
        // button does nothing extra, because AlertDialog buttons dismiss the dialog by default.
        final AlertDialog show = builder.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    /**
     * Marks cash as the choice and shows the card frame as unselected; the wallet selection is
     * left as it is.
     */
    private void onCODChecked() {
        isKnetChecked = false;

        Drawable drawable_act = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout_act);
        frm_cod.setBackgroundDrawable(drawable_act);
        Drawable drawable = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout);
        frm_knet.setBackgroundDrawable(drawable);

    }

    /**
     * Marks card payment as the choice; placeOrder maps isKnetChecked to the "KNET" payment mode.
     */
    private void onKnetChecked() {
        isKnetChecked = true;
        Drawable drawable_act = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout_act);
        frm_knet.setBackgroundDrawable(drawable_act);
        Drawable drawable = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout);
        frm_cod.setBackgroundDrawable(drawable);
    }

    /**
     * Toggles wallet use. When the wallet is on and covers the total (less any coupon discount),
     * cash and KNET are locked and zero is owed. When it is on but short, the shown amount still
     * owed is the total minus the balance. Turning it off resets to cash and unlocks both methods.
     * Until the balance has arrived, a tap does nothing.
     */
    private void onWalletChecked() {

        if (walletInfo == null || walletInfo.info == null) {
            return;
        }
        // Each call flips the flag, so callers that want a fresh recalculation with the wallet
        // staying on must clear the flag first.
        isWalletChecked = !isWalletChecked;
        if (isWalletChecked) {
            Drawable drawable_act = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout_act);
            frm_wallet.setBackgroundDrawable(drawable_act);
            // Example: total 12, discount 1, balance 10 show 1.000 still owed. When the result is
            // zero or negative, the covered branch below replaces this text with 0.00.
            double amountOwed = totalCost - mDiscountAmount - Double.parseDouble(walletInfo.info.walletTotal);

            tvPaymentMethodInfo.setText(getResources().getString(R.string.lbl_select_option_to_pay) + getResources().getString(R.string.lbl_space_character) + String.format(Locale.US, "%.3f", amountOwed) + getResources().getString(R.string.lbl_space_character) + "KWD");
            // Defaults to the full balance; the covered branch below lowers it to the discounted
            // total.
            walletAmount = Double.parseDouble(walletInfo.info.walletTotal);

            // Example: total 8, discount 1, balance 10 make walletAmount 7. Card is unselected and
            // both other methods are locked, so the order goes out as a wallet payment.
            if (totalCost - mDiscountAmount <= Double.parseDouble(walletInfo.info.walletTotal)) {
                walletAmount = totalCost - mDiscountAmount;
                tvBalanceInfo.setText(getResources().getString(R.string.txt_balance) + getResources().getString(R.string.lbl_space_character) + String.format(Locale.US, "%.3f", walletAmount) + getResources().getString(R.string.lbl_space_character) + "KWD");
                isKnetChecked = false;
                frm_cod.setClickable(false);
                frm_knet.setClickable(false);
                Drawable drawable = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout);
                frm_knet.setBackgroundDrawable(drawable);
                drawable = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout);
                frm_cod.setBackgroundDrawable(drawable);
                tvPaymentMethodInfo.setText(getResources().getString(R.string.lbl_select_option_to_pay) + getResources().getString(R.string.lbl_space_character) + "0.00" + getResources().getString(R.string.lbl_space_character) + "KWD");
            }
        } else if(!isWalletChecked){
            // Turning the wallet off shows the full discounted total as owed and selects cash.
            Drawable drawable = ContextCompat.getDrawable(ActivityConfirmation.this, R.drawable.btn_checkout);
            frm_wallet.setBackgroundDrawable(drawable);
            tvPaymentMethodInfo.setText(getResources().getString(R.string.lbl_select_option_to_pay) + getResources().getString(R.string.lbl_space_character) + String.format(Locale.US, "%.3f",totalCost - mDiscountAmount) + getResources().getString(R.string.lbl_space_character) + "KWD");
            onCODChecked();
            frm_cod.setClickable(true);
            frm_knet.setClickable(true);
        }
    }

    /**
     * Returns null for a quick buy, so callers check Utility.isOrderProductAvailable first, as
     * placeOrder does.
     */
    private ArrayList<BasketSingleton.BasketProduct> getBasketProducts() {
        return !Utility.isOrderProductAvailable() ? null : MyApplication.getInstance().getOrderProducts().getBasketProducts();
    }

    /**
     * Both the success and error callbacks hide the spinner and then fetch wallet info, so the
     * wallet request always waits for this one. A JSON parse failure is only logged, and then the
     * total is not refreshed.
     */
    public void getDeliveryCharge() {
        HashMap<String, String> params = new HashMap<>();
        pbWaitDeliveryCharge.setVisibility(View.VISIBLE);
        NetworkManager nmanager = new NetworkManager();
        nmanager.JsonRequest(this, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                pbWaitDeliveryCharge.setVisibility(View.INVISIBLE);
                Log.v("", response.toString());
                try {
                    onParseDeliveryCharge(response.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The wallet share is worked out from the total, so it waits for the delivery charge.
                getWalletInfo();
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                pbWaitDeliveryCharge.setVisibility(View.INVISIBLE);
                // On a network error the delivery charge keeps its current value, 0 at first, and
                // the retry label is not shown.
                getWalletInfo();
            }
        }, params, Request.Method.POST, "https://orders.example/svc/wsv2/order/app_settings", false);
    }

    /**
     * Reads only the first eight characters as a 12-hour time, e.g. "09:30 PM" becomes "21:30:00".
     * A null or unparseable input gives "", while an input shorter than eight characters throws
     * StringIndexOutOfBoundsException. Both formats use the default locale, so the AM/PM marker
     * must match it.
     */
    private String convertTimeFormat(String oldTimeString) {

        if (oldTimeString == null) {
            return "";
        }

        String timePart = oldTimeString.substring(0, 8);

        Log.v("", "oldTimeString => " + timePart);
        SimpleDateFormat old = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat newFormat = new SimpleDateFormat("HH:mm:ss");

        Date oldDate = null;
        try {
            oldDate = old.parse(timePart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (oldDate == null) {
            return "";
        }

        String newTime = newFormat.format(oldDate);
        return newTime;
    }

    /**
     * Builds the order request from the singleton and this screen's payment flags. The inner
     * braces only scope the locals.
     */
    public void placeOrder() {
        {
            String servicesJSon = "[]";
            // The services are the basket serialised with Gson; a quick buy sends an empty JSON
            // array.
            if (Utility.isOrderProductAvailable()) {
                Log.v("", "servicesJSon => " + getBasketProducts().size());
                servicesJSon = new Gson().toJson(getBasketProducts());
                Log.v("", "servicesJSon => " + servicesJSon);
            }

            HashMap<String, String> params = new HashMap<>();
            PaymentOrderSingleton orderSingleton = PaymentOrderSingleton.getOrderSingleton();

            params.put("services", servicesJSon);
            params.put("addressId", orderSingleton.getAddress().getAddressId());
            params.put("pickupDate", orderSingleton.getDatePickup());
            params.put("pickupTime", orderSingleton.getTimePickup());
            params.put("dropoffDate", orderSingleton.getDateDropoff());
            params.put("dropoffTime", orderSingleton.getTimeDropoff());
            params.put("orderNotes", orderSingleton.getAdditionalNote());
            params.put("deliveryCharge", orderSingleton.getDeliveryCharge());

            // The values go out as "yes" or "No". The amount is the double's text, e.g. 7.0
            // becomes "7.0".
            if(isWalletChecked) {
                params.put("walletUsed", "yes");
                params.put("walletAmount",String.valueOf(walletAmount));
            }
            else{
                params.put("walletUsed", "No");
                params.put("walletAmount","0.000");
            }

            if (Utility.isOrderProductAvailable()) {
                params.put("orderSubTotal", orderSingleton.getSubTotal());
            } else {
                params.put("orderSubTotal", new AppPreference(this).getMinOrderAmount());
            }
            // Example: stored total "8.250" and discount 1.5 give orderTotal "6.75". Without a
            // coupon, couponCode and couponAmount are sent as empty strings.
            if (mIsCouponCodeApplied) {

                double total = Double.parseDouble(orderSingleton.getTotal()) - mDiscountAmount;
                params.put("couponCode", mCouponCode);
                params.put("couponAmount", String.valueOf(mDiscountAmount));
                params.put("orderTotal", ""+total);
            } else {
                params.put("couponCode", "");
                params.put("couponAmount", "");
                params.put("orderTotal", orderSingleton.getTotal());
            }

            // Card or cash is chosen first, and then the wallet overrides it when it covers the
            // discounted total. Thanks to && short-circuiting, walletInfo is read only when the
            // wallet is selected, and it is non-null then because onWalletChecked refuses to
            // toggle without it.
            if (isKnetChecked) {
                orderSingleton.setPaymentMode("KNET");
            } else {
                orderSingleton.setPaymentMode("Cash on Delivery");
            }

            if(isWalletChecked && totalCost - mDiscountAmount <= Double.parseDouble(walletInfo.info.walletTotal))
            {
                orderSingleton.setPaymentMode("Wallet");
            }
            params.put("paymentType", orderSingleton.getPaymentMode());

            params.put("vPickupTimeSlot", orderSingleton.getvPickupTimeSlot());
            params.put("vDropTimeSlot", orderSingleton.getvDropTimeSlot());
            params.put("isHangerbox", orderSingleton.getIsHangerbox());

            // A reorder also sends the parent order id; quick buys and fresh baskets send "N".
            if (!Utility.isOrderProductAvailable()) {
                params.put("isReorder", "N");
            } else if (MyApplication.getInstance().getOrderProducts().isReoder()) {
                params.put("isReorder", "Y");
                params.put("parentOrder", MyApplication.getInstance().getOrderProducts().getParentOrderId());
            } else {
                params.put("isReorder", "N");
            }
            // The guard goes up before the request starts, so taps during the round trip are
            // ignored until a callback clears it.
            isOrderPlaceRunning = true;
            NetworkManager networkManager = new NetworkManager();
            networkManager.JsonRequest(this, new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    isOrderPlaceRunning = false;
                    Log.v("", "response placeorder => " + response.toString());
                    Log.e("", "response placeorder => " + response.toString());
                    try {
                        onParsePlaceOrder(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.error_parse));
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {
                    isOrderPlaceRunning = false;
                }
            }, params, Request.Method.POST, "https://orders.example/svc/wsv2/order/place_order", true);
        }
    }

    /**
     * Returns the subtotal from the last displaySubTotalCharge call.
     */
    public double getSubTotal() {
        return subTotal;
    }

    /**
     * On SUCCESS, copies the order fields and opens the summary. The order total is worked out on
     * the device as total minus discount, not read from the response. On failure, a phone
     * verification dialog is offered when the server flags it, and the server's message is shown
     * otherwise. A missing key throws JSONException, which the caller shows as a parse error.
     */
    private void onParsePlaceOrder(String response) throws JSONException {
        Log.v("", "Place Order => " + response);
        JSONObject rootObject = new JSONObject(response);

        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            JSONObject dataObject = rootObject.getJSONObject("DATA");

            JSONObject orderObject = dataObject.getJSONObject("ORDERDATA");
            String ORDERTRANSKEY = dataObject.getString("ORDERTRANSKEY");
            Log.v("", ORDERTRANSKEY);
            RootPlaceOrder.ORDERDATA orderdata = new RootPlaceOrder.ORDERDATA();
            orderdata.setIOrderID(orderObject.getString("iOrderID"));
            orderdata.setIPaymentID(orderObject.getString("iPaymentID"));
            orderdata.setEOrderType(orderObject.getString("eOrderType"));
            orderdata.setIOrderStatus(orderObject.getString("iOrderStatus"));
            orderdata.setDPickupTime(orderObject.getString("dPickupTime"));
            orderdata.setDDropTime(orderObject.getString("dDropTime"));
            orderdata.setDOrderSubTotal(orderObject.getString("dOrderSubTotal"));
            orderdata.setDDeliveryCharge(orderObject.getString("dDeliveryCharge"));
            orderdata.setDOrderTotal("" + (totalCost - mDiscountAmount));
            orderdata.setIHangerBox(orderObject.getString("iHangerBox"));
            orderdata.couponCode = mCouponCode;
            orderdata.discountAmount = "" + mDiscountAmount;
            orderdata.isAppliedCouponCode = mIsCouponCodeApplied;

            if (orderObject.getString("walletAmount") != null) {
                orderdata.walletAmount = orderObject.getString("walletAmount");
            }

            Intent intent = new Intent(ActivityConfirmation.this, ActivityOrdereSummaryNew.class);
            intent.putExtra("order", orderdata);
            intent.putExtra("isQuickBuy", isQuickBuy);
            // A reorder is flagged as "1" only when the basket has products and is marked as a
            // reorder.
            boolean isProductsAvailbale = Utility.isOrderProductAvailable();
            if (isProductsAvailbale && MyApplication.getInstance().getOrderProducts().isReoder()) {
                intent.putExtra("isReorder", "1");
            } else {
                intent.putExtra("isReorder", "0");
            }
            intent.putExtra("ORDERTRANSKEY", ORDERTRANSKEY);
              // Card orders get isKnetPayment "1" and no toast. Cash and wallet orders show the
              // success toast and pass "0".
              if (isKnetChecked) {
                intent.putExtra("isKnetPayment", "1");
            } else {
                showToast("Oreder placed successfuly.");
                intent.putExtra("isKnetPayment", "0");
            }
            // The summary is started without finishing this activity, so it stays on the back
            // stack.
            startActivity(intent);

        } else {
            // A failure response must carry DATA with needAccountVerification and emailAddress, or
            // a JSONException reaches the caller's parse-error toast.
            JSONObject rootDataObject = rootObject.getJSONObject("DATA");
            boolean needAccountVerification = rootDataObject.getBoolean("needAccountVerification");
            String emailAddress = rootDataObject.getString("emailAddress");
            if (needAccountVerification)
                openPhoneVerificationDialog(emailAddress);
            else
                showToast(rootObject.getString("MESSAGE"));
        }
    }

    /**
     * On success it parses both amounts and stores the charge in the order as Double.toString
     * text, e.g. "1.5". Otherwise the charge becomes 0 and the retry label shows. Either way the
     * label is updated, e.g. "1.5KWD", and the total is recomputed from the new charge.
     */
    private void onParseDeliveryCharge(String response) throws JSONException {
        Log.v("", "response timeSlot =>" + response);
        JSONObject rootObject = new JSONObject(response);
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            JSONObject dataObject = rootObject.getJSONObject("DATA");
            String deliveryChargeSrting = dataObject.getString("deliveryCharge");
            String minimumOrderAmountString = dataObject.getString("minimumOrderAmount");

            minimumOrderAmount = Double.parseDouble(minimumOrderAmountString);
            deliveryCharge = Double.parseDouble(deliveryChargeSrting);
            // placeOrder sends this stored string as deliveryCharge.
            PaymentOrderSingleton.getOrderSingleton().setDeliveryCharge(Double.toString(deliveryCharge));
            txtRetry.setVisibility(View.INVISIBLE);
        } else {
            deliveryCharge = 0;
            txtRetry.setVisibility(View.VISIBLE);
            showToast("Delivery charge not found.");
        }
        txtDeliveryCharge.setText(deliveryCharge + "KWD");
        displayTotalCharge();
    }

    /**
     * Shows a titled confirm dialog. Resend dismisses it and requests a phone verification for the
     * given email, while Cancel only closes it. The email is captured by the listener, so it must
     * stay effectively final.
     */
    private void openPhoneVerificationDialog(String email) {
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.row_verification_resend, null);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewTitle = inflater.inflate(R.layout.txt_title_blue, null);
        TextView txtTitle = (TextView) viewTitle.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.account_verification);
        builder.setCustomTitle(viewTitle);
        builder.setMessage(getString(R.string.msg_phone_verification))
                .setPositiveButton(R.string.Resend, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        onPhoneResendVerificationLink(email);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setView(view);
        // The shown dialog is kept in the dialog field.
        dialog = builder.show();
    }

    /**
     * POSTs the email for a new verification link and shows the server's message whatever the
     * status. Network errors are ignored.
     */
    private void onResendVerificationLink(String emailString) {
        HashMap<String, String> params = new HashMap<>();
        params.put("emailAddress", emailString);

        NetworkManager networkManager = new NetworkManager();

        networkManager.JsonRequest(this, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {


                try {
                    OnParseResendVerification(response.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        }, params, Request.Method.POST, "https://orders.example/svc/wsv2/user/resend_verification", true);

    }


    /**
     * POSTs the email to the phone verification endpoint; a SUCCESS response goes on to the OTP
     * dialog. Network errors and parse failures only log.
     */
    private void onPhoneResendVerificationLink(String emailString) {
        HashMap<String, String> params = new HashMap<>();
        params.put("emailAddress", emailString);

        NetworkManager networkManager = new NetworkManager();

        networkManager.JsonRequest(this, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {


                try {
                    OnParseResendPhoneVerification(response.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        }, params, Request.Method.POST, "https://orders.example/svc/wsv2/user/resend_phone_verification", true);

    }

    /**
     * On SUCCESS it needs DATA.iUserID to open the OTP dialog for that user; otherwise it shows
     * the server's MESSAGE.
     */
    private void OnParseResendPhoneVerification(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            JSONObject dataObject = rootObject.getJSONObject("DATA");
            String userId = dataObject.getString("iUserID");
            sendOtp(userId);
            showToast(getResources().getString(R.string.success_otp_send));
        } else {
            showToast(rootObject.getString(("MESSAGE")));
        }

    }

    /**
     * The OTP dialog cannot be cancelled with back or an outside tap, and it receives the user id
     * before it is shown.
     */
    private void sendOtp(String userId) {
        DialogOtp dialogOtp = new DialogOtp(this, R.style.dialog);
        dialogOtp.setCancelable(false);
        dialogOtp.setmUserId(userId).show();
    }


    /**
     * The status check has no effect, so MESSAGE is shown for success and failure alike; a missing
     * MESSAGE throws JSONException.
     */
    private void OnParseResendVerification(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
        }

        showToast(rootObject.getString(("MESSAGE")));
    }

    /**
     * The order type is always sent as "Regular". Network errors are ignored, which leaves the
     * previous coupon state as it was.
     */
    private void getCouponAmount(String couponCode, String totalOrdeAmount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("couponCode", couponCode);
        params.put("orderAmount", totalOrdeAmount);
        params.put("orderType", "Regular");
        NetworkManager networkManager = new NetworkManager();

        networkManager.JsonRequest(this, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                Log.v("", "" + response.toString());
                try {
                    OnParseApplyCounponCode(response.toString());
                } catch (Exception e) {
                    Toast.makeText(ActivityConfirmation.this, "Parse Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        }, params, Request.Method.POST, "https://orders.example/svc/wsv2/promo/apply", true);
    }


    /**
     * On SUCCESS it records the coupon and shows the discount on the apply label, e.g. 1.5 gives
     * "1.5 KWD". The server's MESSAGE toast shows for both outcomes, and a missing coupon object
     * throws into the caller's "Parse Error" toast.
     */
    private void OnParseApplyCounponCode(String response) throws Exception {

        Gson gson = new Gson();
        RootCouponCode rootCouponCode = gson.fromJson(response, RootCouponCode.class);
        if (rootCouponCode.STATUS.equals("SUCCESS")) {
            mIsCouponCodeApplied = true;
            mDiscountAmount = rootCouponCode.coupon.discountAmount;
            mCouponCode = rootCouponCode.coupon.couponCode;
            float orderAmount = rootCouponCode.coupon.orderAmount.floatValue();
            String orderType = rootCouponCode.coupon.orderType;
            txtApply.setText(mDiscountAmount + " KWD");
            updateOrderTotal(mDiscountAmount);
            // What is left to pay follows the discounted total too.
            if (isWalletChecked) {
                isWalletChecked = false;
                onWalletChecked();
            } else if (tvPaymentMethodInfo.length() > 0) {
                tvPaymentMethodInfo.setText(getResources().getString(R.string.lbl_select_option_to_pay) + getResources().getString(R.string.lbl_space_character) + String.format(Locale.US, "%.3f", totalCost - mDiscountAmount) + getResources().getString(R.string.lbl_space_character) + "KWD");
            }
        }
        Toast.makeText(this, rootCouponCode.MESSAGE, Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes only the label; totalCost and the stored order total stay undiscounted. Plain double
     * text is used, e.g. 8.25 minus 1.5 shows "6.75 KWD".
     */
    private void updateOrderTotal(double discountAmount) {
        double totalDisplayCost = totalCost - discountAmount;
        txtTotalCost.setText(totalDisplayCost + " KWD");
    }
}

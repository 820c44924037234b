/*
 * Static helpers used across the app's screens. They parse and format dates through a fixed table
 * of English GMT patterns, copy basket totals into the application-wide order, and handle the
 * keyboard, toasts, the progress dialog, field validation, and device and network queries. Basket
 * and order state live in BasketSingleton and MyApplication: addProductsToBasket reads the first
 * and writes a new OrderProducts into the second. parsing and formating both pick a format by
 * searching dateFormats in array order, so that order decides which pattern a partial pattern
 * selects. The single progress dialog is held in a static field, so showProgressDialog and
 * dismissProgressDialog are meant to be paired.
 */
package com.torrilin.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrilin.R;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.models.OrderProducts;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public class Utility {

    /**
     * Last timestamp handed out by getCurrentTimeStamp, shared by all threads so that each
     * returned value is strictly larger than the one before.
     */
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final String FOLDER_NAME = "HANGER";
    /**
     * Filled once by the static initializer below; the array order is the search order used by
     * parsing and formating.
     */
    private static final SimpleDateFormat[] dateFormats;

    /**
     * Returns wall-clock milliseconds as text, bumped past the last value handed out when the
     * clock has not moved on. Two calls in millisecond 1000 yield "1000" then "1001", and a clock
     * that steps backwards still yields the last value plus one.
     */
    public static String getCurrentTimeStamp() {
        long now = System.currentTimeMillis();
        long lastTime;

        // compareAndSet fails and the loop retries when another thread stored a value between get
        // and set, so no two callers receive the same number.
        do {
            lastTime = LAST_TIME_MS.get();
            if (lastTime >= now)
                now = lastTime + 1;
        } while (!LAST_TIME_MS.compareAndSet(lastTime, now));

        return Long.toString(now);
    }

    static {
        // Earlier entries win the substring search, so "yyyy-MM-dd" has to stay before "yyyy-MM-dd
        // HH:mm:ss" and "MMMM dd / yyyy" before "EEEE, MMMM dd, yyyy". Otherwise a plain date
        // request would pick the longer pattern.
        String[] possibleFormats = new String[]{
                "yyyy/MM/dd",
                "yyyy-MM-dd",
                "dd/MM/yyyy",
                "yyyy-MM-dd HH:mm:ss",
                "EEE, dd MMM yyyy",
                "EEE, dd MMMM yyyy",
                "EEEE, dd MMMM yyyy",
                "EEE, dd MMMM yyyy HH:mm:ss",
                "MMMM dd / yyyy",
                "EEEE, MMMM dd, yyyy",};

        dateFormats = new SimpleDateFormat[possibleFormats.length];
        // Every format parses and prints in GMT with English month and day names, whatever the
        // device locale and time zone are.
        TimeZone gmtTZ = TimeZone.getTimeZone("GMT");
        for (int i = 0; i < possibleFormats.length; i++) {
            dateFormats[i] = new SimpleDateFormat(possibleFormats[i], Locale.ENGLISH);
            dateFormats[i].setTimeZone(gmtTZ);
        }
    }

    /**
     * Builds today's local day, month and year into "d/M/yyyy" text and parses it with the GMT
     * "dd/MM/yyyy" entry. The result is midnight GMT of the local calendar day, with the time of
     * day dropped.
     */
    public static java.util.Date getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, hence the +1: day 5 of month index 2 becomes "5/3/"
        // plus the year. The parser accepts single digits because pattern letter counts are
        // ignored between separators.
        return Utility.parsing(date + "/" + (month + 1) + "/" + year, "dd/MM/yyyy");
    }

    public static java.util.Date getCurrentDateGap(int day) {
        // Reads today's local fields the same way as getCurrentDate, including the zero-based
        // month adjustment.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        return Utility.parsing(date + "/" + (month + 1) + "/" + year, "dd/MM/yyyy");
    }

    /**
     * Returns whatever order MyApplication currently holds, such as the one stored by
     * addProductsToBasket.
     */
    public static OrderProducts getOrderFromBasket() {
        OrderProducts orderProducts = MyApplication.getInstance().getOrderProducts();
        return orderProducts;
    }

    /**
     * Replaces the application's order with a new OrderProducts built from the current basket. It
     * gets the subtotal as text plus the basket's product list, or "0" and a null list when the
     * basket is absent or empty. Prices "10" and "2.5" give subtotal "12.5".
     */
    public static void addProductsToBasket() {
        OrderProducts orderProducts = new OrderProducts();
        if (isBasketProductAvailable()) {
            orderProducts.setOrderSubTotal(String.valueOf(getBasketSubTotal()));
            orderProducts.setBasketProducts(BasketSingleton.getBasketSingleton().getBasketProducts());
        } else {
            orderProducts.setOrderSubTotal("0");
            orderProducts.setBasketProducts(null);
        }
        // The reorder flag is cleared on every call, whichever branch ran.
        orderProducts.setReoder(false);
        MyApplication.getInstance().setOrderProducts(orderProducts);
    }

    /**
     * Sums getProductPrice of every basket item as a double, for example "10" + "2.5" = 12.5. The
     * basket list must be non-null, and each price and quantity must be numeric text, or
     * parseDouble or parseInt throws NumberFormatException.
     */
    public static double getBasketSubTotal() {
        double subt = 0;
        for (int i = 0; i < BasketSingleton.getBasketSingleton().getBasketProducts().size(); i++) {
            // quantity is parsed but not applied to the price
            Integer.parseInt(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getQuantity());
            subt += Double.parseDouble(BasketSingleton.getBasketSingleton().getBasketProducts().get(i).getProductPrice());
        }
        return subt;
    }

    /**
     * True only when the application's order, its product list and at least one product all exist.
     * The checks short-circuit left to right, so a missing order never reaches getBasketProducts.
     */
    public static boolean isOrderProductAvailable() {
        boolean flag = false;
        if (MyApplication.getInstance().getOrderProducts() != null && MyApplication.getInstance().getOrderProducts().getBasketProducts() != null &&
                MyApplication.getInstance().getOrderProducts().getBasketProducts().size() > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Same three-step check against the basket singleton; addProductsToBasket relies on it before
     * getBasketSubTotal walks the list.
     */
    public static boolean isBasketProductAvailable() {
        boolean flag = false;
        if (BasketSingleton.getBasketSingleton() != null && BasketSingleton.getBasketSingleton().getBasketProducts() != null &&
                BasketSingleton.getBasketSingleton().getBasketProducts().size() > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Last dialog opened by showProgressDialog. A second show replaces the reference, so only the
     * newest dialog can be dismissed through dismissProgressDialog.
     */
    public static ProgressDialog progressDialog;

    /**
     * Parses date with the first table format whose pattern contains orignalpattern. It returns
     * null when date is null or blank, when no format matches, or when the text does not fit the
     * chosen format. Passing "dd/MM/yyyy" selects the third entry, while passing "MM" selects
     * "yyyy/MM/dd".
     */
    public static java.util.Date parsing(String date, String orignalpattern) {
        Date parsedDate = null;
        if (date == null) {
            Log.e("", "incoming date is null");
            return parsedDate;
        }
        // Surrounding spaces are removed before the emptiness check, so "  " counts as empty.
        date = date.trim();

        if (date.isEmpty()) {
            Log.e("", "incoming date is empty");
            return parsedDate;
        }

        SimpleDateFormat pattern = null;
        // The first format whose pattern contains orignalpattern wins, so "yyyy-MM-dd" takes
        // "yyyy-MM-dd" rather than "yyyy-MM-dd HH:mm:ss".
        for (SimpleDateFormat dateFormat : dateFormats) {
            if (dateFormat.toPattern().contains(orignalpattern)) {
                pattern = dateFormat;
                break;
            }
        }
        if (pattern != null) {
            try {
                parsedDate = pattern.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return parsedDate;
    }

    /**
     * Treats textView as a floating hint for et: it is visible whenever et holds no text and gone
     * otherwise. The rule runs on every focus change and every text change, so it tracks typing.
     * Setting the focus listener replaces any earlier one on et, including the one installed by
     * setEditTextSelection.
     */
    public static void setCustomHint(final TextView textView, final EditText et) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    if (et.getText().toString().length() == 0) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    if (et.getText().toString().length() == 0) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        });


        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked after each edit, so deleting the last character shows textView again.
                if (et.getText().toString().length() == 0) {

                    textView.setVisibility(View.VISIBLE);
                } else {

                    textView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Like parsing, this takes the first format whose pattern contains requiredPattern. It
     * echoes requiredPattern back when date or pattern is null, and returns "" when nothing
     * matches.
     */
    public static String formating(java.util.Date date, String requiredPattern) {
        if (date == null || requiredPattern == null) {
            return requiredPattern;
        }

        // The whole matched pattern drives the output, not requiredPattern: "MMMM dd" hits "MMMM
        // dd / yyyy" first, so the year is printed too, in GMT.
        for (SimpleDateFormat datepattern : dateFormats) {
            if (datepattern.toPattern().contains(requiredPattern)) {
                return datepattern.format(date);
            }
        }
        Log.e("", "No Formate Pattern found for formating date");

        return "";
    }

    /**
     * v must be an EditText or the cast throws ClassCastException. On gaining focus the cursor
     * moves to the end of the existing text. This listener replaces any focus listener set
     * earlier, such as setCustomHint's.
     */
    public static void setEditTextSelection(View v) {
        final EditText et = (EditText) v;

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (hasfocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                }
            }
        });

    }

    /**
     * Hides the soft keyboard using the window token of view; a null view returns before the input
     * manager is looked up.
     */
    public static void hideKeyboard(Context ctx, View view) {
        if (view == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard for whichever view holds focus in activity. When nothing has focus there
     * is no window token to pass, so it returns early.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow((null == v ? null : v
                .getWindowToken()), 0);
    }

    public static void hideKeyboard(Activity activity, EditText edit) {
        if (activity == null) return;
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (edit == null)
            return;

        // HIDE_NOT_ALWAYS asks the input manager to hide the keyboard only if the user did not
        // explicitly force it open.
        inputManager.hideSoftInputFromWindow((edit == null ? null : edit
                .getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows an indeterminate, cancelable dialog with the shared progress message and stores it in
     * progressDialog. Back cancels it and calls onCancelListener, but touches outside it do not.
     * mActivity has to be a running activity for the dialog window to attach.
     */
    public static void showProgressDialog(Activity mActivity, DialogInterface.OnCancelListener onCancelListener) {
        progressDialog = ProgressDialog.show(mActivity, null, mActivity.getResources().getString(R.string.msg_progress_dialogue), true, true, onCancelListener);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(onCancelListener);
        Log.v("ProgressDialog", "show ");
    }

    /**
     * Only logs when no dialog was ever shown. The reference is kept after dismissing, so a repeat
     * call dismisses the same dialog again.
     */
    public static void dismissProgressDialog() {
        Log.v("ProgressDialog", "dismiss");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Null or empty text returns false before the platform email pattern is tried.
     */
    public final static boolean isValidEmail(CharSequence email) {
        return TextUtils.isEmpty(email) ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Create a file Uri for saving an image, or null when no file can be made
     */
    public static Uri getOutputMediaFileUri(int type) {
        // Wraps the path as a file-scheme Uri. No file is created here or in getOutputMediaFile;
        // only the path is built.
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * Create a File for saving an image
     */
    public static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaFile = null;
        // Images go in a FOLDER_NAME subfolder of the shared Pictures directory. The folder is
        // made on first use, and a failure to make it returns null.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), Utility.FOLDER_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Only MEDIA_TYPE_IMAGE gives a path, built as "IMG_" plus the local seconds-resolution
        // timestamp plus ".jpg"; other types return null. Two calls within one second produce the
        // same path.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 16 dp becomes 16 × 3 = 48 px.
     * The result is not rounded.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Base64 of the SHA digest of each signing certificate of "com.torrilin". With several
     * signatures only the last one is returned. It returns "" on lookup or algorithm failure.
     * DEFAULT flags append a trailing newline.
     */
    public static String getHashKey(Context context) {
        String str = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.torrilin",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // digest() resets the digest, so it is taken only once
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // The hash also goes to standard output on each call.
                System.out.println("KeyHash : "
                        + keyHash);
                str = keyHash;
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        return str;
    }

    /**
     * An active network that is connected or still connecting counts as online, and no active
     * network gives false. When offline it also shows the error_internet toast, so callers need
     * not show their own message.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean result = netInfo != null && netInfo.isConnectedOrConnecting();
        if (!result) {
            showToast(context, context.getString(R.string.error_internet));
        }
        return result;
    }

    /**
     * Reads all lines in the platform default charset and joins them with no separator, since
     * readLine drops line endings: "a\nb" becomes "ab". A null stream gives "".
     */
    public static String streamToString(InputStream is) throws IOException {
        String str = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } finally {
                // Runs even when reading throws, so the stream is always closed while the
                // IOException still propagates to the caller.
                is.close();
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * True for a null field or one holding only whitespace, such as "   ".
     */
    public final static boolean isBlank(EditText edt) {
        return (edt == null || edt != null && TextUtils.isEmpty(edt.getText().toString().trim()));
    }

    public static void showLog(String tag, String type, String msg) {
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A non-null view must be an EditText, since it is cast to set the error text.
     */
    public static void showValidationError(View view, String msg) {
        if (view == null) {
            showLog("Utility", "Validation Null", msg);
        } else {
            showLog("Utility", "Validation msg", msg);
            ((EditText) view).setError(msg);
        }
    }

    /**
     * Validates one view with the check chosen by cType: an email pattern, a ten-character phone,
     * or non-blank text over a length limit. valid() runs the check, sets an error on the EditText
     * when withErrorPrint is on, and reports through validationListener when one is set.
     */
    public static class ValidationMaker {
        public static final int V_TYPE_EMAIL = 1;
        public static final int V_TYPE_PHONE = 2;
        public static final int V_TYPE_TEXT_LIMIT = 3;

        View view;
        int cType;
        boolean withErrorPrint;
        private int digitLimit;
        boolean isTextLimit;
        boolean isTrim;

        public static final String Error_EMAIL_VALID = "";
        public static final String Error_Phone = "";


        public interface ValidationListener {
            public void onValidate(boolean success, View view, String msg);
        }

        ValidationListener validationListener;

        public ValidationMaker(View view, int type) {
            this.view = view;
            this.cType = type;

        }

        public ValidationMaker withErrorPrint() {
            this.withErrorPrint = true;
            return this;
        }

        /**
         * Turns on the length rule used by V_TYPE_TEXT_LIMIT. It returns nothing, so unlike
         * withErrorPrint it cannot be chained.
         */
        public void withTextLimit(int length) {
            this.isTextLimit = true;
            this.digitLimit = length;
        }

        ValidationMaker isTrim(boolean istrim) {
            this.isTrim = istrim;
            return this;
        }

        /**
         * The three type checks are separate ifs, so a type outside 1 to 3 runs none of them and
         * the listener is not called.
         */
        public void valid() {
            if (cType == Utility.ValidationMaker.V_TYPE_EMAIL) {
                boolean valid = isValidEmail();
                if (!valid && withErrorPrint && view instanceof EditText) {
                    ((EditText) view).setError(Utility.ValidationMaker.Error_EMAIL_VALID);
                }

                if (validationListener != null) {
                    validationListener.onValidate(valid, view, Utility.ValidationMaker.Error_EMAIL_VALID);
                }
            }

            if (cType == Utility.ValidationMaker.V_TYPE_PHONE) {
                boolean valid = isValidPhone();
                if (!valid && withErrorPrint && view instanceof EditText) {
                    ((EditText) view).setError(Utility.ValidationMaker.Error_Phone);
                }

                if (validationListener != null) {
                    validationListener.onValidate(valid, view, Utility.ValidationMaker.Error_Phone);
                }
            }

            if (cType == Utility.ValidationMaker.V_TYPE_TEXT_LIMIT) {
                boolean valid = isValidText();
                // The error reuses the field's hint: hint "Name" gives "Name Appropriate!".
                if (!valid && withErrorPrint && view instanceof EditText) {
                    ((EditText) view).setError(((EditText) view).getHint() + " Appropriate!");
                }

                if (validationListener != null) {
                    validationListener.onValidate(valid, view, "");
                }
            }


        }

        /**
         * False for a missing or non-EditText view. Otherwise the raw, untrimmed text must match
         * the platform email pattern, so a leading space makes it fail.
         */
        protected boolean isValidEmail() {
            boolean valid = false;
            if (view == null) {
                return valid;
            }

            if (!(view instanceof EditText)) {
                return valid;
            }
            String email = ((EditText) view).getText().toString();
            if (email == null) {
                return false;
            } else {
                return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
            }

        }

        /**
         * The trimmed text must be non-empty and, with a limit set, longer than digitLimit: with
         * limit 3, "abc" fails and " abcd " passes. Without a limit, any non-blank text passes.
         */
        protected boolean isValidText() {
            boolean valid = false;
            if (view == null) {
                return valid;
            }

            if (!(view instanceof EditText)) {
                return valid;
            }
            String text = ((EditText) view).getText().toString();
            if (text == null || text.trim().length() == 0) {
                return valid;
            } else {

                if (isTextLimit) {
                    valid = text.trim().length() > digitLimit;
                } else {
                    valid = true;
                }
            }

            return valid;

        }

        /**
         * Only length is checked: the trimmed text needs exactly ten characters, so " 9876543210 "
         * passes and "98765" fails.
         */
        protected boolean isValidPhone() {
            boolean valid = false;
            if (view == null) {
                return valid;
            }

            if (!(view instanceof EditText)) {
                return valid;
            }

            String phone = ((EditText) view).getText().toString();
            valid = (phone.trim().length() == 10) ? true : false;
            return valid;
        }

    }

    public static class Extra {
        public static final String SEARCH_STRING = "search_string";
        public static final String IS_FROM_FOLLOWING = "is_from_following";
    }

    /**
     * Builder-driven validator: configure a ValidationBuilder with withType and withMessage, call
     * validator(), then valid(). Only V_TYPE_TEXT_LIMIT is checked; any other type, including the
     * unset type 0, returns true.
     */
    public static class ValidatMaker {
        ValidationBuilder validationBuilder;

        public static final int V_TYPE_EMAIL = 1;
        public static final int V_TYPE_PHONE = 2;
        public static final int V_TYPE_TEXT_LIMIT = 3;

        public ValidatMaker(ValidationBuilder validationBuilder) {
            this.validationBuilder = validationBuilder;
        }

        public boolean valid() {
            boolean valid = false;
            if (validationBuilder == null) {
                return valid;
            }

            if (validationBuilder.type == V_TYPE_TEXT_LIMIT) {
                if (validationBuilder.edt == null) {
                    return valid;
                }

                // Fails when the trimmed length is at most digitLimit. No builder method sets
                // digitLimit, so it stays 0 and only an empty or all-space field fails, showing
                // er_msg when a message was given.
                if (validationBuilder.edt.getText().toString().trim().length() <= validationBuilder.digitLimit) {
                    if (validationBuilder.isWithMessage) {
                        validationBuilder.edt.setError(validationBuilder.er_msg);
                    }
                    return valid;
                }
            }
            return true;
        }


        /**
         * Holds the settings read by ValidatMaker.valid(); each with method returns this so the
         * calls chain.
         */
        public static class ValidationBuilder {
            private String er_msg;
            private boolean isWithMessage;
            private EditText edt;
            private boolean isLimit;
            private int type;
            private boolean isTrim;
            private int digitLimit;

            public ValidationBuilder(EditText edt) {
                this.edt = edt;
            }

            public ValidationBuilder withMessage(String er_msg) {
                this.isWithMessage = true;
                this.er_msg = er_msg;
                return this;
            }

            public ValidationBuilder withLimit() {
                this.isLimit = true;
                return this;
            }

            public ValidationBuilder withTrim() {
                this.isTrim = true;
                return this;
            }

            public ValidationBuilder withType(int type) {
                this.type = type;
                return this;
            }

            public ValidatMaker validator() {

                return new ValidatMaker(this);
            }
        }

    }

    /**
     * Shows msg as a short toast, the same way showToast does.
     */
    public static void showApiError(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the compose screen named by setClassName with a fixed recipient and subject and msg as
     * the body. The component is explicit, so startActivity throws ActivityNotFoundException when
     * that app is not installed.
     */
    public static void shareWithGmail(Context context, String msg) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
        emailIntent.setType("plain/text");
        emailIntent.setData(Uri.parse("user@mail.example"));
        emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@shop.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hanger");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        context.startActivity(emailIntent);
    }

    /**
     * Returns the language code of the current configuration locale, such as "en".
     */
    public static String getCurrentLang(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language;
    }

    /**
     * context must be an Activity or the cast throws ClassCastException; the width is in pixels of
     * the default display.
     */
    public static int getDeviceWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        return width;
    }

    /**
     * Same Activity requirement as getDeviceWidth; returns the default display's height in pixels.
     */
    public static int getDeviceHeight(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        return height;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text into "dd MMMM yyyy hh:mm a" with English names, reading
     * and writing in the device time zone, so 14:05:00 prints as 02:05 PM. Any parse failure,
     * including null input, prints the stack trace and returns "".
     */
    public static String getStatementDate(String date) {
        String strDate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date value = formatter.parse(date);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.ENGLISH);
            strDate = dateFormatter.format(value.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Converts "yyyy-MM-dd" text into "MMMM dd, yyyy" with English month names; unparseable or
     * null input returns "".
     */
    public static String getGiftCardDate(String date) {
        String strDate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date value = formatter.parse(date);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
            strDate = dateFormatter.format(value.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }


}

/*
 * Reads and writes the signed-in user, the login type, the push token, the language and the shop
 * settings in the default SharedPreferences. Each setter writes one key with apply(), and
 * saveLoogedInUser writes all six user fields in one edit. getUser rebuilds a new User from the
 * stored values on each call. clearAllPrefrence logs the user out by wiping every key except the
 * device token and the language.
 */
package com.torrilin.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torrilin.models.DataUser;

/**
 * The app's settings and the signed-in user, kept in the default SharedPreferences. A user who is
 * not signed in has a null userId and accessToken.
 */
public class AppPreference {

    private static final String USER_ID = "userId";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String EMAIL_ADDRESS = "emailAddress";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String LOGGED_IN_TYPE = "loggedInType";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String LANG = "lang";
    private static final String MIN_ORDER = "minimumOrderAmount";
    private static final String MAX_QUANTITY = "allowedMaxQuantity";
    private static final String QUICK_BUY_EN = "quickBuyPlaceHolder";
    private static final String QUICK_BUY_AR = "quickBuyPlaceHolder_ar";
    private static final String PRODUCT_PLACE_HOLDER = "productPlaceHolder";
    private static final String PRODUCT_PLACE_HOLDER_AR = "productPlaceHolder_ar";

    /**
     * Stored as its int code, not as its name, so the codes 1 and 2 must stay fixed.
     */
    public enum LoggedInType {
        NORMAL(1), FACEBOOK(2);

        private final int code;

        LoggedInType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private SharedPreferences preferences;

    public AppPreference(Context context) {
        // Every AppPreference built from any Context shares this one default file.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public DataUser.User getUser() {
        // Returns a new object on each call, so changing it does not change what is stored. First
        // and last name default to "", and the other fields default to null.
        DataUser.User user = new DataUser.User();
        user.setUserId(preferences.getString(USER_ID, null));
        user.setAccessToken(preferences.getString(ACCESS_TOKEN, null));
        user.setFirstName(getFirstName());
        user.setLastName(getLastName());
        user.setEmailAddress(preferences.getString(EMAIL_ADDRESS, null));
        user.setPhoneNumber(preferences.getString(PHONE_NUMBER, null));
        return user;
    }

    public void saveLoogedInUser(DataUser.User user) {
        // The six fields go into a single edit, so the in-memory values change together. apply()
        // writes to disk in the background.
        preferences.edit()
                .putString(USER_ID, user.getUserId())
                .putString(ACCESS_TOKEN, user.getAccessToken())
                .putString(FIRST_NAME, user.getFirstName())
                .putString(LAST_NAME, user.getLastName())
                .putString(EMAIL_ADDRESS, user.getEmailAddress())
                .putString(PHONE_NUMBER, user.getPhoneNumber())
                .apply();
    }

    public void saveLoggedInType(LoggedInType loggedInType) {
        preferences.edit().putInt(LOGGED_IN_TYPE, loggedInType.getCode()).apply();
    }

    public int getLoggedInType() {
        // Falls back to the NORMAL code 1 when no type has been saved.
        return preferences.getInt(LOGGED_IN_TYPE, LoggedInType.NORMAL.getCode());
    }

    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, null);
    }

    public void setDeviceToken(String deviceToken) {
        preferences.edit().putString(DEVICE_TOKEN, deviceToken).apply();
    }

    public String getFirstName() {
        return preferences.getString(FIRST_NAME, "");
    }

    public void saveFirstName(String firstName) {
        preferences.edit().putString(FIRST_NAME, firstName).apply();
    }

    public String getLastName() {
        return preferences.getString(LAST_NAME, "");
    }

    public void saveLastName(String lastName) {
        preferences.edit().putString(LAST_NAME, lastName).apply();
    }

    /**
     * 1 is English, 2 is Arabic.
     */
    public int getLang() {
        // Defaults to 1, English, when no language has been saved.
        return preferences.getInt(LANG, 1);
    }

    public void setLang(int lang) {
        preferences.edit().putInt(LANG, lang).apply();
    }

    public String getMinOrderAmount() {
        // Kept as a string, with "0" when the settings were never loaded.
        return preferences.getString(MIN_ORDER, "0");
    }

    public void setMinimOrder(String minimumOrderAmount) {
        preferences.edit().putString(MIN_ORDER, minimumOrderAmount).apply();
    }

    /**
     * -1 until the app settings have been loaded.
     */
    public int getMaxQuantity() {
        return preferences.getInt(MAX_QUANTITY, -1);
    }

    public void setMaxQuantity(int maxQuantity) {
        preferences.edit().putInt(MAX_QUANTITY, maxQuantity).apply();
    }

    public String getQuickBuyEn() {
        return preferences.getString(QUICK_BUY_EN, "");
    }

    public void setQuickBuyEn(String quickBuyEn) {
        preferences.edit().putString(QUICK_BUY_EN, quickBuyEn).apply();
    }

    public String getQuickBuyAr() {
        return preferences.getString(QUICK_BUY_AR, "");
    }

    public void setQuickBuyAr(String quickBuyAr) {
        preferences.edit().putString(QUICK_BUY_AR, quickBuyAr).apply();
    }

    public String getProductPlaceHolder() {
        return preferences.getString(PRODUCT_PLACE_HOLDER, "");
    }

    public void setProductPlaceHolder(String productPlaceHolder) {
        preferences.edit().putString(PRODUCT_PLACE_HOLDER, productPlaceHolder).apply();
    }

    public String getProductPlaceHolderAr() {
        return preferences.getString(PRODUCT_PLACE_HOLDER_AR, "");
    }

    public void setProductPlaceHolderAr(String productPlaceHolderAr) {
        preferences.edit().putString(PRODUCT_PLACE_HOLDER_AR, productPlaceHolderAr).apply();
    }

    /**
     * Logs the user out: everything goes but the device's push token and its language.
     */
    public void clearAllPrefrence() {
        // Both values are read before the edit, because clear() removes them.
        String deviceToken = getDeviceToken();
        int lang = getLang();
        // Within one editor, clear() takes effect before the puts regardless of call order, so the
        // two values survive. A null token put here leaves the key absent.
        preferences.edit().clear()
                .putString(DEVICE_TOKEN, deviceToken)
                .putInt(LANG, lang)
                .apply();
    }
}

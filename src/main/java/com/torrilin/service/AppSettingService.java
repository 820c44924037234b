/*
 * Fetches app settings from a remote endpoint in the background and stores them in AppPreference.
 * runService starts this IntentService, and onHandleIntent calls getAppSettingDate. That method
 * posts an empty parameter map through NetworkManager, and the response callback passes the text
 * to onParseAppSetting. The parser writes six preference values, but only when STATUS equals
 * SUCCESS. A network error or a failed parse leaves the stored settings unchanged.
 */
package com.torrilin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.torrilin.common.AppPreference;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class AppSettingService extends IntentService {

    /**
     * Android creates the service through this no-argument constructor; the name passed up labels
     * the IntentService worker thread.
     */
    public AppSettingService() {
        super("AppSettingService");
    }

    public AppSettingService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, and the intent's extras are not read.
        getAppSettingDate();
    }

    private void getAppSettingDate() {
        HashMap<String, String> params = new HashMap<>();

        String url = "https://app-service.example/api/wsv2/order/app_settings";

        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(this, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {

                Log.v("", "response => " + response.toString());

                // Any exception from parsing is caught and printed here, so a malformed or partial
                // reply does not crash the service.
                try {
                    onParseAppSetting(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {

            }
        }, params, Request.Method.POST, url, false);
    }

    private void onParseAppSetting(String reponse) throws Exception {
        JSONObject mainObject = new JSONObject(reponse);

        // getString throws if STATUS is missing, and any value other than SUCCESS skips every
        // write.
        if (mainObject.getString("STATUS").equals("SUCCESS")) {
            JSONObject dataObject = mainObject.getJSONObject("DATA");

            String quickBuyEn = dataObject.getString("quickBuyPlaceHolder");
            String quickBuyAr = dataObject.getString("quickBuyPlaceHolder_ar");

            // getDouble and getInt throw if the key is missing or not numeric. All six reads come
            // before the first preference write, so one bad key means nothing is stored.
            double minimumOrderAmount = dataObject.getDouble("minimumOrderAmount");
            int allowedMaxQuantity = dataObject.getInt("allowedMaxQuantity");

            String productPlaceHolder = dataObject.getString("productPlaceHolder");
            String productPlaceHolder_ar = dataObject.getString("productPlaceHolder_ar");

            AppPreference appPreference = new AppPreference(this);
            appPreference.setMaxQuantity(allowedMaxQuantity);
            // The minimum is stored as the double's string form, so a reply value of 50 is saved
            // as "50.0".
            appPreference.setMinimOrder("" + minimumOrderAmount);
            appPreference.setQuickBuyEn(quickBuyEn);
            appPreference.setQuickBuyAr(quickBuyAr);
            appPreference.setProductPlaceHolder(productPlaceHolder);
            appPreference.setProductPlaceHolderAr(productPlaceHolder_ar);
        }
    }

    public static void runService(Context context) {
        Intent intent = new Intent(context, AppSettingService.class);
        intent.putExtra("foo", "bar");
        context.startService(intent);
    }
}

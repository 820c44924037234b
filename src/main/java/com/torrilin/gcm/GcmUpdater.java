/*
 * Sends a device token to the server as a POST, together with the fixed device type "android", and
 * only logs the reply or the error. Build it with a context and a token, then call registerGcmID.
 * The request goes through NetworkManager, and the listener passed to it handles the outcome: a
 * reply goes to onParseGcmId, and an error is logged.
 */
package com.torrilin.gcm;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;

import java.util.HashMap;

public class GcmUpdater {

    private String gcmToken;
    private Context context;

    public GcmUpdater(Context context, String gcmToken) {
        this.gcmToken = gcmToken;
        this.context = context;
    }

    public void registerGcmID() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceToken", gcmToken);
        params.put("deviceType", "android");

        NetworkManager networkManager = new NetworkManager();
        networkManager.JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                // Any exception while handling the reply is printed and swallowed here, so nothing
                // propagates back into NetworkManager's callback.
                try {
                    onParseGcmId(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {
                Log.v("", "response Gcm Id => " + error);
            }
        }, params, Request.Method.POST, "https://laundry.example/app/wsv2/user/update_user_device_token", false);
    }

    /**
     * Declared to throw, but it only logs the raw response text.
     */
    private void onParseGcmId(String response) throws Exception {
        Log.v("", "response Gcm Id => " + response);
    }
}

/*
 * Receives a broadcast carrying a device token in the extra "registerGcmID", logs it, and passes
 * that same extra to GcmUpdater, which posts it to the server.
 */
package com.torrilin.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GcmTokenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String gcmToken = intent.getExtras().getString("registerGcmID");

        Log.v("","onReceive Gcm "+gcmToken);

        GcmUpdater gcmUpdater = new GcmUpdater(context, intent.getExtras().getString("registerGcmID"));
        gcmUpdater.registerGcmID();
    }
}

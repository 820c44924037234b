package com.torrilin.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.torrilin.R;
import com.torrilin.common.AppPreference;

/**
 * Gets this device's push token, keeps it for login and sign-up, and hands it to GcmTokenReceiver,
 * which sends it to the server.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getToken can block on the network. Here it runs on the IntentService worker thread, away
        // from the main thread.
        String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        Log.v(TAG, "GCM token " + token);
        // The token is saved before the broadcast, so it is stored even if nothing handles the
        // intent.
        new AppPreference(this).setDeviceToken(token);

        Intent tokenIntent = new Intent(this, GcmTokenReceiver.class);
        // The extra key "registerGcmID" must match the key the receiver reads.
        tokenIntent.putExtra("registerGcmID", token);
        sendBroadcast(tokenIntent);
    }
}

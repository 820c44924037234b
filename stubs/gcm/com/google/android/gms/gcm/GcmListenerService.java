package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for play-services-gcm's GcmListenerService, which no registry serves: it lets the app's
 * listener compile and run. A push is delivered as GCM would, by starting the service with an
 * Intent whose extras are the message's data ("from" names the sender); onMessageReceived runs on
 * a worker thread, then the service stops itself.
 */
public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every Intent counts as a message here; the library checks its action.
                Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                onMessageReceived(data.getString("from"), data);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.google.android.gms.gcm;

/**
 * Stand-in for play-services-gcm's GoogleCloudMessaging (not served by any registry): the scope
 * under which a push token is asked for.
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}

package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for play-services-iid's InstanceID (not served by any registry). There is no Google
 * server here: the app instance gets a random id, kept in its own preferences, and a token is
 * that id bound to the sender and scope asked for, the same on every call.
 */
public class InstanceID {

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.iid.stand-in", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getId() {
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }

    /**
     * Never throws IOException and ignores extras, unlike the library's network call.
     */
    public String getToken(String authorizedEntity, String scope, android.os.Bundle extras) {
        return getId() + ":" + authorizedEntity + ":" + scope;
    }
}

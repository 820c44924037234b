/*
 * Wraps Volley for the app's POST requests. JsonRequest copies the non-null params and adds stored
 * credentials. It then builds a StringRequest whose callbacks report to a NetworkResponseListener
 * using the caller's URL, and queues it on one shared static queue. One progress dialog serves
 * every request that asks for one: progressUrls lists them, the first shows the dialog, and the
 * answer that empties the list dismisses it. Cancelling the dialog cancels every listed request by
 * tag. getRequestQueue rebuilds the queue whenever the application context changes.
 */
package com.torrilin.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.torrilin.R;
import com.torrilin.models.DataUser;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends every web service call as a Volley POST with form fields, adding the signed-in user's
 * userId and accessToken. When the system property "torrilin.server" names a server (e.g.
 * http://127.0.0.1:8080/wsv2/), each URL is sent there instead of its own host, keeping the path
 * after "wsv2/".
 */
public class NetworkManager {

    public static final String SERVER_PROPERTY = "torrilin.server";
    private static final String TAG = "NetworkManager";

    /**
     * Shared by all NetworkManager instances; getRequestQueue creates it lazily and replaces it
     * when the application context differs.
     */
    private static RequestQueue requestQueue;
    /**
     * The application context that the current queue was built for, compared by reference in
     * getRequestQueue.
     */
    private static Context queueContext;
    /** URLs of the pending requests that the one progress dialog shows for. */
    private static final List<String> progressUrls = new ArrayList<>();

    /**
     * Asks for the progress dialog; it is shown only when context is an Activity that is not
     * finishing.
     */
    public void JsonRequest(Context context, NetworkResponseListener listener, Map<String, String> params, int method, String url) {
        JsonRequest(context, listener, params, method, url, true);
    }

    public void JsonRequest(final Context context, final NetworkResponseListener listener, Map<String, String> params, int method, final String url, boolean showProgress) {
        final Map<String, String> fields = new HashMap<>();
        // Null values are dropped so they are never sent; the caller's map itself is left
        // unchanged.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                fields.put(param.getKey(), param.getValue());
            }
        }
        DataUser.User user = new AppPreference(context).getUser();
        // Credentials are added only when a user id other than "-1" and a token are both stored.
        // Keys the caller already set win, so a caller can send its own userId or accessToken.
        if (user.getUserId() != null && !user.getUserId().equals("-1") && user.getAccessToken() != null) {
            if (!fields.containsKey("userId")) {
                fields.put("userId", user.getUserId());
            }
            if (!fields.containsKey("accessToken")) {
                fields.put("accessToken", user.getAccessToken());
            }
        }

        // Computed once and captured by both callbacks, so a request removes itself from
        // progressUrls only if it was added there.
        final boolean isProgress = showProgress && context instanceof Activity && !((Activity) context).isFinishing();
        // Only the URL that is sent gets rewritten; the callbacks and the tag keep the caller's
        // url, so listeners and cancelVolleyRequest match on what was passed in.
        StringRequest request = new StringRequest(method, getRequestUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isProgress) {
                    onProgressAnswered(url);
                }
                listener.NetworkResponse(url, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isProgress) {
                    onProgressAnswered(url);
                }
                Log.v(TAG, "error " + url + " => " + error);
                // Connection and timeout failures map to the internet message; every other
                // VolleyError, HTTP error statuses included, maps to the parse message.
                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                    listener.onNetworkError(url, context.getString(R.string.error_internet));
                } else {
                    listener.onNetworkError(url, context.getString(R.string.error_parse));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return fields;
            }
        };
        request.setTag(url);
        request.setShouldCache(false);
        // 30-second timeout with zero retries, so Volley sends each POST at most once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);

        if (isProgress) {
            // The dialog is shown only for the first pending request; later requests just join the
            // list under the same dialog.
            if (progressUrls.isEmpty()) {
                Utility.showProgressDialog((Activity) context, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Volley delivers no callback for cancelled requests, so the list is
                        // cleared here rather than through onProgressAnswered.
                        for (String pending : progressUrls) {
                            cancelVolleyRequest(pending);
                        }
                        progressUrls.clear();
                    }
                });
            }
            // Added after queuing. Duplicate URLs are kept as separate entries, and each answer
            // removes one of them.
            progressUrls.add(url);
        }
    }

    public void cancelVolleyRequest(String tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    private static void onProgressAnswered(String url) {
        // remove takes out a single matching entry, and the dialog is dismissed only when that
        // leaves the list empty. With two pending calls to one URL, the first answer leaves one
        // entry and the second answer dismisses the dialog.
        if (progressUrls.remove(url) && progressUrls.isEmpty()) {
            Utility.dismissProgressDialog();
        }
    }

    static String getRequestUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // The URL is returned unchanged when it is null, when no server is configured or the
        // property is empty, or when it has no "wsv2/" segment.
        if (url == null || server == null || server.length() == 0 || !url.contains("wsv2/")) {
            return url;
        }
        // Keeps whatever follows the first "wsv2/". A URL whose path is /api/wsv2/user/login is
        // sent to the property value followed by user/login.
        return server + url.substring(url.indexOf("wsv2/") + "wsv2/".length());
    }

    /**
     * Synchronized so that two threads cannot both build a queue. Replacing the queue also clears
     * progressUrls, because the stopped queue processes no further requests.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null || queueContext != context.getApplicationContext()) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            queueContext = context.getApplicationContext();
            progressUrls.clear();
            // NoCache together with setShouldCache(false) means no response is ever stored;
            // HurlStack sends the requests over HttpURLConnection.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}

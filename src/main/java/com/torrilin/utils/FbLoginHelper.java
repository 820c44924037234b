/*
 * Wires a Facebook LoginButton to a login flow that ends by handing a DataUser.User to a listener.
 * The constructor initializes the SDK, and init must then run before login so that the callback
 * manager exists. The hosting screen must also forward its onActivityResult, which fails on a null
 * callbackManager if init was skipped. On success, getFbData requests the signed-in profile's
 * fields, and parseFacebokUser copies the id, names, picture URL and a non-blank email into the
 * user given to the listener. Cancel and error both show the same parse-error toast.
 */
package com.torrilin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.torrilin.R;
import com.torrilin.models.DataUser;

import org.json.JSONException;
import org.json.JSONObject;

public class FbLoginHelper {
    LoginButton loginButton;

    private Context context;

    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private AccessToken accessToken;

    /**
     * Optional; when it is null, a parsed profile is built but handed to no one.
     */
    FbHelperListener fbHelperListener;

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public FbLoginHelper setFbHelperListener(FbHelperListener fbHelperListener) {
        this.fbHelperListener = fbHelperListener;
        return this;
    }

    public FbLoginHelper(Context context, LoginButton loginButton) {
        this.context = context;
        FacebookSdk.sdkInitialize(context);

        this.loginButton = loginButton;
    }

    public void init() {

        callbackManager = CallbackManager.Factory.create();

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }

        };

        accessToken = AccessToken.getCurrentAccessToken();

        // Only public_profile is requested, so the email field can come back empty, which the
        // parser tolerates.
        loginButton.setReadPermissions("public_profile");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getFbData();
            }

            @Override
            public void onCancel() {
                Utility.showToast(context, context.getResources().getString(R.string.error_parse));
            }

            @Override
            public void onError(FacebookException exception) {
                Log.v("", "Fb Exception => " + exception.getMessage());
                Utility.showToast(context, context.getResources().getString(R.string.error_parse));
            }
        });
    }

    /**
     * Login results reach the registered callback only if the activity passes its results through
     * here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void getFbData() {
        // When offline, the user sees the internet toast and no Graph request is made.
        if (!Utility.isOnline(context))
            Utility.showToast(context, context.getResources().getString(R.string.error_internet));
        else {
            // Uses the token that the successful login has just made current.
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {

                    // A JSONException while parsing logs the Facebook session out, so the next
                    // attempt starts from a fresh login.
                    try {
                        parseFacebokUser(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoginManager.getInstance().logOut();
                    }

                    // Logged after parsing, whether or not parsing succeeded.
                    Log.e("", "response => " + response.toString());

                }
            });

            Bundle parameters = new Bundle();
            // picture{url} nests the address as picture.data.url, for example
            // {"picture":{"data":{"url":"..."}}}, which is the path the parser reads.
            parameters.putString("fields", "id,name,first_name,last_name,email,birthday,hometown,picture{url}");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    private void parseFacebokUser(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optString returns an empty string for missing keys, so these values are never null.
            String fbId = jsonObject.optString("id");
            String name = jsonObject.optString("name");
            String firstName = jsonObject.optString("first_name");
            String lastName = jsonObject.optString("last_name");
            String emailAddress = jsonObject.optString("email");
            // getString makes a missing url throw JSONException, which stops the user from being
            // built and leads to logout in the caller.
            String profilePic = jsonObject.optJSONObject("picture").optJSONObject("data").getString("url");

            DataUser.User fbUser = new DataUser.User();

            fbUser.setUserId(fbId);
            fbUser.setFirstName(firstName);
            fbUser.setLastName(lastName);
            fbUser.setProfilePicture(profilePic);

            Log.v("", emailAddress);
            // Because optString never returns null, this check in effect skips only blank or
            // whitespace-only emails, leaving the field unset.
            if (emailAddress != null && emailAddress.trim().length() != 0)
                fbUser.setEmailAddress(emailAddress);

            if (fbHelperListener != null)
                fbHelperListener.getFbProfile(fbUser);
        }
    }

    /**
     * Receives the built user on the Graph request's callback, after login and parsing complete.
     */
    public interface FbHelperListener {
        void getFbProfile(DataUser.User user);
    }
}

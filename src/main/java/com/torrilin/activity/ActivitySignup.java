/*
 * Runs the sign-up screen: it collects name, phone, email, password and address fields, checks
 * them, and posts them to a register endpoint. On a SUCCESS status the returned user is saved to
 * app preferences and the login screen opens with OTP extras. A Facebook login button gives a
 * second path. The Graph "me" request yields the Facebook id, which is posted to a Facebook
 * gateway. A SUCCESS reply there saves the user and opens the home page. A FAIL reply whose
 * needFacebookRegister is "true" opens a dialog asking for email and phone, which the nested
 * FbUserRegister posts together with the Facebook profile kept in fbUser. The city list is fetched
 * on create and flattened across states for the city picker.
 */
package com.torrilin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrilin.R;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseActivity;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.customviews.Dialogs.DialogCityList;
import com.torrilin.customviews.Dialogs.DialogcountryCode;
import com.torrilin.models.DataUser;
import com.torrilin.models.RootStateCity;
import com.torrilin.models.StateCity.State;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as its own click listener: onClick tells the back icon, back text, sign-up button and
 * city label apart by comparing view identity.
 */
public class ActivitySignup extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ActivitySignup";
    /**
     * Holds the activity so that anonymous listeners and the nested register class can pass it to
     * requests, dialogs and intents, where a plain this would mean the listener.
     */
    Context context = this;
    private ProgressDialog progressDialog;

    /**
     * Holds the Facebook email-and-phone dialog that needToOpenForm shows, so that publish can
     * dismiss it after a successful registration.
     */
    AlertDialog dialog = null;
    TextView txtback;


    private Button btnSignUp;

    private EditText edtFirstName, edtLastName, edtPhone, edtEmail, edtPasssword , edtBlock,edtStreet,edtAvenue,
    edtApartment;

    private TextView txtCity, txt_country_code;
    private ImageView imgBackButton, imgHeaderLoginLogo;

    private LoginButton loginButton;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private AccessToken accessToken;
    private ProfileTracker profileTracker;

    /**
     * Set only by the city picker callback; isValid demands a non-empty value, and onSignUp sends
     * that value as cityId.
     */
    private RootStateCity.CityList_ selectedCity;
    /**
     * Stays null until the first city response is parsed, and each parse replaces it with a new
     * list; onClick checks it to decide whether the picker can open right away.
     */
    ArrayList<RootStateCity.CityList_> cityList;
    DialogCityList dialogCityList;
    /**
     * Filled by parseFacebokUser before the gateway call, so the registration dialog can later
     * read its id and names.
     */
    DataUser.User fbUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout is inflated, because the layout holds the SDK's
        // LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_signup);
        // Prefetches the cities without showing the picker, so a later tap on the city label can
        // open it with no wait.
        getCityList(false);
    }

    @Override
    public void initVariable() {
        callbackManager = CallbackManager.Factory.create();
        // The tracker's callback is empty, so changes to the access token trigger nothing here.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
    }

    @Override
    public void initView() {
        loginButton = links(R.id.login_button);
        imgBackButton = links(R.id.img_back_button);
        imgHeaderLoginLogo = links(R.id.img_header_login_logo);
        edtFirstName = links(R.id.edt_first_name);
        edtLastName = links(R.id.edt_last_name);
        edtPhone = links(R.id.edt_phone);
        edtEmail = links(R.id.edt_otp);
        edtPasssword = links(R.id.edt_passsword);
        btnSignUp = links(R.id.btn_signup);
        txtCity = links(R.id.txt_city_header);
        edtBlock = links(R.id.edt_block);
        edtStreet  = links(R.id.edt_street);
        edtAvenue  = links(R.id.edt_avnue);
        edtApartment  = links(R.id.edt_apartment);
        txtback  = links(R.id.txtBack);
        txtCity.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        imgBackButton.setOnClickListener(this);
        txtback.setOnClickListener(this);
        txt_country_code = links(R.id.txt_country_code);
        txt_country_code.setOnClickListener(this);
        // Replaces the listener set on the line above, so taps on the country code open this
        // dialog and never reach onClick.
        txt_country_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogcountryCode dialogcountryCode = new DialogcountryCode(ActivitySignup.this);
                dialogcountryCode.setCounteryCodeListener(new DialogcountryCode.CounteryCodeListener() {
                    @Override
                    public void onSelect(final String countyCode, final String countryName, int drawable) {
                        // The chosen code is shown as text, and that text later becomes the prefix
                        // of the phone number in both onSignUp and FbUserRegister.
                        txt_country_code.setText(""+countyCode);
                        // For an Arabic locale the flag drawable goes on the right side of the
                        // code, and for any other language on the left.
                        if(getCurrentLang().equalsIgnoreCase("ar")){
                            txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                        }else {
                            txt_country_code.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                        }
                        edtPhone.requestFocus();

                    }
                }).show();
            }
        });

    }


    /**
     * Reads the language code of the current resource configuration, for example "ar", which the
     * country-code dialog uses to place the flag.
     */
    private String getCurrentLang() {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        return lang;
    }

    @Override
    public void postInitView() {
        // Only public_profile is requested; parseFacebokUser then reads the id, the names and the
        // picture URL from the Graph reply.
        loginButton.setReadPermissions("public_profile");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only a successful login goes on to the Graph request; a cancelled or failed
                // login does nothing.
                getFbData();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Activation here is paired with deactivation in onPause, so app events are logged only
        // while the screen is in front.
        AppEventsLogger.activateApp(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to callbackManager is what hands the Facebook login outcome to the
        // callback registered in postInitView; without it, onSuccess never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The back icon and the back text both hide the keyboard and close the screen with no
        // result.
        if (v == imgBackButton) {
            hideKeyboard();
            this.finish();
        }

        if (v == txtback) {
            hideKeyboard();
            this.finish();
        }
        if (v == btnSignUp) {
            hideKeyboard();
            onSignUp();
        }
        if (v == txtCity) {
            hideKeyboard();
            // If the cities are already loaded, the picker opens at once; otherwise a fetch with
            // isDisplay true opens it once the response has been parsed.
            if (cityList != null && cityList.size() > 0) {
                showCityList();
            } else {
                getCityList(true);
            }
        }

    }

    /**
     * Saves the user and marks the login type NORMAL. The Facebook register path calls this too
     * and then overwrites the type with FACEBOOK.
     */
    public void saveUserToPrefrence(DataUser.User user) {
        MyApplication.getInstance().getAppPreference().saveLoogedInUser(user);
        MyApplication.getInstance().getAppPreference().saveLoggedInType(AppPreference.LoggedInType.NORMAL);
    }

    /**
     * The activity finishes after starting the home page, so pressing back from home does not
     * return to sign-up.
     */
    public void onHomePage() {
        Intent intent = new Intent(ActivitySignup.this, ActivityHomePage.class);
        startActivity(intent);
        finish();
    }

    /**
     * Every check runs even after one fails, so all errors appear at once, and the result is false
     * if any check failed. First name, last name, phone, block, street, city and apartment are
     * required, the trimmed email must match the pattern, and the avenue is optional.
     */
    private boolean isValid() {
        boolean isValid = true;
        if (edtFirstName == null || TextUtils.isEmpty(edtFirstName.getText().toString())) {
            Utility.showValidationError(edtFirstName, getString(R.string.error_validation_firstname));
            isValid = false;
        }
        if (edtLastName == null || TextUtils.isEmpty(edtLastName.getText().toString())) {
            Utility.showValidationError(edtLastName, getString(R.string.error_validation_lastname));
            isValid = false;
        }
        if (edtEmail == null) {
            Utility.showValidationError(edtEmail, getString(R.string.error_validation_email));
            isValid = false;
        }
        if (!isValidEmail(edtEmail.getText().toString().trim())) {
            Utility.showValidationError(edtEmail, getString(R.string.error_validation_email));
            isValid = false;
        }
        // The untrimmed password must be at least 5 characters long, so "abcd" is rejected and
        // "abcde" passes.
        if (edtPasssword == null || edtPasssword.getText().toString().length() < 5) {
            Utility.showValidationError(edtPasssword, getString(R.string.error_validation_password_minlength));
            isValid = false;
        }
        if (edtPhone == null || TextUtils.isEmpty(edtPhone.getText().toString())) {
            Utility.showValidationError(edtPhone, getString(R.string.error_validation_phone));
            isValid = false;
        }

        if (edtBlock == null || TextUtils.isEmpty(edtBlock.getText().toString()))
        {
            Utility.showValidationError(edtBlock, getString(R.string.error_validation_block));
            isValid = false;
        }
        if (edtStreet == null || TextUtils.isEmpty(edtStreet.getText().toString()))
        {
            Utility.showValidationError(edtStreet, getString(R.string.error_validation_street));
            isValid = false;
        }
        // The city is reported with a toast rather than a field error, because it is picked
        // through the txtCity label and not typed into an EditText.
        if (selectedCity == null || selectedCity.getValue() == null || TextUtils.isEmpty(selectedCity.getValue())) {
            showToast(getString(R.string.error_validation_city));
            isValid = false;
        }
        // The apartment is required too and, like the city, is reported by toast.
        if (edtApartment == null ||
                edtApartment.getText().toString() == null ||
                TextUtils.isEmpty(edtApartment.getText().toString()) )

        {

            showToast(getString(R.string.error_validation_apartment));
            isValid = false;
        }
        return isValid;
    }


    @Override
    public boolean isValidEmail(CharSequence target) {
        return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void onSignUp() {
        if (isValid()) {
            // The avenue may be empty, and an entry made only of spaces is sent as "" in
            // addressLine3.
            String Avnue = edtAvenue.getText().toString();
            if(Avnue == null || (Avnue.trim().length() == 0))
            {
                Avnue = "";
            }
            final Map<String, String> params = new HashMap<>();
            params.put("firstName", edtFirstName.getText().toString());
            params.put("lastName", edtLastName.getText().toString());
            // The phone is the country-code label's text joined directly to the typed digits, so
            // "+1" and "5550100" become "+15550100".
            params.put("phoneNumber" ,txt_country_code.getText()+ edtPhone.getText().toString());
            params.put("emailAddress", edtEmail.getText().toString().trim());
            params.put("password" ,edtPasssword.getText().toString().trim());
            params.put("addressLine1" , edtBlock.getText().toString());
            params.put("addressLine2" , edtStreet.getText().toString());
            params.put("addressLine3" , Avnue);
            params.put("addressLine4" , edtApartment.getText().toString());
            params.put("cityId", selectedCity.getValue());
            params.put("deviceToken",MyApplication.getInstance().getAppPreference().getDeviceToken());
            params.put("deviceType","android");
            params.put("is_sms" ,"1");
            // Never write the password to the log
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("password");
            Log.v("", "Signup Params =>" + new JSONObject(logParams).toString());


            // The request is a POST to the register endpoint; any exception thrown while parsing
            // the reply ends in the generic parse-error toast.
            new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Utility.showLog(TAG, "Signup response->> ", response.toString());
                    try {
                        onParseUser(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.error_parse));
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {
                    VolleyLog.d(TAG, "Error: " + msg);
                    showToast(getString(R.string.error_parse));
                }
            }, params, Request.Method.POST, "https://api.backend.example/svc/wsv2/user/register", true);
        }
    }

    /**
     * Gson maps the reply onto DataUser. A STATUS of SUCCESS, in any letter case, saves DATA,
     * shows the verify-account toast and opens login. Any other status shows the server's MESSAGE.
     * Syntax and other parse errors are caught here and shown as a failure toast.
     */
    private void onParseUser(String response) throws Exception {
        Log.v("", "Signup response => " + response);

        if (response != null) {
            Log.v("", "Response Signup => " + response);
            try {
                Gson gson = new Gson();
                DataUser dataUser = gson.fromJson(response, DataUser.class);
                if (dataUser.getSTATUS().equalsIgnoreCase("SUCCESS")) {
                    saveUserToPrefrence(dataUser.DATA);
                    showToast(getResources().getString(R.string.verify_account));
                    onLoginScreen(dataUser);
                } else {
                    showToast(dataUser.getMESSAGE());
                }
            } catch (JsonSyntaxException jsonSyntaxException) {
                jsonSyntaxException.printStackTrace();
                Toast.makeText(this, getString(R.string.error_status_fail), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.error_status_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * The otp flag, the server's user id and phone number, and the email as typed are passed so
     * that the login screen can run verification. CLEAR_TOP removes any activities above an
     * existing login instance, and this activity is not finished here.
     */
    private void onLoginScreen(DataUser dataUser) {
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("otp", true);
        intent.putExtra("userId" , dataUser.getDATA().getUserId());
        intent.putExtra("email" ,edtEmail.getText().toString());
        intent.putExtra("phoneNumber" ,dataUser.getDATA().getPhoneNumber());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }



    // Start: FB Login
    /**
     * get facebook user data
     */
    private void getFbData() {
        // Asks the Graph API for the logged-in user with the current token; the fields parameter
        // below chooses which profile fields come back.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        try {
                            // If a required field is missing, the JSONException is printed and the
                            // flow stops there, with no gateway call.
                            parseFacebokUser(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("", "response => " + response.toString());


                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,first_name,last_name,email,birthday,hometown,picture{url}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Each getString or getJSONObject throws if its key is missing. Because of the picture{url}
     * syntax in the fields list, the picture URL arrives nested as picture.data.url.
     */
    private void parseFacebokUser(JSONObject jsonObject) throws JSONException {
        String fbId = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        String first_name = jsonObject.getString("first_name");
        String last_name = jsonObject.getString("last_name");

        JSONObject pictureObj = jsonObject.getJSONObject("picture");
        String url = pictureObj.getJSONObject("data").getString("url");

        fbUser = new DataUser.User();
        fbUser.setUserId(fbId);
        fbUser.setFirstName(first_name);
        fbUser.setLastName(last_name);
        fbUser.setProfilePicture(url);
        // Only the Facebook id goes to the gateway; the rest of the profile stays in fbUser for
        // the registration dialog.
        onFacebookLoginGetway(fbId);


    }

    /**
     * Posts the Facebook id with the device token and type; network errors are ignored, so a
     * failed call leaves the screen unchanged.
     */
    private void onFacebookLoginGetway(String facebookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fbId", facebookId);
        params.put("deviceToken", MyApplication.getInstance().getAppPreference().getDeviceToken());
        params.put("deviceType", "android");
        new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                Log.v("", "response FBGetway => " + response.toString());
                try {
                    onParseFacebookGetway(response.toString());
                    // The Facebook SDK session is logged out only after the gateway reply has
                    // parsed; a JSONException skips the logout.
                    LoginManager.getInstance().logOut();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        }, params, Request.Method.POST, "https://api.backend.example/svc/wsv2/user/fb");
    }

    /**
     * Branches on STATUS: FAIL may open the registration dialog, SUCCESS saves the user and goes
     * home, and any other status does nothing.
     */
    public void onParseFacebookGetway(String resposnse) throws JSONException {
        JSONObject rootObject = new JSONObject(resposnse);
        String status = rootObject.getString("STATUS");
        if (status == null) {
            showToast(getString(R.string.error_parse));

        } else if (status.equals("FAIL")) {
            // In the FAIL branch, DATA must carry needFacebookRegister and fbId, while MESSAGE is
            // optional and stays null if it is missing.
            JSONObject dataObject = rootObject.getJSONObject("DATA");
            String needFacebookRegister = dataObject.getString("needFacebookRegister");
            String fbId = dataObject.getString("fbId");

            String message = null;
            try {
                message = rootObject.getString("MESSAGE");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Opens the dialog when needed, then shows the server's message on top of it.
            needFacebookRegister(needFacebookRegister, fbId);
            showToast(message);


        } else if (status.equals("SUCCESS")) {
            JSONObject dataObject = rootObject.getJSONObject("DATA");

            // Every DATA field here is required, except lastName, which falls back to "" when it
            // is missing.
            String profilePicture = dataObject.getString("profilePicture");
            String userId = dataObject.getString("userId");
            String firstName = dataObject.getString("firstName");
            String phoneNumber = dataObject.getString("phoneNumber");
            String emailAddress = dataObject.getString("emailAddress");
            String accessToken = dataObject.getString("accessToken");
            boolean facebookLoggedIn = dataObject.getBoolean("facebookLoggedIn");
            String lastName = "";
            try {
                lastName = dataObject.getString("lastName");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DataUser.User user = new DataUser.User();
            user.setProfilePicture(profilePicture);
            user.setUserId(userId);
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setPhoneNumber(phoneNumber);
            user.setEmailAddress(emailAddress);
            user.setAccessToken(accessToken);
            user.setIsfacebookLoggedIn(facebookLoggedIn);
            registeredUserbyFacebook(user);
        }
    }

    /**
     * Marks the login type FACEBOOK, saves the user, then opens the home page and finishes this
     * screen.
     */
    private void registeredUserbyFacebook(DataUser.User user) {
        MyApplication.getInstance().getAppPreference().saveLoggedInType(AppPreference.LoggedInType.FACEBOOK);
        MyApplication.getInstance().getAppPreference().saveLoogedInUser(user);
        onHomePage();

    }


    public void needFacebookRegister(String needFacebookRegister, String facebbokId) {
        // Only the exact string "true" opens the dialog; "false", "TRUE" or null do not.
        if (needFacebookRegister != null && needFacebookRegister.equals("true")) {
            needToOpenForm();
        }
    }


    /**
     * Shows the city picker dialog
     */
    private void showCityList() {
        // Builds a new dialog on each call, filled with the current cityList.
        hideKeyboard();
        dialogCityList = new DialogCityList(this);
        dialogCityList.setAllCity(cityList);
        dialogCityList.setCityItemListener(new DialogCityList.CityItemListener() {
            @Override
            public void onSelectCity(int position) {
                // The position indexes into cityList, the same list handed to the dialog. The
                // label then shows the city's name in black.
                selectedCity = cityList.get(position);
                if (selectedCity != null) {
                    txtCity.setTextColor(getResources().getColor(R.color.black));
                    txtCity.setText(selectedCity.getName());
                }
            }
        });
        dialogCityList.showDialog();

    }




    /**
     * Posts an empty parameter map to the app-settings endpoint. Network errors and parse
     * exceptions are swallowed, so on failure cityList keeps its previous value.
     */
    private void getCityList(final boolean isDisplay) {
        HashMap<String, String> params = new HashMap<>();
        new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                Log.v("", "response => " + response.toString());
                try {
                    onParseCityList(response.toString(), isDisplay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }
        }, params, Request.Method.POST, "https://api.backend.example/svc/wsv2/order/app_settings", true);
    }

    /**
     * Flattens the states' nested cities into cityList, and each city carries its State. For
     * example, state A with two cities and state B with one give three entries, in order A1, A2,
     * B1.
     */
    private void onParseCityList(String response, boolean isDisplay) {
        Gson gson = new Gson();
        RootStateCity rootStateCity = gson.fromJson(response, RootStateCity.class);


        /****
         * Flatten the cities of all states into one list
         ****/
        List<RootStateCity.CityListNew> cityListNew = rootStateCity.getDATA().getCityListNew();
        // Built with the same indexes as cityListNew, so states.get(stateP) in the loop below is
        // the state that owns those cities.
        List<State> states = new ArrayList<>();

        for (int i = 0; i < cityListNew.size(); i++) {
            String id = cityListNew.get(i).getId();
            String stateName = cityListNew.get(i).getStateName();
            State state = new State(id, stateName);
            states.add(state);
        }

        cityList = new ArrayList<>();

        for (int stateP = 0; stateP < cityListNew.size(); stateP++) {
            for (int cityP = 0; cityP < cityListNew.get(stateP).getCityList().size(); cityP++) {
                RootStateCity.CityList_ newCity = new RootStateCity.CityList_();
                newCity.setState(states.get(stateP));
                newCity.setName(cityListNew.get(stateP).getCityList().get(cityP).getName());
                newCity.setValue(cityListNew.get(stateP).getCityList().get(cityP).getValue());
                cityList.add(newCity);
            }
        }

        // The picker opens only when the user asked for it; the fetch made on create fills the
        // list silently.
        if (isDisplay) {
            showCityList();
        }

    }


    /**
     * Shows a dialog with email and phone fields for Facebook users the gateway says must
     * register. Its send button checks the input and starts FbUserRegister.
     */
    private void needToOpenForm() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.row_fb_add_phone, null);
        final EditText edtEmailVerification = (EditText) view.findViewById(R.id.edt_email_verification);
        final EditText edtPhone = (EditText) view.findViewById(R.id.edt_phone);
        Button btnVerificationSend = (Button) view.findViewById(R.id.btn_verification_send);
        btnVerificationSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks form an else-if chain: the phone is checked only when the email is
                // valid, so at most one error shows at a time. The phone needs at least 2
                // characters, so "5" is rejected.
                boolean isValid = true;

                /***
                 * EMAIL VALIDATION
                 ****/
                if (edtEmailVerification == null || !isValidEmail(edtEmailVerification.getText().toString())) {
                    edtEmailVerification.setError(getString(R.string.error_validation_email));
                    isValid = false;
                }

                /****
                 PHONE VALIDATION
                 *****/
                else if (edtPhone == null || edtPhone.getText().length() < 2) {
                    edtPhone.setError(getString(R.string.error_validation_phone));
                    isValid = false;
                }

                // fbUser is already set at this point, because parseFacebokUser fills it before
                // the gateway call that can lead to this dialog.
                if (isValid) {
                    /**
                     * Click on fb register if email and phone are valid
                     */
                    FbUserRegister fbRegister = new FbUserRegister(context
                            , fbUser.getUserId()
                            , fbUser.getFirstName()
                            , fbUser.getLastName()
                            , edtEmailVerification.getText().toString()
                            , edtPhone.getText().toString());
                    fbRegister.register();
                }
            }
        });
        // The positive button carries the platform's cancel label and an empty listener, so
        // pressing it just closes the dialog.
        builder.setTitle(getString(R.string.activate_account)).setMessage(getString(R.string.email_for_verification)).setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setView(view);

        // Keeps the shown dialog in the field so that publish can dismiss it after a successful
        // registration.
        dialog = builder.show();
    }


    /**
     * Captures the Facebook id, the names and the typed email and phone when the send button is
     * clicked; register posts them, and onParseFbRegister completes the login.
     */
    private class FbUserRegister {

        Context context;
        private String fbId;
        private String firstName;
        private String lastName;
        private String email;
        private String phoneNumber;

        public FbUserRegister(Context context, String fbId, String fName, String lName, String email, String phoneNumber) {
            this.context = context;
            this.fbId = fbId;
            this.firstName = fName;
            this.lastName = lName;
            this.email = email;
            this.phoneNumber = phoneNumber;
        }

        public void register() {
            hideKeyboard();
            final Map<String, String> params = new HashMap<>();
            params.put("fbId", fbId);
            params.put("firstName", firstName);
            params.put("lastName", lastName);
            params.put("emailAddress", email);
            // The prefix is read from the country-code label when the request is sent, not when
            // the dialog was opened.
            params.put("phoneNumber", txt_country_code.getText() + phoneNumber);
            params.put("deviceToken", MyApplication.getInstance().getAppPreference().getDeviceToken());
            params.put("deviceType", "android");

            new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
                        @Override
                        public void NetworkResponse(String requested, Object response) {

                            // Any parse failure leads to publish with false, which leaves the
                            // dialog open so the user can edit and send again.
                            if (response == null) {
                                publish(false, getString(R.string.error_parse));
                            }
                            try {
                                onParseFbRegister(response.toString());
                            } catch (Exception e) {
                                publish(false, "");
                            }

                        }

                        @Override
                        public void onNetworkError(String requested, String msg) {
                            publish(false, getString(R.string.error_parse));
                        }
                    }, params, Request.Method.POST,
                    "https://api.backend.example/svc/wsv2/user/fb_register", true);
        }

        /**
         * Dismisses the form dialog only when success is true and the dialog is still showing;
         * every false call leaves it open.
         */
        private void publish(boolean success, String message) {
            if (success && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        }

        /**
         * On SUCCESS, every DATA field is required; the dialog closes, the user is saved, the
         * guest flag is cleared and the home page opens. Any other status shows the server's
         * MESSAGE as a toast.
         */
        private void onParseFbRegister(String response) throws JSONException {
            JSONObject rootObject = new JSONObject(response);
            String status = rootObject.getString("STATUS");
            if (status.equals("SUCCESS")) {
                JSONObject dataObject = rootObject.getJSONObject("DATA");
                String firstName = dataObject.getString("firstName");
                String lastName = dataObject.getString("lastName");
                String emailAddress = dataObject.getString("emailAddress");
                String phoneNumber = dataObject.getString("phoneNumber");
                String accessToken = dataObject.getString("accessToken");
                String userId = dataObject.getString("userId");
                DataUser.User user = new DataUser.User();
                user.setFirstName(firstName);
                user.setLastName(lastName);
                user.setEmailAddress(emailAddress);
                user.setPhoneNumber(phoneNumber);
                user.setAccessToken(accessToken);
                user.setUserId(userId);
                publish(true, "");
                saveUserToPrefrence(user);
                // Must come after saveUserToPrefrence, which sets the type to NORMAL; this call
                // leaves it as FACEBOOK.
                MyApplication.getInstance().getAppPreference().saveLoggedInType(AppPreference.LoggedInType.FACEBOOK);
                MyApplication.getInstance().setGuestLogin(false);
                onHomePage();
            } else {
                String MESSAGE = rootObject.getString("MESSAGE");
                Toast.makeText(context, MESSAGE, Toast.LENGTH_SHORT).show();
            }


        }
    }
}

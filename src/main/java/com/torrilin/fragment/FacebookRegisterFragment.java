/*
 * Collects the details a Facebook-authenticated user still has to give (name, phone, email,
 * password, address and city) and posts them with the user's Facebook id to a registration
 * endpoint. The caller must pass the user through setUser before the view is created, because
 * onCreateView runs initView and then loadData, which prefills name and email from that user. The
 * city picker is built from the application-wide city list when it is non-empty, or else from a
 * settings request whose reply is parsed into the same list. Picking a row sets selectedCity,
 * which isValid requires and the request sends as cityId. A SUCCESS reply shows a verification
 * toast and opens the login screen; any other status shows the server's MESSAGE.
 */
package com.torrilin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.activity.ActivityLogin;
import com.torrilin.common.AppPreference;
import com.torrilin.common.MyApplication;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.customviews.Button.ButtonLatoRegularFont;
import com.torrilin.customviews.Dialogs.DialogCityList;
import com.torrilin.customviews.EditText.EditTextLatoRegularFont;
import com.torrilin.models.RootStateCity;
import com.torrilin.models.DataUser;
import com.torrilin.models.StateCity.State;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookRegisterFragment extends DialogFragment implements View.OnClickListener {

    View rootView;

    // Edittext
    private EditTextLatoRegularFont edtFirstName;
    private EditTextLatoRegularFont edtLastName;
    private EditTextLatoRegularFont edtPhone;
    private EditTextLatoRegularFont edtEmail;
    private EditTextLatoRegularFont edtAvnue;
    private EditTextLatoRegularFont edtBlock;
    private EditTextLatoRegularFont edtStreet;
    private EditTextLatoRegularFont edtApartment;
    private EditTextLatoRegularFont edtPasssword;

    // Textview
    private TextView txtCity;

    // Button
    private ButtonLatoRegularFont btnSignUp;

    // City dialog;
    private DialogCityList dialogCityList;
    /**
     * Holds the cities in the same order as the dialog rows, so a position reported by the dialog
     * indexes straight into this list.
     */
    private ArrayList<RootStateCity.CityList> cityList;
    /**
     * Stays null until a row is picked in the city dialog; isValid rejects a null city or one with
     * an empty value.
     */
    private RootStateCity.CityList selectedCity;
    /**
     * Supplies the Facebook id and the prefill values; while it or its id is null, tapping sign-up
     * sends nothing.
     */
    DataUser.User user;

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before onCreateView for the fields to be prefilled; reghisterUserWithFbId
     * reads the field again at tap time, so a later call still changes what is sent.
     */
    public void setUser(DataUser.User user) {
        this.user = user;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_facebook_register, container, false);

        // initView must run before loadData, because setValue writes into the edit texts and the
        // city callback writes into txtCity.
        initVariable();
        initView();
        loadData();
        addAdapter();

        return rootView;
    }

    private void loadData() {
        setValue();
        getCityList();
    }

    /**
     * Method to initialize variable.
     */
    public void initVariable() {

    }

    /**
     * Method to initialize view
     */
    public void initView() {

        // Edittext
        edtFirstName = (EditTextLatoRegularFont) links(R.id.edt_first_name);
        edtLastName = (EditTextLatoRegularFont) links(R.id.edt_last_name);
        edtPhone = (EditTextLatoRegularFont) links(R.id.edt_phone);
        edtEmail = (EditTextLatoRegularFont) links(R.id.edt_otp);
        edtPasssword = (EditTextLatoRegularFont) links(R.id.edt_passsword);
        // The city header is a tappable text view rather than an input; onClick opens the picker
        // from it.
        txtCity = (TextView) links(R.id.txt_city_header);
        edtBlock = (EditTextLatoRegularFont) links(R.id.edt_block);
        edtStreet = (EditTextLatoRegularFont) links(R.id.edt_street);
        edtAvnue = (EditTextLatoRegularFont) links(R.id.edt_avnue);
        edtApartment = (EditTextLatoRegularFont) links(R.id.edt_apartment);

        // Button
        btnSignUp = (ButtonLatoRegularFont) links(R.id.btnSignUp);

        // set listener on button and txtCity-
        btnSignUp.setOnClickListener(this);
        txtCity.setOnClickListener(this);
    }

    private void hideKeyboard() {

        // The keyboard is hidden through whichever view in the activity holds focus; with no
        // focused view there is no window token and nothing is done.
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Prefills only the fields whose value has non-blank text, so a name of "  " leaves that field
     * as the layout defines it.
     */
    private void setValue() {

        if (user != null) {

            // Variable
            String firstName = user.getFirstName();
            String lastName = user.getLastName();
            String emailAddress = user.getEmailAddress();

            if (firstName != null && firstName.trim().length() > 0) {
                edtFirstName.setText(firstName);
            }
            if (lastName != null && lastName.trim().length() > 0) {
                edtLastName.setText(lastName);
            }

            if (emailAddress != null && emailAddress.trim().length() > 0) {
                edtEmail.setText(emailAddress);
            }
        }
    }

    /**
     * Looks views up inside rootView only, so it is valid only after onCreateView has inflated the
     * layout.
     */
    public View links(int res) {
        return rootView.findViewById(res);
    }

    /**
     * Method to set adapter.
     */
    public void addAdapter() {

    }

    @Override
    public void onClick(View view) {

        // Button->signUp
        if (view == btnSignUp) {
            hideKeyboard();
            reghisterUserWithFbId();
        }

        // textview->city
        if (view == txtCity) {

            hideKeyboard();

            // Until the city list has arrived, dialogCityList is still null; a tap then fetches the
            // list again (after a failed load), and the next tap opens the dialog.
            if (dialogCityList != null) {
                dialogCityList.showDialog();
            } else {
                getCityList();
            }
        }

    }

    /**
     * Each guard returns silently: no user, no user id, failed validation (which shows its own
     * errors) or no connection all end without a request.
     */
    private void reghisterUserWithFbId() {

        if (user != null) {
            if (user.getUserId() != null) {
                if (isValid()) {
                    if (Utility.isOnline(getActivity())) {

                        String deviceToken = MyApplication.getInstance().getAppPreference().getDeviceToken();

                        // Avenue is the one optional address field: isValid does not check it, and
                        // text of only spaces, e.g. "   ", is sent as an empty string.
                        String avenue = edtAvnue.getText().toString();

                        if (avenue == null || avenue.trim().length() == 0) {
                            avenue = "";
                        }

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("fbId", user.getUserId());
                        params.put("firstName", edtFirstName.getText().toString());
                        params.put("lastName", edtLastName.getText().toString());
                        params.put("phoneNumber", edtPhone.getText().toString());
                        params.put("emailAddress", edtEmail.getText().toString());
                        // Only the password is trimmed before sending; the other fields go out as
                        // typed.
                        params.put("password", edtPasssword.getText().toString().trim());
                        params.put("addressLine1", edtBlock.getText().toString());
                        params.put("addressLine2", edtStreet.getText().toString());
                        params.put("addressLine3", avenue);
                        params.put("addressLine4", edtApartment.getText().toString());
                        // selectedCity is non-null with a non-empty value here, because isValid
                        // returned true only in that case.
                        params.put("cityId", selectedCity.getValue());
                        params.put("deviceToken", MyApplication.getInstance().getAppPreference().getDeviceToken());
                        params.put("deviceType", "android");

                        new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                            @Override
                            public void NetworkResponse(String requested, Object response) {
                                Log.e("", "respone => " + response.toString());
                                try {
                                    // A reply that is not JSON or lacks STATUS throws
                                    // JSONException, which is caught and printed, so the user sees
                                    // no toast and stays on the form.
                                    onParseFbRegister(response.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNetworkError(String requested, String errormsg) {

                            }
                        }, params, Request.Method.POST, "https://api.example/app/wsv2/user/fb_register");

                    }
                }
            }
        }
    }


    /**
     * STATUS must equal "SUCCESS" exactly; on success all four DATA fields must be present, since
     * getString throws for a missing key and that would skip the toast and the move to login.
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

            // Show toast
            showToast(getResources().getString(R.string.verify_account));

            // onLogin Screen
            onLoginScreen();
        } else {
            // Any status other than SUCCESS must carry MESSAGE; its text is shown as the error.
            String MESSAGE = rootObject.getString("MESSAGE");
            Toast.makeText(getActivity(), MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    private void onLoginScreen() {
        Intent intent = new Intent(getActivity(), ActivityLogin.class);
        // If the login activity is already in the back stack, the activities above it are finished
        // and it is brought to the front instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Stores the user as the logged-in user and marks the login type as Facebook, so the stored
     * session records how the user signed in.
     */
    public void saveUserToPrefrence(DataUser.User user) {
        MyApplication.getInstance().getAppPreference().saveLoogedInUser(user);
        MyApplication.getInstance().getAppPreference().saveLoggedInType(AppPreference.LoggedInType.FACEBOOK);
    }

    public void onHomePage() {
        Intent intent = new Intent(getActivity(), ActivityHomePage.class);
        startActivity(intent);
        // Finishing the host activity keeps the back button from returning to this form after the
        // home page opens.
        getActivity().finish();
    }

    /**
     * Every check runs even after one fails, so a single tap marks all bad fields at once; text
     * fields get inline errors, while city and apartment get toasts.
     */
    private boolean isValid() {

        boolean valid = true;

        // Validation for first name.
        if (edtFirstName == null || TextUtils.isEmpty(edtFirstName.getText().toString())) {
            Utility.showValidationError(edtFirstName, getString(R.string.error_validation_firstname));
            valid = false;
        }

        // Validation for last name.
        if (edtLastName == null || TextUtils.isEmpty(edtLastName.getText().toString())) {
            Utility.showValidationError(edtLastName, getString(R.string.error_validation_lastname));
            valid = false;
        }

        // Validation for email.
        if (edtEmail == null) {
            Utility.showValidationError(edtEmail, getString(R.string.error_validation_email));
            valid = false;
        }

        if (!isValidEmail(edtEmail.getText().toString().trim())) {
            Utility.showValidationError(edtEmail, getString(R.string.error_validation_email));
            valid = false;
        }

        // Validation for password.
        if (edtPasssword == null || edtPasssword.getText().toString().length() < 2) {
            Utility.showValidationError(edtPasssword, getString(R.string.error_validation_password_minlength));
            valid = false;
        }

        // Valudation for phone
        if (edtPhone == null || TextUtils.isEmpty(edtPhone.getText().toString())) {
            Utility.showValidationError(edtPhone, getString(R.string.error_validation_phone));
            valid = false;
        }

        // Valudation for block.
        if (edtBlock == null || TextUtils.isEmpty(edtBlock.getText().toString())) {
            Utility.showValidationError(edtBlock, getString(R.string.error_validation_block));
            valid = false;
        }

        // Valudation for street
        if (edtStreet == null || TextUtils.isEmpty(edtStreet.getText().toString())) {
            Utility.showValidationError(edtStreet, getString(R.string.error_validation_street));
            valid = false;
        }

        // A missing city and a city whose value is null or empty produce the same toast.
        if (selectedCity == null) {
            showToast(getString(R.string.error_validation_city));
            valid = false;
        }

        if (selectedCity != null) {
            String city = selectedCity.getValue();
            if (city == null || TextUtils.isEmpty(city)) {
                showToast(getString(R.string.error_validation_city));
                valid = false;
            }
        }

        // The apartment is required here even though the request sends it as the fourth, last
        // address line.
        if (edtApartment == null || edtApartment.getText().toString() == null
                || TextUtils.isEmpty(edtApartment.getText().toString())) {
            showToast(getString(R.string.error_validation_apartment));
            valid = false;
        }
        return valid;
    }

    private void showToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    /*************************************************************************************************************
     ***********************  NETWORK METHOD RELATED TO LOAD CITY **********************************************
     **************************************************************************************************************/

    private void getCityList() {

        // A non-empty cached list builds the dialog at once; otherwise a POST with no parameters
        // fetches the settings and the dialog is built when the reply arrives.
        if (MyApplication.getInstance().getCityList() != null && MyApplication.getInstance().getCityList().size() > 0) {
            cityList = MyApplication.getInstance().getCityList();
            prepeareCityDialog();
        } else {

            HashMap<String, String> params = new HashMap<String, String>();
            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Log.v("", "response => " + response.toString());
                    try {
                        onParseCityList(response.toString());
                    } catch (Exception e) {
                        // Any failure while parsing the settings reply is caught here, which
                        // leaves dialogCityList null so a later tap on the city header fetches
                        // again.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requested, String errormsg) {

                }
            }, params, Request.Method.POST, "https://api.example/app/wsv2/order/app_settings", true);

        }
    }

    /**
     * Gson maps the whole reply onto RootStateCity, and the list it yields is cast to ArrayList
     * and kept as cityList for the dialog and for selection by position.
     */
    private void onParseCityList(String response) {
        Gson gson = new Gson();
        RootStateCity rootStateCity = gson.fromJson(response, RootStateCity.class);

        cityList = (ArrayList<RootStateCity.CityList>) rootStateCity.getDATA().getCityList();

        // Prepare city list
        prepeareCityDialog();
    }

    private void prepeareCityDialog() {
        // Each call builds a new dialog and replaces the previous one, so the newest list is
        // always what the picker shows.
        dialogCityList = new DialogCityList(getActivity());
        // The dialog lists cities under state headers; the settings' flat list names no states, so
        // its cities go under one blank header, in the same order as cityList.
        ArrayList<RootStateCity.CityList_> allCity = new ArrayList<>();
        State state = new State("", "");
        for (RootStateCity.CityList city : cityList) {
            RootStateCity.CityList_ row = new RootStateCity.CityList_().setState(state);
            row.setName(city.getName());
            row.setValue(city.getValue());
            allCity.add(row);
        }
        dialogCityList.setAllCity(allCity);
        dialogCityList.setCityItemListener(new DialogCityList.CityItemListener() {

            @Override
            public void onSelectCity(int position) {
                // The position is from the dialog's rows, which were built in cityList order, so
                // it picks the matching city.
                selectedCity = cityList.get(position);
                if (selectedCity != null) {
                    // The header text turns black and shows the chosen name, to show a city has
                    // been picked.
                    txtCity.setTextColor(getResources().getColor(R.color.black));
                    txtCity.setText(selectedCity.getName());
                }
            }
        });
    }
}

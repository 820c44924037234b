/*
 * Shows the signed-in user's profile, lets them edit it, and saves the changes. It fetches the
 * profile from the server into rootProfile and binds it into the header labels and form fields. It
 * takes over the host activity's toolbar button to switch edit mode on and off; switching it off
 * validates the fields and posts them. The city field opens a picker whose list is fetched on
 * first use and cached in cityList, and the picked city waits in selectedCity until the save reads
 * it. Every method works on the views bound in initView, so those must be bound first.
 */
package com.torrilin.fragment.home;

import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.AppPreference;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.customviews.Dialogs.DialogCityList;
import com.torrilin.models.RootProfile;
import com.torrilin.models.RootStateCity;
import com.torrilin.models.RootStateCity.CityList_;
import com.torrilin.models.StateCity.State;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reaches into ActivityHomePage for its toolbar views and menu adapter through casts, so it only
 * works when that activity hosts it.
 */
public class FragmentUserProfile extends BaseFragment {

    public static final String TAG = "FragmentUserProfile";
    private LinearLayout lnrRoot;
    private ScrollView scrollView;
    private ImageView imgProfile;
    private TextView txtNamePrimary, txtNameSecondary, txtCity;
    private TextView txt_city_header;
    private TextView textReorder, textFavourite, textDetails;
    private EditText edtFirstName, edtLastName, edtPhone, edtEmail;
    /**
     * Last profile parsed from the server. It is null until the first response arrives, which lets
     * loadData choose between fetching and rebinding, and a successful save fetches it again.
     */
    private RootProfile rootProfile;
    private TextView txtFirstName, txtTitleLastName, txtTitlePhone, txtTitleEmail, txtTitleCity, txtTitleBlock, txtTitleStreet, txtTitleAvnue, txtTitleAprtment;

    /**
     * True while the toolbar button reads Save. It gates the city picker and is reset to false in
     * initVariable and onStop.
     */
    boolean isEditMode;
    private TextView edtCity;
    private DialogCityList dialogCityList;
    /**
     * Cities flattened from the app settings response. It stays null until the first fetch and is
     * then reused, so later picker openings need no request.
     */
    private ArrayList<CityList_> cityList;
    private EditText edtBlock, edtStreet, edtAvnue;
    private View lineName, linePhone, lineEmail, lineCity, lineBlock, lineStreet, lineAvnue;
    /**
     * City chosen in the dialog. While it is null, a save sends the city id of the stored default
     * address instead.
     */
    private CityList_ selectedCity;
    private TextView tvFavourite, tvReorder, tvLaundryOrder;
    private EditText edtApartment;

    public FragmentUserProfile() {
        setContentView(R.layout.fragment_profile_new);
    }

    /**
     * A null target returns false. Otherwise the platform's email pattern must match the whole
     * sequence, because matches() is used rather than find().
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Removes the loading or error content from lnrRoot and hides it. The null check lets it run
     * before the views are bound.
     */
    private void hideAlterView() {
        if (lnrRoot != null) {
            lnrRoot.removeAllViews();
            lnrRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only while the fragment is attached, because getString and getActivity need a host.
     * Retry reruns the whole profile request, which puts the loader back first.
     */
    private void setAlterView() {
        if (isAdded()) {
            new ErrorHandler(getActivity(), lnrRoot, getString(R.string.error_parse)).setAppErrorListener(new ErrorHandler.AppErrorListener() {
                @Override
                public void Retry() {
                    getUserInfoFromServer();
                }
            }).setView();
        }
    }

    @Override
    public void initVariable() {
        isEditMode = false;
    }

    @Override
    public void initView() {
        txt_city_header = links(R.id.txt_city_header);
        imgProfile = links(R.id.img_profile);
        txtNamePrimary = links(R.id.txt_name_primary);
        txtNameSecondary = links(R.id.txt_name_secondary);
        txtCity = links(R.id.txt_city_header);

        tvLaundryOrder = links(R.id.tvLaundryOrder);
        tvReorder = links(R.id.tvReorder);
        textReorder = links(R.id.textReorder);

        tvFavourite = links(R.id.tvFavourite);
        textFavourite = links(R.id.textFavourite);
        textDetails = links(R.id.textDetails);

        txtFirstName = links(R.id.txt_first_name);
        edtFirstName = links(R.id.edt_first_name);

        txtTitleLastName = links(R.id.txt_title_last_name);
        edtLastName = links(R.id.edt_last_name);

        lineName = links(R.id.lineName);

        txtTitlePhone = links(R.id.txt_title_phone);
        edtPhone = links(R.id.edt_phone);

        linePhone = links(R.id.linePhone);

        txtTitleEmail = links(R.id.txt_title_email);
        // In this layout the email field is the view with id edt_otp.
        edtEmail = links(R.id.edt_otp);

        lineEmail = links(R.id.lineEmail);

        txtTitleCity = links(R.id.txt_title_city);
        edtCity = links(R.id.edt_city);

        lineCity = links(R.id.lineCity);

        txtTitleBlock = links(R.id.txt_title_block);
        edtBlock = links(R.id.edt_block);

        lineBlock = links(R.id.lineBlock);

        txtTitleStreet = links(R.id.txt_title_street);
        edtStreet = links(R.id.edt_street);

        lineStreet = links(R.id.lineStreet);

        txtTitleAvnue = links(R.id.txt_title_avnue);
        edtAvnue = links(R.id.edt_avnue);

        lineAvnue = links(R.id.lineAvnue);

        lnrRoot = links(R.id.lnr_root);
        scrollView = links(R.id.scroll_root);

        edtApartment = links(R.id.edt_apartment);
        txtTitleAprtment = links(R.id.txt_title_aprtment);

        // The city field is a TextView driven by clicks and is ignored outside edit mode. The
        // first click fetches the list, and parsing that list opens the dialog itself; later
        // clicks reuse the cached list.
        edtCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    if (cityList != null && cityList.size() > 0)
                        showCityList();
                    else
                        getCityList();
                }
            }
        });

        // Moves the cursor to the end on focus, so typing continues after the existing name.
        edtFirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    edtFirstName.setSelection(edtFirstName.getText().toString().length());
            }
        });
    }

    /**
     * Leaving the screen drops edit mode without sending a save and resets the button label, so
     * returning starts in view mode.
     */
    @Override
    public void onStop() {
        super.onStop();
        isEditMode = false;
        ((ActivityHomePage) getActivity()).tvEdit.setText(getString(R.string.Edit));
    }

    private void onSaveEdit() {
        editProfileToServer();
    }

    /**
     * Email is never editable: setEditable leaves this field out, and its focus is switched off
     * once here after the views are bound.
     */
    @Override
    public void postInitView() {
        super.postInitView();
        edtEmail.setFocusable(false);
        edtEmail.setFocusableInTouchMode(false);
    }

    @Override
    public void addAdapter() {
    }

    /**
     * The first load fetches from the server. Later loads rebind the cached profile, which
     * overwrites any unsaved text in the fields.
     */
    @Override
    public void loadData() {
        if (rootProfile == null)
            getUserInfoFromServer();
        else
            bindData();
    }

    /**
     * Reconfigures the shared toolbar on every resume and replaces the edit button's listener, so
     * the button drives this fragment's handler while it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.PROFILE));
        ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode unlocks the fields. Leaving it locks them and then validates
                // and saves, so after a failed validation the fields are locked and the button
                // reads Edit again.
                isEditMode = !isEditMode;
                if (isEditMode) {
                    setEditable(true);
                    ((ActivityHomePage) getActivity()).tvEdit.setText(getString(R.string.Save));
                } else {
                    setEditable(false);
                    ((ActivityHomePage) getActivity()).tvEdit.setText(getString(R.string.Edit));
                    onSaveEdit();
                }
            }
        });
    }

    private void setAlterProgressView() {
        new ErrorHandler(getActivity(), lnrRoot, getString(R.string.Loading_Message)).setLoadingView();
    }

    /**
     * Posts empty params. Any exception in parsing or binding, such as malformed JSON or a missing
     * nested object, shows the error view with its retry instead of the profile.
     */
    private void getUserInfoFromServer() {
        setAlterProgressView();
        HashMap<String, String> params = new HashMap<String, String>();
        new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                try {
                    onParseInfo(response.toString());
                } catch (Exception e) {
                    setAlterView();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {
                // A failed request replaces the loader with the error view and its retry.
                setAlterView();
            }
        }, params, Request.Method.POST, "https://service.example/app/wsv2/user/info", false);
    }

    /**
     * Any STATUS other than SUCCESS shows the error view. Exceptions raised here or in bindData
     * reach the catch in getUserInfoFromServer.
     */
    private void onParseInfo(String response) {
        Gson gson = new Gson();
        rootProfile = gson.fromJson(response, RootProfile.class);
        if (!rootProfile.getSTATUS().equals("SUCCESS"))
            setAlterView();
        else if (rootProfile == null)
            setAlterView();
        else {
            hideAlterView();
            bindData();
        }
    }

    /**
     * Switches both focus flags on the seven editable fields. Email and city are left out: the
     * city changes only through its click handler. The title icons switch to their active versions
     * while editing.
     */
    private void setEditable(boolean isEditable) {
        edtFirstName.setFocusableInTouchMode(isEditable);
        edtLastName.setFocusableInTouchMode(isEditable);
        edtPhone.setFocusableInTouchMode(isEditable);
        edtBlock.setFocusableInTouchMode(isEditable);
        edtStreet.setFocusableInTouchMode(isEditable);
        edtAvnue.setFocusableInTouchMode(isEditable);
        edtApartment.setFocusableInTouchMode(isEditable);

        edtFirstName.setFocusable(isEditable);
        edtLastName.setFocusable(isEditable);
        edtPhone.setFocusable(isEditable);
        edtBlock.setFocusable(isEditable);
        edtStreet.setFocusable(isEditable);
        edtAvnue.setFocusable(isEditable);
        edtApartment.setFocusable(isEditable);

        if (isEditable) {
            edtFirstName.setFocusable(true);
            resetIcon(txtFirstName, R.drawable.profile_icon_name_act);
            resetIcon(txtTitleLastName, R.drawable.profile_icon_name_act);
            resetIcon(txtTitlePhone, R.drawable.profile_icon_phone_act);
            resetIcon(txtTitleCity, R.drawable.profile_icon_location_act);
            resetIcon(txtTitleBlock, R.drawable.profile_icon_location_act);
            resetIcon(txtTitleStreet, R.drawable.profile_icon_location_act);
            resetIcon(txtTitleAvnue, R.drawable.profile_icon_location_act);
            resetIcon(txtTitleAprtment, R.drawable.profile_icon_location_act);
        } else {
            resetIcon(txtFirstName, R.drawable.profile_name);
            resetIcon(txtTitleLastName, R.drawable.profile_name);
            resetIcon(txtTitlePhone, R.drawable.profile_phone);
            resetIcon(txtTitleCity, R.drawable.profile_address);
            resetIcon(txtTitleBlock, R.drawable.profile_address);
            resetIcon(txtTitleStreet, R.drawable.profile_address);
            resetIcon(txtTitleAvnue, R.drawable.profile_address);
            resetIcon(txtTitleAprtment, R.drawable.profile_address);
        }
    }

    /**
     * Replaces all four compound drawables, so the icon occupies exactly one side. For the
     * language code "ar" it goes on the right, and for any other language, such as "en", on the
     * left.
     */
    private void resetIcon(TextView view, int id) {
        if (getCurrentLang().equalsIgnoreCase("ar"))
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        else
            view.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    /**
     * Returns the language code of the current configuration locale, for example "ar" or "en",
     * which resetIcon compares against.
     */
    private String getCurrentLang() {
        Locale displayLanguage = getResources().getConfiguration().locale;
        return displayLanguage.getLanguage();
    }

    /**
     * Needs rootProfile with a non-null profile and default address. It calls setEditable(false)
     * first, so a rebind always returns the fields to view mode.
     */
    private void bindData() {
        setEditable(false);
        txtNamePrimary.setText(rootProfile.getProfile().getFirstName());
        txtNameSecondary.setText(rootProfile.getProfile().getLastName());
        txt_city_header.setText(rootProfile.getProfile().getUserDefaultAddress().getCityName());
        edtFirstName.setText(rootProfile.getProfile().getFirstName());
        edtLastName.setText(rootProfile.getProfile().getLastName());
        edtPhone.setText(rootProfile.getProfile().getPhoneNumber());
        edtEmail.setText(rootProfile.getProfile().getEmailAddress());

        edtCity.setText(rootProfile.getProfile().getUserDefaultAddress().getCityName());
        edtBlock.setText(rootProfile.getProfile().getUserDefaultAddress().getAddressLine1());
        edtStreet.setText(rootProfile.getProfile().getUserDefaultAddress().getAddressLine2());
        edtAvnue.setText(rootProfile.getProfile().getUserDefaultAddress().getAddressLine3());
        edtApartment.setText(rootProfile.getProfile().getUserDefaultAddress().getAddressLine4());
        // The counts are set last, so a failure reading them is only logged; the names and address
        // fields are already filled. Appending " " turns each count into text, for example 3
        // becomes "3 ".
        try {
            tvLaundryOrder.setText(rootProfile.getProfile().getOrdersCount() + " ");
            tvReorder.setText(rootProfile.getProfile().getReordersCount() + " ");
            tvFavourite.setText(rootProfile.getProfile().getFavouriteProductsCount() + " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editProfileToServer() {

        // The checks short-circuit in this order, so only the first invalid field reports. The
        // avenue field is not checked. For example, with an empty last name the phone, block,
        // street and apartment fields are never checked and no request is sent.
        if (isValid(edtFirstName, getString(R.string.Firstname)) && isValid(edtLastName, getString(R.string.Lastname)) && isValid(edtPhone, getString(R.string.PhoneNumber))
                && isValid(edtBlock, getString(R.string.Block)) && isValid(edtStreet, getString(R.string.street))
                && isValid(edtApartment, getString(R.string.signup_Apartment))) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("firstName", edtFirstName.getText().toString());
            params.put("lastName", edtLastName.getText().toString());
            params.put("phoneNumber", edtPhone.getText().toString());
            // profilePicture is always sent as an empty string. addressId ties the update to the
            // stored default address.
            params.put("profilePicture", "");
            params.put("addressId", rootProfile.getProfile().getUserDefaultAddress().getAddressId());
            params.put("addressLine1", edtBlock.getText().toString());
            params.put("addressLine2", edtStreet.getText().toString());
            params.put("addressLine3", edtAvnue.getText().toString());
            params.put("addressLine4", edtApartment.getText().toString());
            // If no city was picked in this session, the stored city id is sent, so a save without
            // using the picker keeps the current city.
            if (selectedCity == null)
                params.put("cityId", rootProfile.getProfile().getUserDefaultAddress().getCityId());
            else
                params.put("cityId", selectedCity.getValue());

            // Logs the outgoing params serialized as a JSON object.
            Log.v("", "update profile params => " + new JSONObject(params).toString());
            new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
                @Override
                public void NetworkResponse(String requested, Object response) {
                    Log.v("", "response edit profile => " + response.toString());
                    try {
                        onParseUpdateProfile(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkError(String requested, String msg) {
                }
            }, params, Request.Method.POST, "https://service.example/app/wsv2/user/update_profile", true);
        }
    }

    /**
     * A missing STATUS or MESSAGE key throws JSONException. The caller only logs it, so in that
     * case no toast appears.
     */
    private void onParseUpdateProfile(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);
        // On success the header names, the stored first and last name and the side menu are
        // refreshed from the edited fields, and the held profile is loaded again so that a return
        // to this screen binds the saved values. The server message is shown whether or not the
        // update succeeded.
        if (rootObject.getString("STATUS").equals("SUCCESS")) {
            txtNamePrimary.setText(edtFirstName.getText().toString());
            txtNameSecondary.setText(edtLastName.getText().toString());
            AppPreference appPreference = new AppPreference(context);
            appPreference.saveFirstName(edtFirstName.getText().toString());
            appPreference.saveLastName(edtLastName.getText().toString());
            // The header city changes only when the picked city has a name; otherwise it keeps the
            // bound value.
            if (selectedCity != null && selectedCity.getName() != null)
                txt_city_header.setText(selectedCity.getName());
            setEditable(false);
            // Fetches the profile again, which shows the loader in lnrRoot and then rebinds from
            // the new response.
            getUserInfoFromServer();

            // A failure refreshing the menu adapter is only logged, so the message toast below
            // still shows.
            try {
                ((ActivityHomePage) getActivity()).adapterMainMenu.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showToast(rootObject.getString("MESSAGE"));
    }

    private void updateUserToPreference() {

    }

    /**
     * Builds a text-limit validator for the field and returns its result. The message embeds the
     * field name; for example, the name "Block" gives "Please enter Block Appropriatly."
     */
    @Override
    public boolean isValid(EditText view, String name) {

        return new Utility.ValidatMaker.ValidationBuilder(view).withType(Utility.ValidatMaker.V_TYPE_TEXT_LIMIT).withMessage("Please enter " + name + " Appropriatly.").validator().valid();
    }

    /**
     * Builds a new dialog on each call. A selection is looked up by position in cityList, so the
     * dialog's order must match that list.
     */
    private void showCityList() {
        hideKeyboard();
        dialogCityList = new DialogCityList(getActivity());
        dialogCityList.setAllCity(cityList);
        dialogCityList.setCityItemListener(new DialogCityList.CityItemListener() {
            @Override
            public void onSelectCity(int position) {
                selectedCity = cityList.get(position);
                if (selectedCity != null) {
                    // Black text marks that a city has been picked.
                    edtCity.setTextColor(getResources().getColor(R.color.black));
                    edtCity.setText(selectedCity.getName());
                }
            }
        });
        dialogCityList.showDialog();
    }

    /**
     * Requests the app settings with the fragment's context. On success the parsed list opens the
     * picker. Parse exceptions are only logged, so the picker then stays closed.
     */
    private void getCityList() {
        HashMap<String, String> params = new HashMap<String, String>();
        new NetworkManager().JsonRequest(context, new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                Log.v("", "response => " + response.toString());
                try {
                    onParseCityList(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String msg) {
            }
        }, params, Request.Method.POST, "https://service.example/app/wsv2/order/app_settings", true);
    }

    /**
     * Works in two passes. First it builds one State per entry, at the same index as cityListNew;
     * then it flattens the cities. For example, two states with 3 and 2 cities give 5 entries, and
     * the first three are tagged with state 0.
     */
    private void onParseCityList(String response) {
        Gson gson = new Gson();
        RootStateCity rootStateCity = gson.fromJson(response, RootStateCity.class);
        List<RootStateCity.CityListNew> cityListNew = rootStateCity.getDATA().getCityListNew();
        State state;
        List<State> states = new ArrayList<>();
        // Each State takes the entry's id and state name. The index kept here is what lets the
        // second pass tag cities by stateP.
        for (int i = 0; i < cityListNew.size(); i++) {
            String id = cityListNew.get(i).getId();
            String stateName = cityListNew.get(i).getStateName();
            state = new State(id, stateName);
            states.add(state);
        }

        // A fresh list replaces any earlier one, so a repeated fetch does not duplicate cities.
        cityList = new ArrayList<>();

        // Flatten the cities of all states into one list, each city tagged with its state
        for (int stateP = 0; stateP < cityListNew.size(); stateP++) {
            for (int cityP = 0; cityP < cityListNew.get(stateP).getCityList().size(); cityP++) {
                CityList_ newCity = new CityList_();
                newCity.setState(states.get(stateP));
                newCity.setName(cityListNew.get(stateP).getCityList().get(cityP).getName());
                newCity.setValue(cityListNew.get(stateP).getCityList().get(cityP).getValue());
                cityList.add(newCity);
            }
        }
        // Opens the picker as soon as the list is built, completing the first click on the city
        // field.
        showCityList();
    }
}

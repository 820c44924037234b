/*
 * Builds a form that creates a new delivery address or edits an existing one, with the city picked
 * from a drop-down list filled by a server settings request. initView binds the views, wires
 * floating labels and, in edit mode, pre-fills the fields and the selected city. setEditMode and
 * setAddress only take effect if called before initView runs, since setEditableData reads them
 * there. postInitView and onResume both request the city list, and each response flattens states
 * into one city list and rebuilds the list's adapter. Done validates the fields and city, then
 * posts either a create or an edit request; a SUCCESS status clears some fields and finishes the
 * activity.
 */
package com.torrilin.fragment.Checkout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.adapter.AdapterStateCity;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.customviews.Dialogs.DialogCityList;
import android.support.v7.widget.DividerItemDecoration;
import com.torrilin.models.AddressRoot;
import com.torrilin.models.RootStateCity;
import com.torrilin.models.StateCity.State;
import com.torrilin.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCreateAddress extends BaseFragment implements View.OnClickListener {

    private EditText edtAddressTitle;
    private TextView txt_address_title;
    private TextView txt_house;
    private EditText edt_house;
    private TextView txt_building;
    private TextView txt_street;
    private TextView txt_block;
    private TextView txt_avenue;
    private TextView txtBack;
    private TextView txtCity;
    private EditText edtBlock;
    private EditText edtStreet;
    private EditText edtAvenue;
    private Button btnDone;
    private EditText edtBuilding;

    private DialogCityList dialogCityList;

    private RecyclerView rcvCityList;
    private StickyRecyclerHeadersDecoration headersDecor;
    private LinearLayout lnrCityList;
    /**
     * Null until the first city response arrives and replaced on every later one; openCityDropDown
     * treats null and empty alike as no cities.
     */
    private ArrayList<RootStateCity.CityList_> cityList;
    /**
     * Set from the edited address or from a tapped row; only its value is sent as cityId, and it
     * must be non-blank before anything is submitted.
     */
    private RootStateCity.CityList_ selectedCity;
    private AddressRoot.Address address;
    /**
     * Chooses both whether fields are pre-filled and whether Done sends the edit or the create
     * request.
     */
    private boolean isEditMode = false;

    /**
     * Returns this so it can be chained with setAddress when the fragment is built.
     */
    public FragmentCreateAddress setEditMode(boolean editMode) {
        isEditMode = editMode;
        return this;
    }

    /**
     * Only the layout is chosen here; view lookups wait until initView, once the layout exists.
     */
    public FragmentCreateAddress() {
        setContentView(R.layout.fragment_create_address);
    }

    @Override
    public void initVariable() {

    }

    public FragmentCreateAddress setAddress(AddressRoot.Address address) {
        this.address = address;
        return this;
    }

    @Override
    public void initView() {

        txt_house = links(R.id.txt_house);
        edt_house = links(R.id.edt_house);
        txt_building = links(R.id.txt_building);
        txt_street = links(R.id.txt_street);
        txt_block = links(R.id.txt_block);
        txt_avenue = links(R.id.txt_avenue);
        txt_address_title = links(R.id.txt_address_title);
        edtAddressTitle = links(R.id.edt_address_title);
        txtBack = links(R.id.txt_back);
        txtCity = links(R.id.txt_city_header);
        edtBlock = links(R.id.edt_block);
        edtStreet = links(R.id.edt_street);
        edtAvenue = links(R.id.edt_venue);
        btnDone = links(R.id.btn_done);
        edtBuilding = links(R.id.edt_building);
        lnrCityList = links(R.id.lnr_city_list);
        rcvCityList = links(R.id.rcv_city);

        setCustomHint(txt_address_title, edtAddressTitle);

        setCustomHint(txt_building, edtBuilding);
        setCustomHint(txt_street, edtStreet);
        setCustomHint(txt_block, edtBlock);
        setCustomHint(txt_avenue, edtAvenue);
        setCustomHint(txt_house, edt_house);

        btnDone.setOnClickListener(this);
        txtBack.setOnClickListener(this);
        txtCity.setOnClickListener(this);


        setEditableData();

    }

    /**
     * Shows the label only while the field is empty and hides it once text is present. Both focus
     * branches apply this same test, so the label depends only on emptiness, and each text change
     * re-checks it.
     */
    private void setCustomHint(final TextView textView, final EditText et) {

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et.getText().toString().length() == 0) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    if (et.getText().toString().length() == 0) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, which holds the same text at this point.
                if (et.getText().toString().length() == 0) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Runs inside initView, so it needs isEditMode and address set beforehand; otherwise the form
     * stays blank.
     */
    private void setEditableData() {
        if (isEditMode && address != null) {

            // A missing title becomes an empty string so the title field is cleared rather than
            // given null.
            String title = address != null && address.getvTitle() != null ? address.getvTitle() : "";

            edtAddressTitle.setText(title);
            edtBlock.setText(address.getAddressLine1());
            edtStreet.setText(address.getAddressLine2());
            edtAvenue.setText(address.getAddressLine3());
            edt_house.setText(address.getAddressLine4());
            txtCity.setText(address.getCityName());

            String additionalInfo = address.getAddressAdditionalInfo();
            if (additionalInfo == null) additionalInfo = "";

            edtBuilding.setText(additionalInfo);

            // Rebuilds the selection from the stored city id and name, so Done passes the city
            // check without the user reopening the list.
            selectedCity = new RootStateCity.CityList_();
            selectedCity.setValue(address.getCityId());
            selectedCity.setName(address.getCityName());

            // Moves the cursor to the end on every focus change. This replaces the focus listener
            // setCustomHint put on this field, so from here on only the text watcher toggles the
            // title label.
            edtAddressTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    edtAddressTitle.setSelection(edtAddressTitle.getText().toString().length());
                }
            });
        }
    }

    @Override
    public void postInitView() {
        // INVISIBLE keeps the list's layout space; openCityDropDown later switches between
        // VISIBLE, INVISIBLE and GONE.
        lnrCityList.setVisibility(View.INVISIBLE);
        // onResume requests the list as well, so a first showing can send two requests;
        // setCityAdapter is built to run once per response.
        getCityList();
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getCityList();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    public void onClick(View v) {
        // Separate checks on the clicked view; since each listener is one of three distinct views,
        // at most one branch runs.
        if (v == btnDone ){
            hideKeyboard();
            onAddressDone();
        }
        if (v == txtBack){
            getActivity().finish();
        }

        if (v == txtCity ){
            hideKeyboard();
            openCityDropDown();
        }
    }

    /**
     * Toggles the list. When hidden, it scales from zero to full height and shows. When shown, it
     * scales back to zero, becomes INVISIBLE at once and GONE when the animation ends, so a tap
     * during that animation opens it again.
     */
    private void openCityDropDown(){
        if (cityList != null && cityList.size() != 0) {
            if (lnrCityList.getVisibility() != View.VISIBLE) {
                // X stays at 1 while Y grows from 0 to 1 around the default top-left pivot, so the
                // list unfolds downward.
                ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f);
                anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
                lnrCityList.startAnimation(anim);
                lnrCityList.setVisibility(View.VISIBLE);
            } else {
                ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f);
                anim.setDuration(getResources().getInteger(R.integer.dropdown_amination_time));
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lnrCityList.setVisibility(View.GONE);
                    }
                });
                lnrCityList.startAnimation(anim);
                lnrCityList.setVisibility(View.INVISIBLE);
            }
        }else {
            showToast(context.getString(R.string.address_not_available));
            lnrCityList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears only block, street and avenue; it runs just before the activity finishes.
     */
    private void reset(){
        resetText(edtBlock);
        resetText(edtStreet);
        resetText(edtAvenue);
    }

    private void onAddressDone() {
        // The && chain stops at the first field that fails isValid, so later fields are not
        // checked then; avenue and building are never checked here.
        if (isValid(edtBlock, "Block") &&
                isValid(edtStreet, "Street") &&
                isValid(edtAddressTitle, "Address Title") &&
                isValid(edt_house, "House")) {

            // A city with a null or whitespace-only value counts as no city; in edit mode the
            // value comes from the address's city id.
            if (selectedCity != null && selectedCity.getValue() != null
                    && selectedCity.getValue().trim().length() != 0) {
                if (isEditMode) {
                    editAddressOnServer();
                } else {

                    // Keys match those in editAddressOnServer, except that the edit request also
                    // carries addressId.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("addressLine1", edtBlock.getText().toString());
                    params.put("addressLine2", edtStreet.getText().toString());
                    params.put("addressLine3", edtAvenue.getText().toString());
                    params.put("addressLine4", edt_house.getText().toString());
                    params.put("AddressAdditionalInfo", edtBuilding.getText().toString());
                    params.put("cityId", String.valueOf(selectedCity.getValue()));
                    params.put("vTitle", String.valueOf(edtAddressTitle.getText().toString()));

                    // Sends a POST and hands the response text to onParseNewAddress. A network
                    // error and a malformed response both end in the same error_parse toast.
                    new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {

                        @Override
                        public void NetworkResponse(String requested, Object response) {

                            Log.v("", "response => " + response.toString());

                            try {
                                onParseNewAddress(response.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.error_parse));
                            }

                        }

                        @Override
                        public void onNetworkError(String requested, String msg) {
                            showToast(getString(R.string.error_parse));
                        }

                    }, params, Request.Method.POST, "https://api.example/app/wsv2/user/create_address");
                }
            } else {
                showToast("Please select city");
            }
        }
    }

    /**
     * STATUS and MESSAGE are both required; a missing key throws JSONException, which the caller
     * turns into the error toast. The message is shown for every status, but only an exact
     * "SUCCESS" clears fields and finishes.
     */
    private void onParseNewAddress(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);

        String status = rootObject.getString("STATUS");
        String message = rootObject.getString("MESSAGE");

        showToast(message);

        if (status.equals("SUCCESS")) {
            reset();
            getActivity().finish();
        }
    }

    /**
     * Sends no parameters. Network errors are ignored, and any parse exception is only logged, so
     * a failed refresh leaves the previous cityList and adapter unchanged.
     */
    private void getCityList() {
        HashMap<String, String> params = new HashMap<String, String>();
        new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {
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
        }, params, Request.Method.POST, "https://api.example/app/wsv2/order/app_settings", true);
    }

    /**
     * Gson maps the response onto RootStateCity. A State is built for each state entry, then every
     * city is copied into a flat list tagged with its state. For example, states with 3 and 2
     * cities give five entries, the first three tagged with state 0 and the last two with state 1.
     */
    private void onParseCityList(String response) {
        Gson gson = new Gson();


        RootStateCity rootStateCity = gson.fromJson(response, RootStateCity.class);

        List<RootStateCity.CityListNew> cityListNew = rootStateCity.getDATA().getCityListNew();
        List<State> states = new ArrayList<>();

        // Builds states in the same order as cityListNew, so index stateP in the next loop picks
        // the matching State.
        for (int i = 0; i < cityListNew.size(); i++) {
            String id = cityListNew.get(i).getId();
            String stateName = cityListNew.get(i).getStateName();

            State state = new State(id, stateName);
            states.add(state);
        }

        // Flatten the cities of every state into one list, each city tagged with its state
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
        setCityAdapter();

    }

    /**
     * Runs on every city list response. The divider is added with the first adapter only, and the
     * header decoration of the previous adapter is swapped for one of the new adapter.
     */
    private void setCityAdapter() {
        AdapterStateCity adapterStateCity = new AdapterStateCity(context, cityList);
        // A row can only be tapped while the list is open, so openCityDropDown closes it here
        // before the tapped city is stored and its name shown. position indexes cityList as it
        // stood when this adapter was built.
        adapterStateCity.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                openCityDropDown();
                selectedCity = cityList.get(position);
                txtCity.setText(selectedCity.getName());
            }
        });
        // A fresh layout manager is set on each rebuild.
        rcvCityList.setLayoutManager(new LinearLayoutManager(context));
        if (rcvCityList.getAdapter() == null)
            rcvCityList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        else
            rcvCityList.removeItemDecoration(headersDecor);
        rcvCityList.setAdapter(adapterStateCity);

        headersDecor = new StickyRecyclerHeadersDecoration(adapterStateCity);
        rcvCityList.addItemDecoration(headersDecor);
    }

    /**
     * Reached only from onAddressDone after validation, so selectedCity is non-null here and
     * address was set for edit mode. Network errors and parse failures give the user no message.
     */
    private void editAddressOnServer() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("addressId", address.getAddressId());
        params.put("addressLine1", edtBlock.getText().toString());
        params.put("addressLine2", edtStreet.getText().toString());
        params.put("addressLine3", edtAvenue.getText().toString());
        params.put("addressLine4", edt_house.getText().toString());
        params.put("AddressAdditionalInfo", edtBuilding.getText().toString());
        params.put("cityId", String.valueOf(selectedCity.getValue()));
        params.put("vTitle", String.valueOf(edtAddressTitle.getText().toString()));


        new NetworkManager().JsonRequest(getActivity(), new NetworkResponseListener() {

            @Override
            public void NetworkResponse(String requested, Object response) {

                Log.v("", "response => " + response.toString());

                try {
                    onParseEditAddress(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNetworkError(String requested, String msg) {

            }

        }, params, Request.Method.POST, "https://api.example/app/wsv2/user/edit_address");

    }

    /**
     * STATUS is required, and a missing key throws to the caller, which only logs it. MESSAGE is
     * optional and shown only on success. Any other status shows error_parse rather than the
     * server's message.
     */
    private void onParseEditAddress(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);

        String status = rootObject.getString("STATUS");
        String message = null;
        try {
            message = rootObject.getString("MESSAGE");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (status.equals("SUCCESS")) {

            if (message != null) {
                showToast(message);
            }
            reset();
            getActivity().finish();
        } else {
            showToast(getString(R.string.error_parse));
        }
    }
}

/*
 * A city picker dialog sized to 90% of the screen. It shows the cities in allCity in a
 * RecyclerView with a row divider and sticky state headers. showDialog rebuilds the adapter from
 * allCity before showing, so setAllCity must come first. A tapped row reports its position to the
 * CityItemListener and closes the dialog. The error view's Retry posts a request for state and
 * city data, flattens the reply into allCity with each city tagged by its state, and rebuilds the
 * adapter. Loading and error views share lnrError.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.torrilin.R;
import com.torrilin.adapter.AdapterStateCity;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.common.ErrorHandler;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import android.support.v7.widget.DividerItemDecoration;
import com.torrilin.models.RootStateCity;
import com.torrilin.models.StateCity.State;
import com.torrilin.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogCityList {

    Context context;
    Dialog dialog;
    /**
     * Written only by getCitylistDialog, which replaces it with a new instance on every call.
     */
    private static DialogCityList dialogCityList;

    CityItemListener cityItemListener;
    private ImageView imgClose;
    private TextView txtTitleAddress;
    private RecyclerView rcv_city;
    private StickyRecyclerHeadersDecoration headersDecor;
    private LinearLayout lnrError;
    ArrayList<RootStateCity.CityList_> allCity;


    public DialogCityList(Context context) {
        this.context = context;
    }

    public DialogCityList(Activity activity) {
        this.context = activity;
        setDialog(activity);
    }

    /**
     * Each call builds a fresh dialog for the given Activity and never reuses the previous
     * instance.
     */
    public static DialogCityList getCitylistDialog(Activity activity) {
        dialogCityList = new DialogCityList(activity);
        return dialogCityList;
    }

    public void setCityItemListener(CityItemListener cityItemListener) {
        this.cityItemListener = cityItemListener;
    }

    private Dialog getDialog(Activity activity) {
        if (dialog == null) {
            dialog = new Dialog(activity);
        }
        return dialog;
    }

    public void setAllCity(ArrayList<RootStateCity.CityList_> allCity) {
        this.allCity = allCity;
        Log.v("", "" + allCity.size());
    }

    private void setDialog(Activity activity) {

        Dialog dialog = getDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // Width and height are 90% of the screen, truncated to int. For example, a 1080 by 1920
        // screen gives a 972 by 1728 dialog. The size is applied after setContentView so that it
        // holds.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = (int) (displayMetrics.heightPixels * 0.9);
        int width = (int) (displayMetrics.widthPixels * 0.9);

        dialog.setContentView(R.layout.dialog_state_city);
        dialog.getWindow().setLayout(width, height);
        findViews(dialog);
    }

    private void findViews(final Dialog dialog) {
        txtTitleAddress = (TextView) dialog.findViewById(R.id.txt_title_address);
        imgClose = (ImageView) dialog.findViewById(R.id.img_close);
        rcv_city = (RecyclerView) dialog.findViewById(R.id.rcv_city);
        lnrError = (LinearLayout) dialog.findViewById(R.id.lnr_error);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * The adapter is rebuilt on every call, so a list passed to setAllCity takes effect at the
     * next show.
     */
    public void showDialog() {
        prepareSraeCityAdapter();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * true shows lnrError as an error view whose Retry starts a new fetch, and false hides it. A
     * new ErrorHandler is built on each call.
     */
    private void setAlterView(boolean isDisplay) {
        if (isDisplay) {
            lnrError.setVisibility(View.VISIBLE);
            ErrorHandler errorHandler = new ErrorHandler(context, lnrError, context.getString(R.string.city_not_found));
            errorHandler.setAppErrorListener(new ErrorHandler.AppErrorListener() {
                @Override
                public void Retry() {
                    getCityList();
                }
            }).setView();
        } else {
            lnrError.setVisibility(View.GONE);
        }
    }

    private void setAlterProgressView() {
        lnrError.setVisibility(View.VISIBLE);
        ErrorHandler errorHandler = new ErrorHandler(context, lnrError, context.getString(R.string.city_not_found));
        errorHandler.setLoadingView();
    }

    /**
     * Shows the loading view first, then posts an empty parameter map. The outcome arrives in one
     * of the two listener callbacks.
     */
    private void getCityList() {

        setAlterProgressView();

        HashMap<String, String> params = new HashMap<String, String>();

        NetworkManager networkManager = new NetworkManager();

        NetworkResponseListener responseListener = new NetworkResponseListener() {
            @Override
            public void NetworkResponse(String requested, Object response) {
                // The error area is hidden as soon as any response arrives, and it is shown again
                // only if parsing or adapter building throws.
                setAlterView(false);
                Log.v("", "response => " + response.toString());
                try {
                    onParseCityList(response.toString());
                } catch (Exception e) {
                    setAlterView(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError(String requested, String error) {
                setAlterView(true);
            }
        };
        networkManager.JsonRequest(context, responseListener, params, Request.Method.POST, "https://shop-api.example/svc/wsv2/order/app_settings1", false);
    }

    /**
     * Builds one State per entry first, then flattens every entry's cities into a new allCity,
     * tagging each city with the State at the same index. For example, entries with 3 and 2 cities
     * give five items, and the first three share the first State.
     */
    private void onParseCityList(String response) {
        Gson gson = new Gson();
        RootStateCity rootStateCity = gson.fromJson(response, RootStateCity.class);

        List<RootStateCity.CityListNew> cityListNew = rootStateCity.getDATA().getCityListNew();
        List<State> states = new ArrayList<>();
        for (int i = 0; i < cityListNew.size(); i++) {
            String id = cityListNew.get(i).getId();
            String StateName = cityListNew.get(i).getStateName();
            State state = new State(id, StateName);
            states.add(state);
        }

        allCity = new ArrayList<>();
        for (int i = 0; i < cityListNew.size(); i++) {
            for (int j = 0; j < cityListNew.get(i).getCityList().size(); j++) {
                RootStateCity.CityList_ cityList_ = new RootStateCity.CityList_();
                cityList_.setState(states.get(i));
                cityList_.setName(cityListNew.get(i).getCityList().get(j).getName());
                cityList_.setValue(cityListNew.get(i).getCityList().get(j).getValue());
                allCity.add(cityList_);
            }
        }

        prepareSraeCityAdapter();

    }

    public void prepareSraeCityAdapter() {
        AdapterStateCity adapter_state_city = new AdapterStateCity(context, allCity);
        adapter_state_city.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // position is the row index in the adapter built from allCity and is passed on
                // unchanged.
                if (cityItemListener != null) {
                    cityItemListener.onSelectCity(position);
                }
                dismissDialog();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rcv_city.setLayoutManager(mLayoutManager);
        // The divider is added with the first adapter only, and the header decoration of the
        // previous adapter is swapped for one of the new adapter.
        if (rcv_city.getAdapter() == null)
            rcv_city.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        else
            rcv_city.removeItemDecoration(headersDecor);
        rcv_city.setAdapter(adapter_state_city);
        headersDecor = new StickyRecyclerHeadersDecoration(adapter_state_city);
        rcv_city.addItemDecoration(headersDecor);
    }


    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    public interface CityItemListener {
        void onSelectCity(int position);
    }
}

/*
 * A full-screen dialog that loads a country list from the bundled asset "countries.dat" on a
 * background task, shows it in a RecyclerView, narrows it as the user types and hands the tapped
 * entry to a listener. onCreate inflates the layout, findViews wires the search box and close
 * button, and prepareAdapter starts AsyncPhoneInitTask through initCodes. doInBackground parses
 * one Country per line and also groups them by country code in mCountriesMap. onPostExecute then
 * builds the adapter on the main thread and attaches it. The adapter field stays null until that
 * task finishes, so typing before then has no effect.
 */
package com.torrilin.customviews.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.adapter.AdapterCountryCode;
import com.torrilin.adapter.BaseRecyclerView;
import com.torrilin.models.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DialogcountryCode extends Dialog {
    EditText edt_Search_country;
    private LinearLayout lnrError;
    private RecyclerView rcvCity;

    AdapterCountryCode adapter;

    private ImageView imgClose;

    private TextView txtTitleAddress;
    CounteryCodeListener counteryCodeListener;
    Context context;

    private void findViews() {

        txtTitleAddress = (TextView) findViewById(R.id.txt_title_address);
        imgClose = (ImageView) findViewById(R.id.img_close);
        lnrError = (LinearLayout) findViewById(R.id.lnr_error);
        edt_Search_country = (EditText) findViewById(R.id.edt_Search_country);
        edt_Search_country.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter only applies once the trimmed text has at least two characters; for
                // example "a" or "" resets the list with applyfilter(""), while "in" filters by
                // "in". The null checks cover input that arrives before onPostExecute has created
                // the adapter.
                if (edt_Search_country.getText() != null && edt_Search_country.getText().toString().trim().length() > 1) {
                    if (adapter != null) {
                        adapter.applyfilter(edt_Search_country.getText().toString().trim());
                    }

                } else if (adapter != null) {
                    adapter.applyfilter("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rcvCity = (RecyclerView) findViewById(R.id.rcv_city);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Returns this so the setter can be chained, as in new
     * DialogcountryCode(ctx).setCounteryCodeListener(l).show().
     */
    public DialogcountryCode setCounteryCodeListener(CounteryCodeListener counteryCodeListener) {
        this.counteryCodeListener = counteryCodeListener;
        return this;
    }

    public DialogcountryCode(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, and the window is
        // stretched to MATCH_PARENT only after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // findViews must run before prepareAdapter, because onPostExecute later uses rcvCity.
        findViews();
        prepareAdapter();
    }

    private void prepareAdapter() {
        initCodes(context);
    }


    protected void initCodes(Context context) {
        new AsyncPhoneInitTask(context).execute();
    }

    /**
     * Phone task initializer. To prepare the country / phone lookup data.
     */
    protected class AsyncPhoneInitTask extends AsyncTask<Void, Void, ArrayList<Country>> {

        private Context mContext;

        public AsyncPhoneInitTask(Context context) {

            mContext = context;
        }

        protected ArrayList<Country> doInBackground(Void... params) {
            // 233 is only an initial capacity; the list grows if the file has more lines.
            ArrayList<Country> data = new ArrayList<Country>(233);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(mContext.getApplicationContext().getAssets().open("countries.dat"), "UTF-8"));

                int count = 0;

                // read one country per line until end of file
                String mLine;
                while ((mLine = reader.readLine()) != null) {

                    // count gives each Country its zero-based line index in the file.
                    Country c = new Country(mContext, mLine, count++);

                    data.add(c);

                    // prepare look-up map...
                    ArrayList<Country> m = mCountriesMap.get(c.getCountryCode());
                    if (m == null) {
                        m = new ArrayList<Country>();
                        mCountriesMap.put(c.getCountryCode(), m);
                    }
                    m.add(c);
                }
            } catch (IOException e) {
                // do nothing
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {}
                }
            }
            return data;
        }

        /**
         * This runs on the main thread, which is why the adapter and the RecyclerView are set up
         * here rather than in doInBackground.
         */
        protected void onPostExecute(ArrayList<Country> data) {

            adapter = new AdapterCountryCode(getContext(), data);
            adapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
                @Override
                public void onItemClick(int position) {
                    if (counteryCodeListener != null) {
                        // The code is prefixed with "+", so a code of 44 is reported as "+44";
                        // position indexes adapter.getCountries(). The dialog only closes on a tap
                        // when a listener is set.
                        counteryCodeListener.onSelect("+" + adapter.getCountries().get(position).getCountryCode(), adapter.getCountries().get(position).getName(), adapter.getCountries().get(position).getResId());
                        DialogcountryCode.this.dismiss();
                    }

                }
            });

            rcvCity.setLayoutManager(new LinearLayoutManager(context));
            rcvCity.setAdapter(adapter);

        }
    }

    public interface CounteryCodeListener {
        void onSelect(String countycode, String countryName, int resId);
    }

    /**
     * Keyed by Country.getCountryCode(); it is filled on the background thread while the file is
     * parsed.
     */
    protected SparseArray<ArrayList<Country>> mCountriesMap = new SparseArray<ArrayList<Country>>();
}

/*
 * Displays countries with their dial code, name and flag, narrows the list by a search query and
 * highlights the matched text. orgCountries keeps a copy of the list passed to the constructor.
 * Each applyfilter call therefore filters that full copy through ItemFilter rather than the subset
 * on screen, and the checker's publish step swaps in the result and refreshes. The query stored by
 * applyfilter is read on every bind to decide the highlighting.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.models.Country;

import java.util.ArrayList;

public class AdapterCountryCode extends BaseRecyclerView {

    ArrayList<Country> countries;
    String qry;
    ItemFilter.Checker checker;
    /**
     * Copy of the constructor's list; setCountries never changes it, so it stays the source for
     * every filter.
     */
    ArrayList<Country> orgCountries = new ArrayList<>();

    public AdapterCountryCode(Context context, ArrayList<Country> countries) {
        this.context = context;
        this.countries = countries;
        orgCountries.clear();
        orgCountries.addAll(countries);
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public AdapterCountryCode setCountries(ArrayList<Country> countries) {
        this.countries = countries;
        return this;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BaseViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.row_country_code, null));
        return holder;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.txt_code.setText("+" + countries.get(position).getCountryCode());
        viewHolder.txt_country.setText(countries.get(position).getName());
        viewHolder.img_flag.setImageResource(countries.get(position).getResId());

        // Highlighting needs a trimmed query longer than one character, so a single letter filters
        // rows but colours nothing.
        if (qry != null && qry.trim().length() > 1) {
            if (countries.get(position).getName().toLowerCase().contains(qry.toLowerCase())) {
                setColor(viewHolder.txt_country, countries.get(position).getName(), qry, R.color.toolbar_orange);
            }

            // The code is compared as plain digits without the plus sign; for example, 965
            // contains 96.
            String code = "" + countries.get(position).getCountryCode();

            if (code.contains(qry)) {
                setColor(viewHolder.txt_code, "" + countries.get(position).getCountryCode(), qry, R.color.toolbar_orange);
            }
        }

    }

    private class MyViewHolder extends BaseViewHolder {

        /**
         * Field initializers run right after super(itemView) returns, so these lookups happen once
         * the base holder has its row view.
         */
        TextView txt_country = (TextView) links(R.id.txt_country);
        TextView txt_code = (TextView) links(R.id.txt_code);
        ImageView img_flag = (ImageView) links(R.id.img_flag);

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Colours the first case-insensitive occurrence of subtext; callers check containment first,
     * so the start index is not -1. For example, Kuwait with wa colours from index 2 up to 4.
     */
    private void setColor(TextView view, String fulltext, String subtext, int color) {
        Log.v("", fulltext + "<=>" + subtext);
        view.setText(fulltext, TextView.BufferType.SPANNABLE);
        Spannable str = (Spannable) view.getText();
        int i = fulltext.toLowerCase().indexOf(subtext.toLowerCase());
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), i, i + subtext.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public void applyfilter(String s) {
        qry = s;
        checker = new ItemFilter.Checker<Country>() {
            @Override
            public boolean check(String qry, Country o, int position) {
                String code = "" + o.getCountryCode();
                // A row passes when its name contains the query ignoring case, or when its code
                // with a leading plus contains it, so +96 matches code 965.
                return o.getName().toLowerCase().contains(qry.toLowerCase()) || ("+" + code).contains(qry.toLowerCase());
            }

            @Override
            public void publish(String qry, ArrayList<Country> value) {
                // Replaces the shown list with the filtered result and leaves orgCountries
                // untouched.
                setCountries(value);
                notifyDataSetChanged();
            }
        };
        new ItemFilter<>(checker, orgCountries).filter(s);
    }
}

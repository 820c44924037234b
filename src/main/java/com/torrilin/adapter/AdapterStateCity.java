/*
 * Shows a list of cities grouped under sticky state headers. The sticky-header adapter interface
 * asks getHeaderId for every row, and rows that return the same id share one header.
 * onBindHeaderViewHolder fills that header with the state name taken from the row at the given
 * position. City rows come from one LayoutInflater that the constructor builds and reuses. Each
 * bind first calls the base class, which wires the item click, and then sets the city name in
 * black.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.models.RootStateCity;
import com.torrilin.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class AdapterStateCity extends BaseRecyclerView implements StickyRecyclerHeadersAdapter
{
    private Context context;
    private ArrayList<RootStateCity.CityList_> arrList;
    private LayoutInflater inflater;

    public AdapterStateCity(Context context, ArrayList<RootStateCity.CityList_> arrList)
    {
        this.context = context;
        this.arrList = arrList;
        // Built once from the given context and reused by every onCreateViewHolder call.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With a null parent, the root's layout parameters are not resolved against the
        // RecyclerView.
        View view = inflater.inflate(R.layout.row_txt_state_city, null);
        BaseViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        // The base bind attaches the click listener that reports this position to the item
        // listener.
        super.onBindViewHolder(holder, position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        Log.v("", arrList.get(position).getName());

        viewHolder.txt_city.setTextColor(Color.BLACK);
        viewHolder.txt_city.setText(arrList.get(position).getName());

    }

    @Override
    public int getItemCount()
    {
        return arrList.size();
    }

    @Override
    public long getHeaderId(int i)
    {
        // Rows whose getState() objects give equal hashCode values are placed under the same
        // header.
        return arrList.get(i).getState().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the header view.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        TextView textView = (TextView) holder.itemView;
        // The cast relies on row_text having a TextView as its root.
        textView.setText(arrList.get(position).getState().getStateName());
    }

    private class MyViewHolder extends BaseViewHolder
    {
        TextView txt_city;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            txt_city = (TextView) links(R.id.txt_city);
        }
    }
}

/*
 * Binds a list of SideMenuItem entries into row_full_list_single_item rows, one row per entry.
 * Each bind reads the entry at its position for the title text and the icon.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.models.SideMenuItem;

import java.util.ArrayList;

/**
 * Shows a name and icon for each SideMenuItem item; it has no click handling.
 */
public class AdapterFullList extends
        RecyclerView.Adapter<AdapterFullList.ViewHolder> {
    View itemLayoutView;
    Context context;
    /**
     * Held by reference, so changes the caller makes show after the adapter is notified.
     */
    ArrayList<SideMenuItem> sideMenuItems;


    public AdapterFullList(Context context, ArrayList<SideMenuItem> side_menu_items) {
        this.context = context;
        sideMenuItems = side_menu_items;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitleFulllist;
        public ImageView imgIconFulllist;
        public LinearLayout lnrFullListBody;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtTitleFulllist = (TextView) itemLayoutView
                    .findViewById(R.id.txt_title_fulllist);
            imgIconFulllist = (ImageView) itemLayoutView
                    .findViewById(R.id.img_icon_fulllist);
            lnrFullListBody = (LinearLayout) itemLayoutView.
                    findViewById(R.id.ly_full_list_body);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated through the parent's context rather than the one passed to the constructor.
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_full_list_single_item, null);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.txtTitleFulllist.setText(sideMenuItems.
                get(position).getName());
        // getIcon must return a drawable resource id, because it is passed straight to
        // setImageResource.
        viewHolder.imgIconFulllist.setImageResource(sideMenuItems.get(position).getIcon());
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return sideMenuItems.size();
    }

}

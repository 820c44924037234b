/*
 * Shows folders in a RecyclerView with a single-choice checkbox outside normal mode. The first
 * folder gets a favourite icon and never offers a tappable checkbox, while every other row gets a
 * thumbnail tinted with its folder colour. setModeCurrrent switches mode and clears the selection.
 * Tapping a checkbox records that row through setSelectorForCheckItem, and a full refresh redraws
 * every row so only the chosen one stays checked. Callers read the choice back with
 * getCurrentSelectedItem, which is -1 when nothing is selected.
 */
package com.torrilin.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.models.DataFolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterFolders extends BaseRecyclerView {
    View itemLayoutView;
    Context context;
    ArrayList<DataFolder.Folder> folders;
    /**
     * Holds Mode_EDIT, Mode_NORMAL or Mode_Delete; binding treats the two non-normal modes
     * identically.
     */
    private int modeCurrrent;
    public static final int Mode_EDIT = 0;
    public static final int Mode_NORMAL = 1;
    public static final int Mode_Delete = 2;
    /**
     * Adapter position of the checked row, or DEFAULT_CURRENT_POSITION when there is none.
     */
    private int currentSelectedItem;
    public static final int DEFAULT_CURRENT_POSITION = -1;

    public void setModeCurrrent(int modeCurrrent) {
        this.modeCurrrent = modeCurrrent;
        // Clearing the selection here means a row chosen in one mode is not carried into the next.
        currentSelectedItem = DEFAULT_CURRENT_POSITION;

        notifyDataSetChanged();
    }
    public int getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    /**
     * Returns the list this adapter binds, not a copy, so changes to it show after the next
     * refresh.
     */
    public ArrayList<DataFolder.Folder> getFolders() {
        return folders;
    }

    public AdapterFolders(Context context, List<DataFolder.Folder> folders) {
        this.context = context;
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.folders = (ArrayList<DataFolder.Folder>) folders;
        modeCurrrent = Mode_NORMAL;
        currentSelectedItem = DEFAULT_CURRENT_POSITION;
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView txt_folder_name, txt_folder_color;
        ImageView img_fav, img_thumb;
        CheckBox cb_hanger;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txt_folder_name = (TextView) itemLayoutView
                    .findViewById(R.id.txt_folder_name);
            img_fav = (ImageView) itemLayoutView
                    .findViewById(R.id.img_fav);
            img_thumb = (ImageView) itemLayoutView
                    .findViewById(R.id.img_thumb);
            cb_hanger = (CheckBox) itemLayoutView.
                    findViewById(R.id.cb_hanger);

        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folders, null);

        // create ViewHolder
        BaseViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    @TargetApi(16)
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.txt_folder_name.setText(folders.get(position).getFolderName());

        // Row 0 is the favourites entry, so it shows the favourite icon instead of a coloured
        // thumbnail.
        if (position == 0) {
            viewHolder.img_fav.setVisibility(View.VISIBLE);
            viewHolder.img_thumb.setVisibility(View.GONE);

        } else {
            viewHolder.img_thumb.setVisibility(View.VISIBLE);
            viewHolder.img_fav.setVisibility(View.GONE);
            // The thumbnail background must be a GradientDrawable, filled from the folder colour
            // string, e.g. "#FF0000" gives red. Any exception, such as an unparsable or missing
            // colour, falls back to colorPrimary.
            try {
                Log.v("", "Folder Color " + folders.get(position).getFolderColor());
                ((GradientDrawable) viewHolder.img_thumb.getBackground()).setColor(Color.parseColor(
                        folders.get(position).getFolderColor()));
            } catch (Exception e) {

                ((GradientDrawable) viewHolder.img_thumb.getBackground()).setColor(
                        context.getResources().getColor(R.color.colorPrimary));
            }
        }
        if (modeCurrrent == Mode_NORMAL) {
            viewHolder.cb_hanger.setVisibility(View.GONE);
            // The selection is discarded while binding in normal mode, so getCurrentSelectedItem
            // returns -1 after such a bind.
            currentSelectedItem = DEFAULT_CURRENT_POSITION;

        } else {
            if (position == 0) {
                // INVISIBLE keeps the checkbox's space in the layout while leaving it untappable
                // for the favourites row.
                viewHolder.cb_hanger.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.cb_hanger.setVisibility(View.VISIBLE);

            }

            // Unchecking is set explicitly because recycled holders would otherwise keep a checked
            // state from an earlier row.
            if (currentSelectedItem == position)
                viewHolder.cb_hanger.setChecked(true);
            else
                viewHolder.cb_hanger.setChecked(false);

        }
        // The listener is attached in every mode, but only a visible checkbox can receive taps.
        viewHolder.cb_hanger.setOnClickListener(new MyListener(position));

    }

    /**
     * Selects one row and then refreshes all rows, so choosing a new row unchecks the previous
     * one, e.g. choosing 3 after 1 leaves only row 3 checked.
     */
    public void setSelectorForCheckItem(int position) {
        currentSelectedItem = position;
        notifyDataSetChanged();
    }

    class MyListener implements View.OnClickListener {

        int position;

        public MyListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cb_hanger) {
                setSelectorForCheckItem(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

}

/*
 * Binds each folder's name and colour thumbnail into the row_folders layout. Unlike
 * AdapterFolders, it has no modes or selection, treats row 0 like any other row, and hides the
 * favourite icon on every row.
 */
package com.torrilin.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.models.DataFolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterFoldersForProduct extends
        RecyclerView.Adapter<AdapterFoldersForProduct.ViewHolder> {
    View itemLayoutView;
    Context context;
    ArrayList<DataFolder.Folder> folders;



    public AdapterFoldersForProduct(Context context, List<DataFolder.Folder> folders) {
        this.context = context;
        // Same precondition as AdapterFolders: passing any List type other than ArrayList throws
        // ClassCastException.
        this.folders = (ArrayList<DataFolder.Folder>) folders;


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtFolderName;
        ImageView imgFav, imgThumb;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtFolderName = (TextView) itemLayoutView
                    .findViewById(R.id.txt_folder_name);
            imgFav = (ImageView) itemLayoutView
                    .findViewById(R.id.img_fav);
            imgThumb = (ImageView) itemLayoutView
                    .findViewById(R.id.img_thumb);


        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the parent's context; the stored context is used only for the fallback
        // colour.
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folders, null);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    @TargetApi(16)
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            viewHolder.txtFolderName.setText(folders.get(position).getFolderName());
            // The favourite icon is hidden on every row, including the first.
            viewHolder.imgFav.setVisibility(View.GONE);
            // A colour string such as "#00FF00" is parsed into the thumbnail's GradientDrawable
            // background, and any failure falls back to colorPrimary.
            try {
                ((GradientDrawable) viewHolder.imgThumb.getBackground()).setColor(Color.parseColor
                       (folders.get(position).getFolderColor()));
            } catch (Exception e) {

                ((GradientDrawable) viewHolder.imgThumb.getBackground()).setColor(
                        context.getResources().getColor(R.color.colorPrimary));
            }



    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

}

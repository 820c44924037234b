/*
 * Keeps a row's root view so the base adapter can attach clicks to it, and links can look up child
 * views inside that row only.
 */
package com.torrilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder
{

    View rootViewHolder;

    public BaseViewHolder(View itemView)
    {
        super(itemView);
        rootViewHolder = itemView;
    }

    public View links(int id)
    {
        return rootViewHolder.findViewById(id);
    }
}

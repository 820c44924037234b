/*
 * Base adapter for BaseViewHolder rows that reports row taps to an optional MyItemListener.
 * Subclasses must call super.onBindViewHolder for the click to be wired.
 */
package com.torrilin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseRecyclerView extends RecyclerView.Adapter<BaseViewHolder> {

    public Context context;
    public MyItemListener mItemListener;
    LayoutInflater inflater;

    public void setMyItemListener(MyItemListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // A fresh listener is set on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.rootViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets an adapter be used without any item listener.
                if (mItemListener != null)
                    mItemListener.onItemClick(position);
            }
        });
    }

    public interface MyItemListener {

        void onItemClick(int position);
    }
}

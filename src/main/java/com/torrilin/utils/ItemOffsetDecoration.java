/*
 * Turns a dimension resource into pixels once and adds that offset on all four sides of every
 * item. Neighbouring items each add their own offset, so the gap between them is twice the value.
 * For example, an 8px offset leaves 16px between two items and 8px at the outer edges.
 */
package com.torrilin.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space, a dimension resource, around every item of a list or grid.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int itemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // getDimensionPixelSize rounds the dimension to whole pixels for the current screen
        // density.
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the superclass set, so only the fixed offset applies.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}

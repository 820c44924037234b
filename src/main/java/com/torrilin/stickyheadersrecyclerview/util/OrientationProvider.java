package com.torrilin.stickyheadersrecyclerview.util;

import android.support.v7.widget.RecyclerView;

/**
 * Lets header layout logic query orientation and reversal without depending on one layout manager
 * type.
 */
public interface OrientationProvider {
    /**
     * @return the orientation of the specified {@link RecyclerView.LayoutManager}
     */
    int getOrientation(RecyclerView recyclerView);

    /**
     * @return whether the layout of the specified {@link RecyclerView.LayoutManager} is reverse or not
     */
    boolean isReverseLayout(RecyclerView recyclerView);
}

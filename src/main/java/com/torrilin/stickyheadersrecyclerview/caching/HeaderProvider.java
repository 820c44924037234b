package com.torrilin.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Supplies the header views drawn for sticky headers, keyed by adapter position.
 */
public interface HeaderProvider {

    /**
     * Provides the header used for sticky header views for a given position in the adapter.
     */
    View getHeader(RecyclerView recyclerView, int position);

    /**
     * Invalidates the header cache, so headers will be rebound on next draw cycle.
     * You need to call this method when the data set of your adapter changes (e.g., when calling adapter.notifyDataSetChanged() ).
     */
    void invalidate();
}

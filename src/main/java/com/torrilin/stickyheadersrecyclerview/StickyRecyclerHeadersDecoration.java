/*
 * Adapts this package's StickyRecyclerHeadersAdapter to the interface the library expects, using
 * an anonymous wrapper that forwards each of its four calls unchanged.
 */
package com.torrilin.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Sticky section headers for a list whose adapter implements StickyRecyclerHeadersAdapter. The
 * drawing is done by the sticky-headers library's decoration, handed this adapter.
 */
public class StickyRecyclerHeadersDecoration extends com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration {

    public StickyRecyclerHeadersDecoration(final StickyRecyclerHeadersAdapter adapter) {
        // The wrapper keeps the adapter reference and asks it on every call, so changes to the
        // adapter's data show up the next time headers are drawn.
        super(new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter() {
            @Override
            public long getHeaderId(int position) {
                return adapter.getHeaderId(position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return adapter.onCreateHeaderViewHolder(parent);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
                adapter.onBindHeaderViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                // The item count comes from the same adapter, so the header ids and the count
                // cover the same positions.
                return adapter.getItemCount();
            }
        });
    }
}

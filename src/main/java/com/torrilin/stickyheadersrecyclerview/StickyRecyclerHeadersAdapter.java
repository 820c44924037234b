package com.torrilin.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An {@link RecyclerView.Adapter} to be used with {@link StickyRecyclerHeadersDecoration}
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

  /**
   * Create a new {@link RecyclerView.ViewHolder} to
   * hold the view for this header.
   * @param parent the parent view this header will be attached to.
   * @return a view holder instance.
   */
  VH onCreateHeaderViewHolder(ViewGroup parent);

  /**
   * Bind the data for the given position to this viewHolder, as you would
   * in a normal RecyclerView.Adapter.
   * @param holder the viewholder for this header.
   * @param position the position of the element in question.
   */
  void onBindHeaderViewHolder(VH holder, int position);
    /**
     * Returns the number of items in the adapter
     * <p>
     * Note: Headers are not included in the item count
     * </p>
     *
     * @return number of items
     */
    int getItemCount();
}

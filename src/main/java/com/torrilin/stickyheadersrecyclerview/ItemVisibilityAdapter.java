package com.torrilin.stickyheadersrecyclerview;

/**
 * Implement this in your adapter to provide information about item visibilities.
 */
public interface ItemVisibilityAdapter {

    /**
     * Checks whether the item at <code>position</code> is visible.
     */
    boolean isPositionVisible(int position);
}

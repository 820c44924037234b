/*
 * Watches touches on a RecyclerView and reports a single tap on an item through onItemClick. The
 * GestureDetector reports a tap only when the finger lifts to end it. The view under the touch
 * point and its adapter position are then passed on. The listener never takes over the gesture, so
 * scrolling and the items' own touch handling keep working.
 */
package com.torrilin.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a RecyclerView item with the item's view and adapter position.
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Built once in the constructor and fed each intercepted event that lands on an item.
     */
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes onTouchEvent report true for the up event of a single
                // tap; the down, moves and long presses return false.
                return true;
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && gestureDetector.onTouchEvent(e)) {
            int position = recyclerView.getChildAdapterPosition(childView);
            // NO_POSITION means the view has no current adapter position, as during removal or
            // before layout, so the tap is dropped.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(childView, position);
            }
        }
        // Always false, so the RecyclerView keeps its scroll handling and the child views still
        // get their touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

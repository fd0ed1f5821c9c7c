/*
 * A linear layout manager, vertical unless told otherwise, whose smooth scrolls stop with the
 * target item aligned to the start of the list. Each smoothScrollToPosition call builds a fresh
 * LinearSmoothScroller subclass. That scroller takes its direction from this manager and always
 * snaps to the start.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class CustomLinearLayoutSmoothScroll extends LinearLayoutManager {
    public CustomLinearLayoutSmoothScroll(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);

    }

    public CustomLinearLayoutSmoothScroll(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller for each request, since a SmoothScroller runs one target at a time.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Asks the enclosing manager for the direction, so orientation and reverseLayout are
            // respected.
            return CustomLinearLayoutSmoothScroll.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Forces the item's leading edge to the list's start. Without it, the scroller chooses
            // start or end by scroll direction and stops once the item is visible.
            return SNAP_TO_START;
        }
    }
}

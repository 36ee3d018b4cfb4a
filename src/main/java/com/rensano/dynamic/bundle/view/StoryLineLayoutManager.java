/*
 * A LinearLayoutManager whose smooth scroll stops with the target item's start edge aligned to the
 * start of the RecyclerView, instead of scrolling only until the item becomes visible.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class StoryLineLayoutManager extends LinearLayoutManager {

    public StoryLineLayoutManager(Context context) {
        super(context);
    }

    public StoryLineLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built for each request, because a LinearSmoothScroller is started once
        // for one target position.
        TopLinearSmoothScroller scroller = new TopLinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public static class TopLinearSmoothScroller extends LinearSmoothScroller {
        public TopLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the item's top with the list's top. Only vertical scrolling is
            // changed; the horizontal preference keeps its default.
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}

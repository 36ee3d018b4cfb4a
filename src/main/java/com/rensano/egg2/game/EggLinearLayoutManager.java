/*
 * LinearLayoutManager whose smooth scrolls stop with the target item centered in the list and move
 * at a fixed, density-scaled speed.
 */
package com.rensano.egg2.game;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class EggLinearLayoutManager extends LinearLayoutManager {
    public EggLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // Replaces the default scroller, so smoothScrollToPosition centers the target instead of
        // just bringing it into view.
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public EggLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }


        //重写该方法，来设定目标view的最终位置。
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd,
                                    int boxStart, int boxEnd, int snapPreference) {

            // Returns the shift that puts the child's center on the container's center, ignoring
            // snapPreference. For example, a child at 100–200 in a box at 0–400 has center 150,
            // the box has center 200, and dt is 50.
            int childCenter = viewStart + (viewEnd - viewStart) / 2;
            int containerCenter = boxStart + (boxEnd - boxStart) / 2;
            return containerCenter - childCenter;
        }

        // 重写该方法，来设定返回值为：每像素所需时间。数值调的越大，速度越慢
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 160 dpi this gives 0.625 ms/px, at 480 dpi about 0.21, so
            // the speed on screen is the same across densities.
            return 100f / displayMetrics.densityDpi;
        }
    }
}

/*
 * Extends the app bar scrolling behavior so that each change in the dependency's position becomes
 * a scroll delta for one listener. The first change only records the position. Later changes
 * report the negated movement since the previous one, so an app bar that moves up 30px reports dy
 * = 30.
 */
package com.galnotec.live.user.userpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class UserPageScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * -100000 means no position has been recorded yet.
     */
    public float lastX = -100000, lastY = -100000;
    public OnScrollListener listener;

    public UserPageScrollingViewBehavior() {
    }

    public UserPageScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The parent's result is returned unchanged; the deltas are truncated to int.
        boolean ret = super.onDependentViewChanged(parent, child, dependency);
        float y = dependency.getY();
        float x = dependency.getX();
        if (lastY != -100000 && lastX != -100000) {
            int dx = (int) -(x - lastX);
            int dy = (int) -(y - lastY);
            lastY = y;
            lastX = x;
            if (listener != null) {
                listener.onScroll(dependency, dx, dy);
            }
        } else {
            lastX = x;
            lastY = y;
        }
        return ret;
    }

    public void setScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener {
        void onScroll(View child, int dx, int dy);
    }
}

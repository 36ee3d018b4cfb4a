/*
 * Replaces LinearLayout's placement step with a single left-to-right row. Each visible child keeps
 * the size LinearLayout measured, is centred vertically within the padded height, and is shifted
 * by its margins. A child whose right edge would pass the container width is laid out as an empty
 * rectangle at the origin instead of being clipped.
 */
package com.galnotec.live.medals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class NBLinerLayout extends LinearLayout {
    public NBLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public final void layoutChildren(int l, int t, int r, int b) {
        final int paddingTop = getPaddingTop();
        final int paddingLeft = getPaddingLeft();
        int cl = paddingLeft;

        final int width = r - l;
        final int height = b - t - paddingTop - getPaddingBottom();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no space and do not move the cursor; INVISIBLE ones still do.
            if (child != null && child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();

                // For the top edge, height 100, child 40, paddingTop 10, topMargin 4 and
                // bottomMargin 0 give 30 + 10 + 4 = 44.
                final int cb = (height - childHeight) / 2 + paddingTop + lp.topMargin - lp.bottomMargin;
                cl = cl + lp.getMarginStart();
                layoutChild(width, child, cl, cb, childWidth, childHeight);  // 更新变化后的坐标点
                // The cursor advances even past a collapsed child, so once one child overflows
                // every later one overflows too.
                cl = cl + childWidth + lp.getMarginEnd();
            }
        }
    }

    public final void layoutChild(int width, View child, int cl, int cb, int childWidth, int childHeight) {
        // Tested against r - l: with width 300, cl 280 and childWidth 40 the child needs 320, so
        // it fails and is collapsed.
        if (width >= (cl + childWidth)) {
            child.layout(cl, cb, cl + childWidth, cb + childHeight);
        } else {
            child.layout(0, 0, 0, 0);  // 超出容器宽度的child坐标设为0
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(l, t, r, b);

    }
}

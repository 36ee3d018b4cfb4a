/*
 * Places its children side by side in one row from the left edge, each at its measured size and
 * aligned to the top. Children whose layout params keep keepSelfSize true keep their measured
 * width. The last child with it set false is measured again to fit the width left over, if it is
 * wider than that. The custom LayoutParams, created for inflated children, carries that flag.
 */
package com.galnotec.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.rensano.android.activity.R;

public class WboWarpLayout extends ViewGroup {
    public WboWarpLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning the custom type lets XML children carry keepSelfSize, which onMeasure reads
        // through a cast.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int offsetLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int layoutRight = offsetLeft + child.getMeasuredWidth();
            // Nothing wraps, so each child starts where the previous one ended, even past the
            // right edge.
            child.layout(offsetLeft, 0, layoutRight, child.getMeasuredHeight());
            offsetLeft = layoutRight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int consumedWidth = 0;
        View viewNeedDecrease = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (lp.keepSelfSize) {
                consumedWidth += child.getMeasuredWidth();
            } else {
                // Only the last flexible child is kept for shrinking. Earlier ones keep their
                // measured width, which is not added to consumedWidth.
                viewNeedDecrease = child;
            }
        }
        // shrink the last flexible child to the width left over by the fixed-size ones
        int remainingWidth = maxWidth - consumedWidth;
        if (viewNeedDecrease != null && viewNeedDecrease.getMeasuredWidth() > remainingWidth) {
            int layoutHeight = viewNeedDecrease.getMeasuredHeight();
            // With 300px available and fixed children of 80 and 60, 160 remain. A flexible child
            // measured at 220 is measured again at exactly 160 wide, keeping its earlier height.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, remainingWidth);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, layoutHeight);
            viewNeedDecrease.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * True is also the value for params copied from a plain ViewGroup.LayoutParams, so only a
         * child with the attribute set false can shrink.
         */
        public boolean keepSelfSize = true;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WboWarpLayout_Layout);
            keepSelfSize = a.getBoolean(R.styleable.WboWarpLayout_Layout_keepSelfSize, keepSelfSize);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }
}

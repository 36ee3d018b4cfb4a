/*
 * Lays out children on a width scaled against a 375dp reference. onMeasure derives the scale from
 * the given width and must run before onLayout, which uses it. Every child's horizontal start
 * margin is multiplied by the scale, while top margins and most child sizes stay unscaled. Only
 * the last child is resized by the scale.
 */
package com.cq.gemstone.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TreasurePicLayout extends FrameLayout {

    public final float baseWidth;
    public float scale;

    public TreasurePicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        baseWidth = computeBaseWidth();
    }

    public final float computeBaseWidth() {
        Resources resources = getContext().getResources();
        return 375 * resources.getDisplayMetrics().density;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            // The scaled margin sets the position. With scale 0.96, a 100px start margin becomes
            // left 96, and the child keeps its measured width.
            int childLeft = (int) (layoutParams.getMarginStart() * scale);
            int childTop = layoutParams.topMargin;
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();
            child.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // baseWidth is 375dp in pixels. A 1080px width at density 3 gives 1080/1125 = 0.96.
        scale = widthSize / baseWidth;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //最后一个子View按比例缩放
        View lastChild = getChildAt(getChildCount() - 1);
        // The last child is measured again at exactly its first measured size times the scale. A
        // 200x100 child at 0.96 becomes 192x96.
        if(lastChild != null) {
            int width = (int) (lastChild.getMeasuredWidth() * scale);
            int height = (int) (lastChild.getMeasuredHeight() * scale);
            lastChild.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Lays out two square images of side animSize, each centered within its half of the view, and tags
 * itself with 1 after every layout pass.
 */
package com.galnotec.live.pk.view;

import android.view.ViewGroup;
import android.widget.ImageView;

public class PKResultAnimLayout extends ViewGroup {

    public ImageView leftImage, rightImage;
    public int animSize;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();

        int h = getMeasuredHeight();

        int half = w / 2;

        // With width 400, height 100 and animSize 80: half is 200, left 60 and top 10, so the left
        // image spans 60 to 140.
        int left = (half - animSize) / 2;

        int top = (h - animSize) / 2;

        leftImage.layout(left, top, left + animSize,
                top + animSize);
        // The right image mirrors the left: rightLeft is 340, so it spans 260 to 340.
        int rightLeft = w - left;
        rightImage.layout(rightLeft - animSize, top, rightLeft, top + animSize);
        setTag(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children are measured as exact animSize squares.
        int sizeSpec = MeasureSpec.makeMeasureSpec(animSize, MeasureSpec.EXACTLY);
        leftImage.measure(sizeSpec, sizeSpec);
        rightImage.measure(sizeSpec, sizeSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    protected PKResultAnimLayout() {
        super(null);
    }
}

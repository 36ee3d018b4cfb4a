/*
 * Scales each page by its offset from the centre. The centred page is full size and shrinks
 * linearly toward 0.7 wide and 0.9 high one page away, and pages further out keep that minimum.
 */
package com.cq.business.task.v8.car.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < -1 || position > 1) {
            view.setScaleX(0.7f);
            view.setScaleY(0.9f);
        } else if (position <= 1) {
            float maxScaleX = 1f;
            float minScaleX = 0.7f;
            float maxScaleY = 1;
            float minScaleY = 0.9f;
            if (position < 0) {
                // For position -0.5, scaleX is 1 - 0.5 * 0.3 = 0.85 and scaleY is 1 - 0.5 * 0.1 =
                // 0.95. The positive branch gives the same values at 0.5, so the shrinking is
                // symmetric.
                float scaleX = 1 + position * (1 - minScaleX);
                float scaleY = 1 + position * (1 - minScaleY);
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
            } else {
                float scaleX = maxScaleX - (maxScaleX - minScaleX) * position;
                float scaleY = maxScaleY - (maxScaleY - minScaleY) * position;
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
            }
        }
    }
}

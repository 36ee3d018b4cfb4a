/*
 * Shrinks pages by their distance from the centre. Within one page, scaleX is 1 − 0.3·|position|
 * and scaleY is 1 − 0.1·|position|, so a position of 0.5 gives 0.85 and 0.95. Pages farther out
 * stay at 0.7 and 0.9, the same values as at ±1.
 */
package com.galnotec.live.wear.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 穿戴轮播图切换
 */

public class ScaleTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setScaleX(0.7f);//画廊效果
            view.setScaleY(0.9f);
        } else if (position <= 1) {
            if (position < 0) {
                float scaleFactor = 1.0f + 0.3f * position;
                view.setScaleX(scaleFactor);//画廊效果
                view.setScaleY(1.0f + 0.1f * position);//上下缩放比例（改变这里的参数）
            } else {
                float scaleFactor = 1.0f - 0.3f * position;
                view.setScaleX(scaleFactor);
                view.setScaleY(1.0f - 0.1f * position);
            }
        }
    }
}

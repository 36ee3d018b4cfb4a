/*
 * Shrinks pages vertically as they move off centre, down to 0.85 of their height at one page away
 * or more, leaving width untouched.
 */
package com.galnotec.live.market.vip2.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NobleClickPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleY(0.85f);
        } else if (position == 1) {
            page.setScaleY(0.85f);
        } else if (-1 <= position && position < 0) {
            // The scale is linear in distance; for example, position -0.4 gives 1 - 0.06 = 0.94,
            // and the mirror branch gives the same for 0.4.
            page.setScaleY((1 + position * 0.15f));
        } else if (0 < position && position <= 1) {
            page.setScaleY(1 - position * 0.15f);
        }

    }
}

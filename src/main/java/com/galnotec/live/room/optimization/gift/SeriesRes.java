/*
 * Registers image resources for the characters used to draw combo multipliers, the digits 0 to 9
 * and 'x', behind one shared instance.
 */
package com.galnotec.live.room.optimization.gift;

import com.cq.res.lib.drawable.number.ImageTextRes;
import com.rensano.android.activity.R;

/**
 * 连击倍数的图片资源
 */

public class SeriesRes extends ImageTextRes {
    public static final SeriesRes instance = new SeriesRes();

    public static SeriesRes getInstance() {
        return instance;
    }

    @Override
    public void registerResources() {
        putResId('0', R.drawable.series_0);
        putResId('1', R.drawable.series_1);
        putResId('2', R.drawable.series_2);
        putResId('3', R.drawable.series_3);
        putResId('4', R.drawable.series_4);
        putResId('5', R.drawable.series_5);
        putResId('6', R.drawable.series_6);
        putResId('7', R.drawable.series_7);
        putResId('8', R.drawable.series_8);
        putResId('9', R.drawable.series_9);
        putResId('x', R.drawable.series_x);
    }
}

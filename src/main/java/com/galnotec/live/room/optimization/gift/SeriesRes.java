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
    public void loadRes() {
        // Maps each digit and 'x' to its image, for drawing counts like x10.
        addRes('0', R.drawable.series_0);
        addRes('1', R.drawable.series_1);
        addRes('2', R.drawable.series_2);
        addRes('3', R.drawable.series_3);
        addRes('4', R.drawable.series_4);
        addRes('5', R.drawable.series_5);
        addRes('6', R.drawable.series_6);
        addRes('7', R.drawable.series_7);
        addRes('8', R.drawable.series_8);
        addRes('9', R.drawable.series_9);
        addRes('x', R.drawable.series_x);
    }
}

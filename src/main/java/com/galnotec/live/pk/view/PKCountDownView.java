package com.galnotec.live.pk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galnotec.live.view.CountDownView;

public class PKCountDownView extends CountDownView {
    public PKCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTime(int timeInSeconds) {
        // For 125 seconds this gives "02:05"; minutes are not wrapped into hours, so 3600 seconds
        // shows "60:00".
        int t = timeInSeconds / 60;
        int s = timeInSeconds % 60;
        String ft = String.format("%s:%s",
                t < 10 ? "0" + t : String.valueOf(t),
                s < 10 ? "0" + s : String.valueOf(s));
        this.setText(ft);
    }
}

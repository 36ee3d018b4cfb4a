/*
 * Counts down like its parent but renders seconds as zero-padded minutes:seconds, e.g. 125 becomes
 * 02:05; minutes are not capped, so 6000 gives 100:00.
 */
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
        int minutes = timeInSeconds / 60;
        int seconds = timeInSeconds % 60;
        String text = String.format("%s:%s",
                minutes < 10 ? "0" + minutes : String.valueOf(minutes),
                seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        this.setText(text);
    }
}

/*
 * Shows each time value given to setTime as the number followed by "s", so 60 displays "60s",
 * formatted with the China locale.
 */
package com.galnotec.maccount.auth.phone;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galnotec.live.view.CountDownView;

import java.util.Locale;

public class CountdownTextView extends CountDownView {

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTime(int time) {
        setText(String.format(Locale.CHINA, "%ds", time));
    }
}

/*
 * A TextView whose paint draws its text underlined.
 */
package com.galnotec.live.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UnderLineTextView extends AppCompatTextView {
    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        // setFlags replaces the whole flag set with the underline flag alone, so anti-aliasing is
        // turned back on afterwards.
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getPaint().setAntiAlias(true);//抗锯齿
    }
}

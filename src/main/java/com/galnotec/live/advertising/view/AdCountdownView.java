package com.galnotec.live.advertising.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galnotec.live.view.CountDownView;

import java.util.Locale;

/**
 * 广告页面倒计时
 */
public class AdCountdownView extends CountDownView {

    public AdCountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTime(int remainingSeconds) {
        // Locale.CHINA fixes digit formatting so the span arithmetic below stays valid whatever
        // the device locale.
        String text = String.format(Locale.CHINA, "%d 跳过", remainingSeconds);
        SpannableString spannableStr = new SpannableString(text);
        // The colour span covers the number and its trailing space, leaving the last two
        // characters "跳过" in the default colour; for 5 seconds the text "5 跳过" is coloured over 0..2.
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0C3B")), 0, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableStr);
    }
}

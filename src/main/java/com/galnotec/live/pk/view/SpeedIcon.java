/*
 * Overlay that shows a looping asset animation together with a small seconds countdown pill, and
 * hides itself when the countdown reaches zero. showSpeedIcon rounds the remaining time up to
 * whole seconds and starts the countdown. It picks an animation asset from the mode relative to
 * 100, decodes it asynchronously and plays it once decoding completes. The view registers itself
 * as the countdown listener, so onCountDownEnd stops the animation and hides the view again. The
 * animation view and the lazily created parser are shared with subclasses.
 */
package com.galnotec.live.pk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galnotec.live.view.CountDownView;

import java.util.Locale;

public class SpeedIcon extends FrameLayout implements CountDownView.OnCountDownEndListener {

    public final CountDownView countdownView;
    /**
     * Left non-final and public so subclasses can transform it, as the mirrored right-hand variant
     * does.
     */
    public SVGAImageView svgaView;

    public SVGAParser svgaParser;

    public SpeedIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        svgaView = new SVGAImageView(context);
        svgaView.setClearsAfterDetached(true);
        // Starts invisible and becomes visible only when showSpeedIcon receives a positive
        // remaining time.
        setVisibility(INVISIBLE);
        LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(svgaView, clp);
        countdownView = new CountdownTv(context);
        //去掉字体内边距
        countdownView.setIncludeFontPadding(false);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        countdownView.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(AppExtKt.dipToPx(getContext(), 5));
        bg.setColor(0xB3000000);
        countdownView.setBackground(bg);
        // Pill of 30dp by 10dp, pinned bottom-centre and lifted 4dp off the bottom edge.
        LayoutParams lp = new LayoutParams(AppExtKt.dipToPx(getContext(), 30), AppExtKt.dipToPx(getContext(), 10));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = AppExtKt.dipToPx(getContext(), 4);
        addView(countdownView, lp);
    }

    /**
     * Creates the parser on first use and reuses it for later decodes on this view.
     */
    private SVGAParser getSVGAParser() {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        return svgaParser;
    }

    @Override
    public void onCountDownEnd() {
        //倒计时结束了 svga也可以结束了
        svgaView.stopAnimation(true);
        setVisibility(INVISIBLE);
    }

    public void showSpeedIcon(int mode, long leftTimeMillis) {
        // Rounds up to whole seconds: 1500 ms gives ceil(1.5) = 2, 1 ms gives 1, and 0 or a
        // negative time gives 0 or less, which stops the countdown and hides the icon.
        int leftSec = (int) Math.ceil(leftTimeMillis / 1000.0);
        if (leftSec <= 0) {
            countdownView.stopCountDown();
            setVisibility(INVISIBLE);
            return;
        } else {
            countdownView.startCountDown(leftSec);
            // Re-registered on every call so that the end of the countdown always reaches this
            // view.
            countdownView.setCountDownListener(this);
        }
        setVisibility(VISIBLE);
        String svgaAssetName;
        if (mode > 100) {
            svgaAssetName = "pk/nengliang_2";
        } else if (mode < 100) {
            svgaAssetName = "pk/guisu_2";
        } else {
            svgaView.setImageResource(0);
            return;
        }
        getSVGAParser().decodeFromAssets(svgaAssetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                svgaView.setVideoItem(svgaVideoEntity);
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
            }
        }, null);
    }

    /**
     * Countdown text that renders each value as whole seconds with an "s" suffix, for example 5
     * becomes "5s".
     */
    public static class CountdownTv extends CountDownView {

        public CountdownTv(Context context) {
            super(context);
        }

        @Override
        public void setTime(int t) {
            setText(String.format(Locale.CHINA, "%ds", t));
        }
    }
}

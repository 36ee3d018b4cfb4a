/*
 * Hosts a single JADrawable as this image view's drawable and forwards line, icon and timing setup
 * and playback to it. The view's height is forced to half its width. The drawable's end listener
 * is set at construction and again on each attach, and detach calls release, which stops the
 * animation and drops the listener.
 */
package com.galnotec.live.room.giftflash.combined.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

public class JAImageView extends AppCompatImageView implements JADrawable.JAAnimationEndListener {

    public final JADrawable drawable;

    public JAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new JADrawable(getContext());
        super.setImageDrawable(drawable);
        drawable.setEndListener(this);
    }

    public void setLines(List<JALine> list) {
        drawable.setLines(list);
    }

    public void setIcon(String uri) {
        drawable.setIconUrl(uri);
    }

    public void playAnimation() {
        drawable.start();
    }

    public void setDuration(long duration) {
        drawable.setDuration(duration);
    }

    public void setStayDuration(long duration) {
        drawable.setStayDuration(duration);
    }

    @Override
    public void onEndAnimation() {
        // ignored
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set again on each attach, as release drops it at detach.
        drawable.setEndListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawable.release();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 底板宽/高之比固定为2:1
        float ratio = 2.F;
        // The width's size is used whatever the spec mode: 800 wide gives exactly 400 high,
        // matching the drawable's 900x450 design grid.
        float size = View.MeasureSpec.getSize(widthMeasureSpec);// 宽度
        int resultHeight = (int) (size / ratio);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(resultHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

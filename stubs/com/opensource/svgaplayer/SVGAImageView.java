/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves; the SVGA rendering
 * engine is not rebuilt here:
 * an ImageView that holds an SVGADrawable and "plays" it: nothing is drawn, but the callback hears
 * the animation finish (after its loops, on the main thread) as a finished animation would, and a
 * stop or pause as they would. Infinite loops (0 or less) play until stopped. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.opensource.svgaplayer.utils.SVGARange;

public class SVGAImageView extends ImageView {
    public enum FillMode {
        Backward, Forward, Clear
    }

    private int loops = 0;
    private boolean clearsAfterStop = false;
    private boolean clearsAfterDetached = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private SVGAClickAreaListener itemClickAreaListener;
    private boolean isAnimating = false;
    private final Runnable finishRunnable = this::onAnimationFinished;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * The listener is kept but never called, since this stub handles no touches, unlike
     * SVGAPlayer, which reports a tap that lands inside a layer's click area.
     */
    public void setOnAnimKeyClickListener(SVGAClickAreaListener clickListener) {
        this.itemClickAreaListener = clickListener;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem == null ? new SVGADynamicEntity() : dynamicItem);
        drawable.setCleared(true);
        setImageDrawable(drawable);
    }

    private SVGADrawable getSVGADrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        startAnimation(null, false);
    }

    public void startAnimation(SVGARange range, boolean reverse) {
        stopAnimation(false);
        SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) return;
        drawable.setCleared(false);
        SVGAVideoEntity videoItem = drawable.getVideoItem();
        int frames = range != null ? range.getLength() : videoItem.getFrames();
        drawable.setCurrentFrame(range != null ? range.getLocation() : 0);
        isAnimating = true;
        // Only a finish timer is posted: no frame advances and the callback never hears onStep or
        // onRepeat, unlike SVGAPlayer, which steps through the frames and reports each one. The
        // timer waits frames / FPS seconds per loop, so 30 frames at 15 FPS over 2 loops gives
        // 1000 × 30 / 15 × 2 = 4000 ms.
        if (loops > 0) {
            long duration = (long) (1000.0 * Math.max(frames, 0) / Math.max(videoItem.getFPS(), 1) * loops);
            postDelayed(finishRunnable, duration);
        }
    }

    private void onAnimationFinished() {
        isAnimating = false;
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) {
            if (fillMode == FillMode.Clear || clearsAfterStop) {
                drawable.setCleared(true);
            } else if (fillMode == FillMode.Backward) {
                drawable.setCurrentFrame(0);
            }
        }
        if (callback != null) callback.onFinished();
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(finishRunnable);
        isAnimating = false;
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) drawable.setCleared(clear);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) return;
        drawable.setCurrentFrame(frame);
        if (andPlay) {
            startAnimation();
        }
    }

    public void stepToPercentage(double percentage, boolean andPlay) {
        SVGADrawable drawable = getSVGADrawable();
        int frames = drawable == null ? 0 : drawable.getVideoItem().getFrames();
        stepToFrame((int) (frames * percentage), andPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
        if (clearsAfterDetached) {
            SVGADrawable drawable = getSVGADrawable();
            if (drawable != null) drawable.clear();
        }
    }
}

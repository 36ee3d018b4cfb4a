/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves; the SVGA rendering
 * engine is not rebuilt here:
 * the drawable of an animation and its dynamic items. It draws nothing. */
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private boolean cleared = true;
    private int currentFrame = 0;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public SVGADynamicEntity getDynamicItem() {
        return dynamicItem;
    }

    public boolean getCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        if (this.cleared == cleared) return;
        this.cleared = cleared;
        invalidateSelf();
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int currentFrame) {
        if (this.currentFrame == currentFrame) return;
        this.currentFrame = currentFrame;
        invalidateSelf();
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Releases the animation's resources; the drawable shows nothing afterwards. */
    public void clear() {
        cleared = true;
        videoItem.clear();
    }

    /**
     * SVGAPlayer resumes, pauses or stops the animation's sounds in these three methods; in this
     * stub they do nothing.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}

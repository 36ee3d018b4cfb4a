/*
 * Draws two concentric stroked circles that grow outward and fade, half a cycle apart, to form a
 * repeating ripple in an ImageView. attachTo installs the drawable as the view's image and ties
 * the animation to window attachment, starting it on attach and stopping it on detach. start
 * builds two infinite 2000 ms animators on first use, and each maps progress 0-1 onto a radius and
 * an alpha; the second starts 1000 ms late. draw paints both circles at the bounds center with
 * their current values.
 */
package com.rensano.dynamic.bundle.view;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RippleDrawable extends Drawable {

    /**
     * Fraction of half the bounds width that a ring grows by over one cycle, applied as (1 + ratio
     * * progress).
     */
    private static final float ratio = 0.19047618f;
    private static final int maxWidth = 150;
    private static final int minWidth = 126;
    /**
     * Inset subtracted from every radius, in pixels for the system display density.
     */
    private int magin = dp2px(4);


    /**
     * Current radii of the two rings in pixels; both are 0 until an animator runs.
     */
    private int redius;
    private int redius2;
    /**
     * Separate paints let each ring carry its own alpha; both draw a 5 px stroke in the same
     * color.
     */
    private Paint paint = new Paint();
    private Paint paint2 = new Paint();

    private ValueAnimator mAnimator1;
    private ValueAnimator mAnimator2;

    /**
     * Private, so instances are only created by attachTo.
     */
    private RippleDrawable(int color) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint2.setColor(color);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(5f);
    }

    /**
     * Does nothing for a null view. Each call creates a new drawable and adds another attach
     * listener to the view.
     */
    public static void attachTo(final ImageView iv, int color) {
        if (iv == null) {
            return;
        }
        final RippleDrawable drawable = new RippleDrawable(color);
        iv.setImageDrawable(drawable);
        iv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // If the image was replaced, this ripple is no longer shown, so the listener
                // removes itself instead of starting.
                if (iv.getDrawable() != drawable) {
                    //图片已被替换时，移除状态监听
                    iv.removeOnAttachStateChangeListener(this);
                } else {
                    startRipple(drawable);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

                if (iv.getDrawable() != drawable) {
                    iv.removeOnAttachStateChangeListener(this);
                }
                // Stops even when the image was replaced, so the old drawable's animators don't
                // run on after detach.
                stopRipple(drawable);
            }
        });
        // The attach callback only fires on later attachments, so a view already on screen is
        // started here.
        if (iv.isAttachedToWindow()) {
            drawable.start();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 3.0, 4 dp gives 12.5
     * and so 12 px.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void startRipple(RippleDrawable drawable) {
        drawable.start();
    }

    public static void stopRipple(RippleDrawable drawable) {
        drawable.stop();
    }

    /**
     * The animators are created on the first call and reused on later ones.
     */
    private void start() {


        if (mAnimator1 == null) {
            mAnimator1 = ValueAnimator.ofFloat(0f, 1f);
            mAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float mvalue = (float) animation.getAnimatedValue();

                    // Radius is (1 + ratio * progress) * (width / 2) - magin - 2, with integer
                    // division of the width. For 100 px bounds and an 8 px magin, progress 0 gives
                    // 40 and progress 1 gives about 59.5 - 10, cast to 49.
                    setRedius(RippleDrawable.this, (int) ((1 + ratio * mvalue) * (getBounds().width() / 2) - getMagin(RippleDrawable.this) - 2));
                    // Alpha runs from 204 (0.8 of 255) at progress 0 down to 0 at the end; at
                    // progress 0.5 it is 102.
                    getPaint(RippleDrawable.this).setAlpha((int) ((1 - mvalue) * 255 * 0.8));
                    // Only this animator invalidates. The second ring's values show on the same
                    // redraws, since draw paints both rings.
                    invalidateSelf();
                }
            });
            mAnimator1.setDuration(2000);
            mAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (mAnimator2 == null) {
            mAnimator2 = ValueAnimator.ofFloat(0f, 1f);
            mAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float mvalue = (float) animation.getAnimatedValue();

                    setRedius2(RippleDrawable.this, (int) ((1 + ratio * mvalue) * (getBounds().width() / 2) - getMagin(RippleDrawable.this) - 2));
                    getPaint2(RippleDrawable.this).setAlpha((int) ((1 - mvalue) * 255 * 0.8));
                }
            });
            mAnimator2.setDuration(2000);
            mAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            // The 1000 ms delay keeps the second ring half of a 2000 ms cycle behind the first.
            mAnimator2.setStartDelay(1000);
        }
        mAnimator1.start();
        mAnimator2.start();


    }

    /**
     * Cancels only animators that have started; a later start reuses them.
     */
    private void stop() {
        if (mAnimator1 != null && mAnimator1.isStarted()) {
            mAnimator1.cancel();
        }
        if (mAnimator2 != null && mAnimator2.isStarted()) {
            mAnimator2.cancel();
        }
    }


    public static void setRedius(RippleDrawable drawable, int r) {
        drawable.redius = r;
    }

    public static int getMagin(RippleDrawable drawable) {
        return drawable.magin;
    }

    public static void setRedius2(RippleDrawable drawable, int r) {
        drawable.redius2 = r;
    }


    public static Paint getPaint(RippleDrawable drawable) {
        return drawable.paint;
    }

    public static Paint getPaint2(RippleDrawable drawable) {
        return drawable.paint2;
    }

    /**
     * Before any animator runs, both radii are 0, so the rings are points at the center.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {

        Rect rect = getBounds();

        canvas.drawCircle(rect.centerX(), rect.centerY(), redius, paint);
        canvas.drawCircle(rect.centerX(), rect.centerY(), redius2, paint2);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart);
    }

    /**
     * TRANSLUCENT because the rings are drawn with partial alpha over what lies beneath.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Draws a slanted band of light that slides across the view, clipped to a rounded rectangle. The
 * constructor reads colors, stops, timing, corner radius, slope and band width from XML
 * attributes; onMeasure, when playMode is 1, calls startAnimation, which builds a rectangle path
 * and starts a ValueAnimator. On each frame updateGradient sets a new LinearGradient on the shared
 * paint and invalidates, and onDraw fills the rectangle with that paint inside the rounded clip.
 */
package com.welneza.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LightingAnimationView extends View {

    public final Paint paint = new Paint();

    public final Path outlinePath = new Path();

    public ValueAnimator animator = null;

    /**
     * Negative means half the view height, resolved at the first draw and kept afterwards.
     */
    public int radius = -1;

    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    /**
     * Default gradient: transparent white at both ends and partly opaque white at the two middle
     * stops.
     */
    public int[] colors = new int[]{0x00ffffff, 0xaaffffff, 0xaaffffff, 0x00ffffff};
    public float[] positions = new float[]{0.f, 0.4f, 0.5f, 1.0f};
    /**
     * Only 1 starts the animation from onMeasure; any other value leaves the view idle.
     */
    public int playMode = 1;
    public int duration = 1600;
    /**
     * -1 equals ValueAnimator.INFINITE, so by default the sweep repeats forever.
     */
    public int repeat = -1;

    /**
     * Slope of the band: the gradient axis runs along the direction (1, widthRatio).
     */
    public float widthRatio = .45f;

    /**
     * Negative means a third of the width, fixed at the first startAnimation and kept afterwards.
     */
    public int lightWidth = -1;


    /**
     * Called from onMeasure, which can run many times. The outline path is reset here, so it
     * holds a single rectangle after each call. The running animator is cancelled and replaced.
     */
    public final void startAnimation(int w, int h, int repeat, long duration) {
        outlinePath.reset();
        outlinePath.moveTo(0, 0);
        outlinePath.lineTo(w, 0);
        outlinePath.lineTo(w, h);
        outlinePath.lineTo(0, h);
        outlinePath.close();

        final float k = widthRatio;
        // a negative width means a third of the view's width
        if (lightWidth < 0) {
            lightWidth = w / 3;
        }
        final float lightW = lightWidth;

        if (animator != null) {
            animator.cancel();
        }

        // Starts and ends two band widths outside the view so the band enters and leaves fully
        // hidden. With w = 300 and lightWidth = 100 the animated x runs from -200 to 500.
        animator = ValueAnimator.ofFloat(-lightW * 2, w + lightW * 2);
        animator.setRepeatCount(repeat);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        // k and lightW are captured now, so later setter calls take effect only at the next
        // startAnimation.
        animator.addUpdateListener(animation -> updateGradient(k, lightW, animation));
        animator.start();
    }

    public final void updateGradient(float k, float lightW, ValueAnimator animation) {
        float x = (float) animation.getAnimatedValue();

        // The gradient axis goes from (x, kx) to (x + lightW, k(x + lightW)); with x = 0, lightW =
        // 100 and k = 0.45 that is (0, 0) to (100, 45). CLAMP repeats the end colors beyond the
        // axis, so with the defaults the rest of the view stays transparent.
        Shader lg = new LinearGradient(x, k * x, x + lightW, k * (x + lightW), colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(lg);
        invalidate();
    }

    public LightingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LightingAnimationView);
            String colorStr = a.getString(R.styleable.LightingAnimationView_la_colors);
            String positionsStr = a.getString(R.styleable.LightingAnimationView_la_positions);
            // Custom stops replace the defaults only when both strings are present and have equal
            // counts; entries are not trimmed, and a bad entry makes parseColor or parseFloat
            // throw.
            if (colorStr != null && positionsStr != null) {
                String[] cs = colorStr.split(",");
                String[] ps = positionsStr.split(",");
                if (cs.length == ps.length) {
                    final int len = cs.length;
                    this.colors = new int[len];
                    this.positions = new float[len];
                    for (int i = 0; i < len; ++i) {
                        this.colors[i] = Color.parseColor(cs[i]);
                        this.positions[i] = Float.parseFloat(ps[i]);
                    }
                }
            }
            playMode = a.getInt(R.styleable.LightingAnimationView_la_play_mode, playMode);
            repeat = a.getInt(R.styleable.LightingAnimationView_la_repeat, repeat);
            // Any other negative repeat count becomes INFINITE; for example -5 becomes -1.
            repeat = repeat >= 0 || repeat == ValueAnimator.INFINITE ? repeat : ValueAnimator.INFINITE;
            duration = a.getInt(R.styleable.LightingAnimationView_la_duration, duration);
            radius = a.getDimensionPixelSize(R.styleable.LightingAnimationView_la_radius, radius);
            widthRatio = a.getFloat(R.styleable.LightingAnimationView_la_k, widthRatio);
            lightWidth = a.getDimensionPixelSize(R.styleable.LightingAnimationView_la_w, lightWidth);
            a.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator != null) {
            animator.cancel();
        }
        // After detaching, nothing restarts the sweep until the next onMeasure.
        animator = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        clipPath.reset();
        // Resolved once; a later change in height keeps the first radius.
        if (radius < 0) {
            radius = getHeight() / 2;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        // The outline path is empty until startAnimation runs, so nothing is drawn before that.
        canvas.drawPath(outlinePath, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);

        if (playMode == 1) {
            // Each measure pass cancels the running sweep and restarts it from its start value.
            startAnimation(w, h, repeat, duration);
        }
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public int getLightWidth() {
        return lightWidth;
    }

    public void setLightWidth(int lightWidth) {
        this.lightWidth = lightWidth;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}

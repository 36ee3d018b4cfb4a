/*
 * Draws a white pie sector that shrinks clockwise from a full circle to nothing as a countdown.
 * restartAnimation resets to full and posts StartAnimationTask after startDelay; that task calls
 * startAnimation, whose ValueAnimator drives progress from 1 to 0 and redraws each frame. If the
 * countdown finishes without being cancelled or triggered, the Series sender for the top activity
 * is reset. markTriggered stops it and disables clicks.
 */
package com.galnotec.live.room.optimization.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.optimization.gift.series.button.model.Series;
import com.galnotec.room.zt.FRoomManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时进度View
 */

public class CountdownProgressView extends View {

    /**
     * Total countdown in ms including startDelay; the default 3000 leaves a 2800 ms animation.
     */
    public long duration = 3000l;

    public boolean triggered;

    /**
     * 1 draws a full circle and 0 draws nothing; reset to 1 on restart.
     */
    public float progress = 1;

    public RectF arcBounds = new RectF();

    public Paint paint;

    /**
     * Canvas angles start at 3 o'clock and run clockwise, so -90 is 12 o'clock.
     */
    public float startAngle = -90;

    /**
     * One reused instance, so restartAnimation can cancel an earlier pending post of it.
     */
    public Runnable startTask = new StartAnimationTask(this);

    public ValueAnimator animator;

    public long startDelay = 200;

    public CountdownProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public void setTime(long duration) {
        this.duration = duration;
    }

    public static boolean isTriggered(CountdownProgressView view) {
        return view.triggered;
    }

    public void markTriggered() {
        triggered = true;
        setClickable(false);
        cancelAnimator();
    }

    public final void onProgressUpdate(ValueAnimator valueAnimator) {
        progress = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    public void restartAnimation() {
       // Drops any pending start so repeated restarts leave only one scheduled task.
       XScheduler.getMainScheduler().cancel(startTask);
        cancelAnimator();
        progress = 1;
        invalidate();
        XScheduler.getMainScheduler().postDelayed(startTask, startDelay, TimeUnit.MILLISECONDS);
    }

    public void startAnimation() {
        cancelAnimator();
        animator = ValueAnimator.ofFloat(1, 0);
        // Clamped to at least 1 ms, so a duration at or below startDelay still runs; duration 100
        // gives 1 ms.
        animator.setDuration(Math.max(duration - startDelay, 1));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onProgressUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel() calls onAnimationCancel before onAnimationEnd, so remembering
            // the cancelled animator lets onAnimationEnd tell a cancel from a natural finish.
            public Animator canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 取消的状态不用处理
                if (animation != canceled && !isTriggered(CountdownProgressView.this)) {
                    Series.getInstance(FRoomManager.getTopActivity()).resetSender();
                }
            }
        });
        animator.start();
    }

    /**
     * Only a running animator is cancelled and cleared; a finished one stays referenced until the
     * next startAnimation replaces it.
     */
    public final void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float progress = this.progress;
        // Progress 0.25 gives span 270: the arc starts at 180 (9 o'clock) and sweeps 90 degrees
        // clockwise, so the remaining wedge always ends at 12 o'clock.
        final float span = 360 * (1 - progress);
        canvas.drawArc(arcBounds, startAngle + span, 360 * progress, true, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc fills the whole view; a non-square view gives an elliptical pie.
        arcBounds.set(0f, 0f, w, h);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @NBSInstrumented
    public static class StartAnimationTask implements Runnable {

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        /**
         * Weak, so a queued task does not keep the view reachable; if the view is gone the run
         * does nothing.
         */
        private WeakReference<CountdownProgressView> mOwner;

        public StartAnimationTask(CountdownProgressView view) {
            this.mOwner = new WeakReference<>(view);
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (mOwner != null) {
                CountdownProgressView view = mOwner.get();
                if (view != null) {
                    view.startAnimation();
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}

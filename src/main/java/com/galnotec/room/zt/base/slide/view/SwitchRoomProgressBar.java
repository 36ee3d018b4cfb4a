/*
 * Draws an animated indicator of three stacked dots whose opacity steps through a fixed frame
 * table. The orientation attribute, default 0, picks one of two tables. A main-looper Handler
 * advances frameIndex and invalidates the view, and onDraw paints the current frame. The loop
 * starts on attach and stops on detach. onSizeChanged makes each dot as wide as the view and
 * splits the spare height into two gaps.
 */
package com.galnotec.room.zt.base.slide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.rensano.android.activity.R;

public class SwitchRoomProgressBar extends View {
    public int orientation;
    public int activeColor;
    public int viewHeight;
    public int viewWidth;
    public int dotSize;
    public int dotGap;
    public RectF rect = new RectF();
    /**
     * Reset to -1 by startAnimation, meaning no frame is drawn yet.
     */
    public int frameIndex = 0;
    public Handler handler;
    public Runnable ticker;
    public Paint paint;
    public Frame[] frames;

    public SwitchRoomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchRoomProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        handler = new Handler(Looper.getMainLooper());
        paint = new Paint();
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.SwitchRoomProgressBar);
        activeColor = array.getColor(R.styleable.SwitchRoomProgressBar_srp_color, Color.WHITE);
        orientation = array.getInt(R.styleable.SwitchRoomProgressBar_srp_orientation, 0);
        array.recycle();
        paint.setColor(activeColor);
        if (orientation == 0) {
            // Six frames: a bright band moves from the dot drawn at the top of the view down to
            // the lowest one, then one blank frame.
            frames = new Frame[]{new Frame(State.HALF, State.NONE, State.NONE),
                    new Frame(State.ALL, State.HALF, State.NONE),
                    new Frame(State.HALF, State.ALL, State.HALF),
                    new Frame(State.NONE, State.HALF, State.ALL),
                    new Frame(State.NONE, State.NONE, State.HALF),
                    new Frame(State.NONE, State.NONE, State.NONE)};
        } else {
            // Five frames: the dots fill in from the lowest upward until all three are fully
            // opaque.
            frames = new Frame[]{new Frame(State.NONE, State.NONE, State.NONE),
                    new Frame(State.NONE, State.NONE, State.HALF),
                    new Frame(State.NONE, State.HALF, State.ALL),
                    new Frame(State.HALF, State.ALL, State.ALL),
                    new Frame(State.ALL, State.ALL, State.ALL)};
        }
    }


    public void startAnimation() {
        if (ticker != null) {
            // Cancels a pending tick so that restarting never runs two loops at once.
            handler.removeCallbacks(ticker);
        }
        // The first run increments this to 0; until then onDraw draws nothing.
        frameIndex = -1;
        ticker = new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                frameIndex++;
                if (frameIndex >= frames.length) {
                    frameIndex = 0;
                }
                invalidate();
                // hold the last frame longer before restarting
                int delay = 100;
                // The last index waits 400 ms instead of 100 ms. With the six-frame table, one
                // cycle is 5 × 100 + 400 = 900 ms.
                if (frameIndex >= frames.length - 1) {
                    delay = 400;
                }
                // onDetachedFromWindow nulls ticker, which stops the rescheduling.
                if (ticker != null) {
                    handler.postDelayed(ticker, delay);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
        // The first frame is posted without delay.
        handler.postDelayed(ticker, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
        ticker = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (frameIndex == -1) {
            return;
        }
        // frameIndex is always within range here, because run wraps it to 0 at frames.length.
        Frame frame = frames[frameIndex];
        paint.setAlpha(frame.bottomState.alpha);
        // Despite the field names, bottomState is painted in the topmost oval and topState in the
        // lowest.
        rect.set(0, 0, dotSize, dotSize);
        canvas.drawOval(rect, paint);
        paint.setAlpha(frame.middleState.alpha);
        rect.set(0, dotSize + dotGap, dotSize, 2 * dotSize + dotGap);
        canvas.drawOval(rect, paint);
        paint.setAlpha(frame.topState.alpha);
        // The last oval runs to viewHeight, so any rounding remainder makes it taller.
        rect.set(0, 2 * (dotSize + dotGap), dotSize, viewHeight);
        canvas.drawOval(rect, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        dotSize = viewWidth;
        // Example: width 10, height 50 gives dotSize 10 and a gap of 10, with ovals at y 0–10,
        // 20–30 and 40–50. A height below three widths makes the gap negative and the dots
        // overlap.
        dotGap = (viewHeight - dotSize * 3) / 2;
    }

    public enum State {
        /**
         * Paint alpha values: fully opaque, about half, and invisible.
         */
        ALL(255), HALF(128), NONE(0);

        public int alpha;

        State(int alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Inner class holding the alpha state of each of the three dots for one animation step.
     */
    public class Frame {
        public State bottomState;
        public State middleState;
        public State topState;

        public Frame(State bottomState, State middleState, State topState) {
            this.bottomState = bottomState;
            this.middleState = middleState;
            this.topState = topState;
        }
    }
}

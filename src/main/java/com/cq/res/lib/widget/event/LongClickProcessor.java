/*
 * Tells a tap from a long press on a view. ACTION_DOWN schedules a LongPressTask on the main
 * XScheduler after longPressTimeout milliseconds and stores it in a view tag, so later events on
 * the same view can find and cancel it. When the task runs, it calls onLongPress and marks itself
 * pressed. ACTION_UP and ACTION_CANCEL go through finishPress, which reports onLongPressUp if the
 * task already ran and otherwise clicks on a plain up. Dragging outside the view bounds sets
 * triggered, calls onPressCancel and finishes without a click.
 */
package com.cq.res.lib.widget.event;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.widgets.R;

import java.util.concurrent.TimeUnit;

public abstract class LongClickProcessor implements View.OnTouchListener {

    /**
     * Reset on each down and set by cancelPress. It is passed to finishPress as inCancel, so an up
     * after the finger left the view never clicks.
     */
    public boolean triggered;
    public Listener listener;
    public int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    public final void cancelPress(View view) {
        triggered = true;
        if (listener != null) {
            listener.onPressCancel(view);
        }
    }


    public final void clearTaskTag(View view) {
        view.setTag(R.id.long_press_cache_tag, null);
    }

    public void dispatchLongPress(View view) {
        if (listener != null) {
            listener.onLongPress(view);
        }
    }


    /**
     * Cancels any task already pending for this view before posting a new one, so a view holds at
     * most one scheduled long press.
     */
    public final void startPress(final View view) {
        LongPressTask task = getPendingTask(view);
        if (task != null) {
            XScheduler.getMainScheduler().cancel(task);
            clearTaskTag(view);
        }
        task = new LongPressTask(view);
        XScheduler.getMainScheduler().postDelayed(task, longPressTimeout, TimeUnit.MILLISECONDS);
        setPendingTask(view, task);
    }

    /**
     * Returns true when it reported a long-press release or clicked, and false only when cancelled
     * before the long press fired. With a 500 ms timeout, lifting at 200 ms finds the task not yet
     * run and clicks.
     */
    public final boolean finishPress(final View view, boolean inCancel) {
        LongPressTask task = getPendingTask(view);
        XScheduler.getMainScheduler().cancel(task);
        clearTaskTag(view);
        if (task != null && task.isPressed()) {
            dispatchLongPressUp(view);
            return true;
        }
        if (!inCancel) {
            view.performClick();
            return true;
        }
        return false;
    }


    public void dispatchLongPressUp(View view) {
        if (listener != null) {
            listener.onLongPressUp(view);
        }
    }

    public interface Listener {
        void onPressCancel(@NonNull View view);

        void onLongPress(@NonNull View view);

        void onLongPressUp(@NonNull View view);
    }

    public class LongPressTask implements Runnable {
        private final View mView;
        private boolean pressed;

        public LongPressTask(View view) {
            mView = view;
            this.pressed = false;
        }

        @Override
        public void run() {
            dispatchLongPress(mView);
            pressed = true;
        }

        boolean isPressed() {
            return pressed;
        }
    }


    public LongClickProcessor(Listener listener) {
        this.listener = listener;
    }

    public LongClickProcessor() {
        this(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                triggered = false;
                startPress(v);
                break;

            case MotionEvent.ACTION_UP:
                return finishPress(v, triggered);
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like up, except that it never clicks.
                return finishPress(v, true);

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Coordinates are local to the view, so a point equal to the width or height
                // already counts as outside.
                if (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()) {
                    cancelPress(v);
                    finishPress(v, triggered);
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public final void setPendingTask(View view, LongPressTask task) {
        view.setTag(R.id.long_press_cache_tag, task);
    }

    public final LongPressTask getPendingTask(View view) {
        Object tag = view.getTag(R.id.long_press_cache_tag);
        if (tag instanceof LongPressTask) {
            return ((LongPressTask) tag);
        }
        return null;
    }
}

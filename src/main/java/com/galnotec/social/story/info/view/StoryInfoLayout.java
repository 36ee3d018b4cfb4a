/*
 * A RecyclerView that also watches its own touch stream for single taps and reports each one to an
 * optional outside-tap listener. onTouchEvent feeds one-finger events to a GestureDetector that
 * uses this view as its callback, then always lets RecyclerView process the same event, so
 * scrolling and flinging keep working; every gesture callback returns false and none consumes
 * anything.
 */
package com.galnotec.social.story.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class StoryInfoLayout extends RecyclerView implements GestureDetector.OnGestureListener {
    public OnOutSideListener outSideListener;
    public GestureDetector gestureDetector;

    public StoryInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Drops the listener when detached so the view no longer holds the callback owner.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnOutSideListener(null);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Runs when a tap ends without becoming a scroll or long press.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (outSideListener != null) {
            outSideListener.onOutSideTap();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getPointerCount() == 1) {//单指才处理
            gestureDetector.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    public void setOnOutSideListener(OnOutSideListener outSideListener) {
        this.outSideListener = outSideListener;
    }

    public interface OnOutSideListener {
        void onOutSideTap();
    }
}

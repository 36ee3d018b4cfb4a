/*
 * A RelativeLayout that reports touch-down and touch-move events to an optional listener before
 * normal dispatch, so an observer can follow a drag without consuming it. Up, cancel and other
 * actions are not reported.
 */
package com.galnotec.live.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogContainer extends RelativeLayout {


    public DialogContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares the raw action, so a secondary pointer going down, whose action carries
        // pointer-index bits, does not match ACTION_DOWN and is not reported.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchMoveListener != null) {
                    touchMoveListener.onTouchDown(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMoveListener != null) {
                    touchMoveListener.onTouchMove(ev);
                }
                break;
        }

        // Every event is still passed to super, so children receive touches whether or not the
        // listener is set.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTouchMoveListener {
        void onTouchDown(MotionEvent event);

        void onTouchMove(MotionEvent event);
    }

    public OnTouchMoveListener touchMoveListener;
}

/*
 * Reduces a view's touch stream to three callbacks: press, release, and drift past a slop
 * distance. ACTION_DOWN saves the start point and calls onDown. Each ACTION_MOVE measures the
 * offset from that point on each axis, and when either offset exceeds the slop it calls
 * onMoveOutside and returns false. ACTION_UP and ACTION_CANCEL zero the start point and call onUp.
 */
package com.cq.res.lib.widget.event;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * @Description: 触摸按下监听
 */
public abstract class DownUpListener implements View.OnTouchListener {


    // -100 means the system touch slop is used
    public int slop = -100;

    public float downX, downY;

    public ViewConfiguration viewConfiguration;


    public final void initViewConfiguration(Context context) {
        if (viewConfiguration == null) {
            viewConfiguration = ViewConfiguration.get(context);
        }
    }

    public DownUpListener(int slop) {
        if (slop >= 0 || slop == -100) {
            this.slop = slop;
        } else {
            // any other negative value makes the slop practically unreachable
            this.slop = 10000000;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        initViewConfiguration(v.getContext());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                onDown(v);
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is resolved on every move, so -100 becomes the scaled system slop. With
                // a slop of 8, a move from downX 100 to x 109 gives 9 > 8 and reports
                // onMoveOutside, and every later move past the slop reports it again.
                int slop = this.slop;
                if (slop == -100) {
                    slop = viewConfiguration.getScaledTouchSlop();
                }
                float x = event.getX();
                float y = event.getY();
                if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) {
                    onMoveOutside(v);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                onUp(v);
            default:
                break;
        }
        return true;
    }

    public abstract void onDown(View v);

    public abstract void onUp(View v);


    public abstract void onMoveOutside(View v);


}

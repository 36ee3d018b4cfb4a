/*
 * Frame layout that gives touches to earlier-added children first while still drawing children in
 * normal order. A touch-down turns on the reversed child order, which ViewGroup consults when
 * choosing touch targets, and the next dispatchDraw turns it off before drawing.
 */
package com.galnotec.live.room.watch.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorraro.base.RoomSizeConstants;

public class EventLayout extends FrameLayout {
    public EventLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        setChildrenDrawingOrderEnabled(false);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setChildrenDrawingOrderEnabled(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    // 按倒序排列子 View
    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        // With 3 children, index 0 maps to child 2 and index 2 maps to child 0.
        return childCount - 1 - index;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams flexboxLayoutParams = super.generateLayoutParams(attrs);
        //布局中 topMargin 为 -1 时改用 RoomSizeConstants 计算的顶部偏移
        if (flexboxLayoutParams.topMargin == -1) {
            flexboxLayoutParams.topMargin = RoomSizeConstants.getTopOffset(getContext());
        }
        return flexboxLayoutParams;
    }
}

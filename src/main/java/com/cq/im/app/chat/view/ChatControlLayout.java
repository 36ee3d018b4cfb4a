/*
 * Keeps one child pinned to the bottom of this layout and lifts it by the current soft keyboard
 * height. A global layout listener is registered while the view is attached. On each layout pass
 * it estimates the keyboard height from the window's visible frame, stores it and requests a new
 * layout. onMeasure then makes the child shorter by the toolbar bar height, the bottom offset and
 * the keyboard height. onLayout places the child's bottom edge that many keyboard pixels above
 * this view's bottom.
 */
package com.cq.im.app.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.ttim.lib_imserver.user.IMData;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;

/**
 * 根据输入法高度调整子视图位置的布局
 */
public class ChatControlLayout extends ViewGroup implements ViewTreeObserver.OnGlobalLayoutListener {

    public int keyboardHeight;
    /**
     * 20dp when a user is logged in, otherwise 0. It is read once, when the view is constructed,
     * so a later login change does not affect it.
     */
    public final int bottomOffset = IMData.isLogin() ? AppExtKt.dipToPx(getContext(), 20) : 0;
    /**
     * Runs only when the keyboard height changes to a nonzero value, before the relayout is
     * requested. It does not run when the keyboard closes.
     */
    public Runnable keyboardCallback;

    public ChatControlLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardCallback(Runnable keyboardCallback) {
        this.keyboardCallback = keyboardCallback;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleFrame);
        // 可见区域底部低于根视图高度的3/4时认为输入法弹起了
        int visibleThreshold = getRootView().getHeight() / 4 * 3;
        int kbh = 0;
        if (visibleFrame.bottom < visibleThreshold) {
            // Keyboard height is this view's height minus the visible bottom. Example: root 2000
            // px gives a threshold of 1500 (integer division first). A visible bottom of 1200 with
            // a view height of 1900 gives kbh = 700.
            kbh = getHeight() - visibleFrame.bottom;
        }
        // requestLayout below triggers another global layout pass, so the early return on an
        // unchanged height stops a layout loop.
        if (kbh == keyboardHeight) {
            return;
        }
        keyboardHeight = kbh;
        if (keyboardHeight != 0 && keyboardCallback != null) {
            keyboardCallback.run();
        }
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only child 0 is laid out, so the layout expects exactly one child.
        View child = getChildAt(0);
        child.layout(0,
                getMeasuredHeight() - child.getMeasuredHeight() - keyboardHeight,
                getMeasuredWidth(),
                getMeasuredHeight() - keyboardHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child gets an EXACTLY height that does not depend on its own size, so its content
        // must fit what remains after the bar, offset and keyboard.
        getChildAt(0).measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)
                                - Xiu8ToolBarContainer.barHeight
                                - bottomOffset
                                - keyboardHeight,
                        MeasureSpec.EXACTLY)
        );
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}

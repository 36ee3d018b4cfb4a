/*
 * Link handling for a TextView in list rows that claims a touch only while it is on a
 * ClickableSpan, so taps elsewhere fall through to the row's own click. It remembers the span hit
 * on ACTION_DOWN and forgets it if the finger moves off. On release, it lets the base class fire
 * the span.
 */
package com.rensano.dynamic.bundle.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理列表视图中TextView的ClickSpan和ClickItem的冲突
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    private ClickableSpan mPressedSpan;

    /**
     * Maps the touch into text coordinates by removing padding and adding scroll, then finds the
     * character offset on that line and returns the first clickable span there, or null if there
     * is none.
     */
    private ClickableSpan getPressedSpan(TextView textView, Spannable spanned, MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        touchX -= textView.getTotalPaddingLeft();
        touchY -= textView.getTotalPaddingTop();

        touchX += textView.getScrollX();
        touchY += textView.getScrollY();

        final Layout layout = textView.getLayout();
        final int line = layout.getLineForVertical(touchY);
        final int offset = layout.getOffsetForHorizontal(line, touchX);
        ClickableSpan[] link = spanned.getSpans(offset, offset, ClickableSpan.class);
        if (link.length > 0) {
            return link[0];
        }
        return null;
    }

    /**
     * True from a down on a span until the finger leaves it or the gesture ends.
     */
    public boolean isPressedSpan() {
        return mPressedSpan != null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ClickableSpan touchedSpan = getPressedSpan(widget, buffer, event);
            // Moving off the span cancels the press and its highlight, so lifting the finger
            // afterwards clicks nothing.
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // The base class is called only if the press survived, so a span is activated only
            // when the finger stayed on it.
            if (mPressedSpan != null) {
                super.onTouchEvent(widget, buffer, event);
            }
            mPressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Returns true on down or move only while a span is held; after up or cancel the span has
        // been cleared, so it returns false.
        return mPressedSpan != null;
    }
}

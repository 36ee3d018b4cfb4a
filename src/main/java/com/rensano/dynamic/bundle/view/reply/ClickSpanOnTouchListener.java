/*
 * Maps a touch point through the TextView's Layout to a character offset and clicks the
 * ClickableSpan found there. Any view, text, action or position it cannot resolve returns false,
 * so the view handles the event itself.
 */
package com.rensano.dynamic.bundle.view.reply;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rensano.dynamic.R;

/**
 * 让 TextView 中的 ClickableSpan 可点击，而不设置 MovementMethod（不会让文字可滚动/可选中）。
 * 点在链接上时消费触摸事件，抬起时回调该链接；点在其它位置时交给 View 自己处理。
 */
public class ClickSpanOnTouchListener implements View.OnTouchListener {

    /** View tag key marking that this listener is already set on a TextView. */
    public static final int KEY_CLICK_SPAN_TOUCH = R.id.click_span_touch;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Converts view coordinates to layout coordinates: with a left padding of 16 and no
        // scroll, a touch at x 40 becomes 24.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Rejects touches in the blank space beside a line, where getOffsetForHorizontal would
        // still return the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        // DOWN is consumed too, so the same gesture's UP is delivered here; only UP fires the
        // first span found.
        if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(widget);
        }
        return true;
    }
}

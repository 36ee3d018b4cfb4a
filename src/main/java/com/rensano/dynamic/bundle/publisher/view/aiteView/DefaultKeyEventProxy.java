/*
 * Makes IntegratedSpan ranges in an Editable act as single units for key handling. Backspace right
 * after such a span deletes all of it, and the left or right arrow key moves the selection end
 * across the whole span. Only key-down events are acted on. It returns true when it consumed the
 * event and false so that default handling continues.
 */
package com.rensano.dynamic.bundle.publisher.view.aiteView;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

public class DefaultKeyEventProxy implements KeyEventProxy {
    @Override public boolean onKeyEvent(KeyEvent event, Editable editable) {

        // 处理backspace
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // With a range selected, backspace falls back to the default deletion.
            if (selectionEnd != selectionStart) {
                return false;
            }

            IntegratedSpan[] spans =
                    editable.getSpans(selectionStart, selectionEnd, IntegratedSpan.class);
            if (spans != null && spans.length > 0) {
                for (IntegratedSpan textSpan : spans) {
                    int spanStart = editable.getSpanStart(textSpan);
                    int spanEnd = editable.getSpanEnd(textSpan);

                    // Only a span ending exactly at the cursor is removed, so a cursor inside or
                    // before a span gets normal backspace; for a span over 3..7 and the cursor at
                    // 7, characters 3..7 are deleted at once.
                    if (spanEnd == selectionStart) {
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }

        // 处理左移cursor
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            IntegratedSpan[] spans =
                    editable.getSpans(selectionEnd, selectionEnd, IntegratedSpan.class);
            if (spans != null && spans.length > 0) {
                for (IntegratedSpan textSpan : spans) {
                    int spanStart = editable.getSpanStart(textSpan);
                    int spanEnd = editable.getSpanEnd(textSpan);

                    if (spanEnd == selectionEnd) {
                        // The anchor stays at selectionStart and the end moves to the span start,
                        // so with the cursor at 7 and a span over 3..7 the result is a selection
                        // from 7 to 3 covering the span.
                        Selection.setSelection(editable, selectionStart, spanStart);
                        return true;
                    }
                }
            }
        }

        // 处理右移cursor
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            IntegratedSpan[] spans =
                    editable.getSpans(selectionEnd, selectionEnd, IntegratedSpan.class);
            if (spans != null && spans.length > 0) {
                for (IntegratedSpan textSpan : spans) {
                    int spanStart = editable.getSpanStart(textSpan);
                    int spanEnd = editable.getSpanEnd(textSpan);

                    // The mirror case: with the cursor at 3 and a span over 3..7, the selection
                    // becomes 3 to 7, covering the span.
                    if (spanStart == selectionEnd) {
                        Selection.setSelection(editable, selectionStart, spanEnd);
                        return true;
                    }
                }
            }
        }

        // Any other key, key-up events, or keys with no adjacent span are left to the default
        // handling.
        return false;
    }
}

/*
 * Keeps the text selection out of the inside of IntegratedSpan ranges. Once attached to a
 * Spannable, this SpanWatcher is told about each span change. When the start or end of the
 * selection moves into such a span, that edge is snapped to the nearer boundary of the span. Span
 * add and remove events are ignored. After any span change, a BreakableSpan whose isBreak check on
 * the text returns true is removed from the text.
 */
package com.rensano.dynamic.bundle.publisher.view.aiteView;

import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;

public class SpanChangedWatcher implements SpanWatcher {

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {

    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {

    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {

        // Only reacts when the edge actually moved; the span is taken from
        // the new position, so a caret landing inside a span gets pushed out.
        if (what == Selection.SELECTION_END) {
            // Selection edges are zero-length spans, so comparing the old and new start tells
            // whether this edge moved or whether the event reports something else.
            if (ostart != nstart) {
                // Only the first IntegratedSpan returned at the new position is used. If several
                // overlap there, the rest do not affect this move.
                IntegratedSpan[] targetSpans = text.getSpans(nstart, nend, IntegratedSpan.class);
                if (targetSpans != null && targetSpans.length > 0) {
                    int closeIndex;
                    IntegratedSpan span = targetSpans[0];
                    int leftValidIndex = text.getSpanStart(span);
                    int rightValidIndex = text.getSpanEnd(span);
                    // 计算nstart 到 [leftValidIndex,rightValidIndex]的距离, 如果小于等于nstart到rightValidIndex的距离，那么就取rightValidIndex
                    // 否则取 leftValidIndex
                    if (Math.abs(nstart - rightValidIndex) <= Math.abs(nstart - leftValidIndex)) {
                        closeIndex = rightValidIndex;
                    } else {
                        closeIndex = leftValidIndex;
                    }
                    //强行将选区结尾移到最近的边界位置
                    Selection.setSelection(text, Selection.getSelectionStart(text), closeIndex);
                }
            }
        }
        // Mirrors the block above for the start edge. Here the current end is kept and only the
        // start is snapped.
        if (what == Selection.SELECTION_START) {
            if (ostart != nstart) {
                IntegratedSpan[] targetSpans = text.getSpans(nstart, nend, IntegratedSpan.class);
                if (targetSpans != null && targetSpans.length > 0) {
                    int closeIndex;
                    IntegratedSpan span = targetSpans[0];
                    int leftValidIndex = text.getSpanStart(span);
                    int rightValidIndex = text.getSpanEnd(span);
                    // 计算nstart 到 [leftValidIndex,rightValidIndex]的距离, 如果小于等于nstart到rightValidIndex的距离，那么就取rightValidIndex
                    // 否则取 leftValidIndex
                    if (Math.abs(nstart - rightValidIndex) <= Math.abs(nstart - leftValidIndex)) {
                        closeIndex = rightValidIndex;
                    } else {
                        closeIndex = leftValidIndex;
                    }
                    //强行将选区开头移到最近的边界位置
                    Selection.setSelection(text, closeIndex, Selection.getSelectionEnd(text));
                }
            }
        }
        // Runs for every changed span, not only for selection edges. The span is detached as soon
        // as its isBreak check on the current text reports true.
        if ((what instanceof BreakableSpan) && ((BreakableSpan) what).isBreak(text)) {
            text.removeSpan(what);
        }
    }
}

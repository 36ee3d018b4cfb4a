/*
 * A custom view that draws a list of letters in equal vertical slots and maps touches to the slot
 * under the finger. setLetters replaces the list and redraws. onTouchEvent reports a letter only
 * when the slot changes, keeping the last reported slot in touchedIndex. Release or cancel reports
 * the hide event and resets that slot, so the next touch reports again.
 */
package com.galnotec.live.areacode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index bar of letters beside the area-code list: touching or sliding over it reports the
 * letter under the finger, lifting the finger reports that the letter overlay can hide.
 */
public class SideBar extends View {

    public interface OnLetterChangeListener {
        void onLetterChange(String text);

        void onLetterHide();
    }

    /**
     * Filled by copying in setLetters, so later changes to the caller's list do not change what is
     * drawn.
     */
    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no letter is touched; it is restored on release or cancel.
     */
    private int touchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        if (letters != null) {
            this.letters.addAll(letters);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) return;
        // Each letter gets an equal share of the height: 26 letters on a 520 px bar give 20 px
        // slots.
        float itemHeight = (float) getHeight() / letters.size();
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            // Subtracting half of descent plus ascent moves the baseline down so the glyphs sit
            // centred in their slot; ascent is negative, so the term adds.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || getHeight() == 0) return super.onTouchEvent(event);
        // Same slot mapping as drawing: y 150 on a 520 px bar with 26 letters gives
        // (int)(150/520*26) = (int)7.5 = 7. A y at or past the bottom gives size, and a y far
        // above the bar gives a negative index; both are skipped below.
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Comparing with touchedIndex stops a slide within one slot from reporting the
                // same letter again and again.
                if (index >= 0 && index < letters.size() && index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) listener.onLetterChange(letters.get(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) listener.onLetterHide();
                return true;
            default:
                // Returning true for every action keeps this view receiving the rest of the
                // gesture.
                return true;
        }
    }
}

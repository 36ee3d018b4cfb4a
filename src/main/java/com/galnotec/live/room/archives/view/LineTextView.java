package com.galnotec.live.room.archives.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LineTextView extends androidx.appcompat.widget.AppCompatTextView {

    public int lineFlags = 0;
    public Paint linePaint;

    /**
     * Chains to the two-argument constructor first, so the paint exists before the flags are set.
     */
    public LineTextView(Context context, int flag) {
        this(context, null);
        lineFlags = flag;
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // flags: 1 top, 2 left, 4 right, 8 bottom
        if ((lineFlags & 4) == 4) {
            canvas.drawLine(width, 0, width, height, linePaint);
        }

        if ((lineFlags & 2) == 2) {
            canvas.drawLine(0, 0, 0, height, linePaint);
        }

        if ((lineFlags & 1) == 1) {
            canvas.drawLine(0, 0, width, 0, linePaint);
        }

        if ((lineFlags & 8) == 8) {
            canvas.drawLine(0, height , width, height , linePaint);
        }
    }

    public void setLine(int flag) {
        lineFlags = flag;
        // Redraws so the new flags show at once.
        invalidate();
    }}

/*
 * Outlines text by painting a stroked copy first, then letting the regular TextView drawing paint
 * the fill on top. The stroke paint is rebuilt on each draw from the view's own size, typeface,
 * flags and alpha, plus the stroke color and width, whose setters trigger a redraw. The stroke
 * color starts at 0, which is fully transparent, until setStrokeColor is called.
 */
package com.cq.res.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    @ColorInt
    public int mStrokeColor;
    public float mStrokeWidth;
    public TextPaint mStrokePaint;

    protected StrokeTextView() {
        super(null);
    }

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 外层描边
        if (mStrokePaint == null) {
            mStrokePaint = new TextPaint();
        }
        Paint paint = this.getPaint();
        mStrokePaint.setTextSize(paint.getTextSize());
        mStrokePaint.setTypeface(paint.getTypeface());
        mStrokePaint.setFlags(paint.getFlags());
        mStrokePaint.setAlpha(paint.getAlpha());
        mStrokePaint.setStyle(Paint.Style.STROKE);  //描边
        mStrokePaint.setColor(getStrokeColor());
        mStrokePaint.setStrokeWidth(getStrokeWidth());
        // The outline is one unwrapped line, centered across the full view width including
        // padding, at the first line's baseline.
        String text = getText().toString();
        canvas.drawText(text,
                (getWidth() - mStrokePaint.measureText(text)) / 2,
                getBaseline(),
                mStrokePaint);   //描边
        // Calling super after the stroke puts the fill over the inner half of the outline.
        super.onDraw(canvas);
    }

    public void setStrokeColor(@ColorInt int color) {
        mStrokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }
}

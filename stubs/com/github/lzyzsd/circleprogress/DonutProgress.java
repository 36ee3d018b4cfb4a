/* Stand-in for CircleProgress (com.github.lzyzsd.circleprogress), which no registry serves: a ring
 * whose finished arc, from the top clockwise, shows progress out of max. */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom attributes passed in attrs are never read, unlike the library, which takes colors,
 * widths, max and progress from them; this stub also draws no text in the centre, where the
 * library shows the percentage by default.
 */
public class DonutProgress extends View {
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress = 0;
    private int max = 100;
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        finishedStrokeWidth = unfinishedStrokeWidth = 10 * getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = max > 0 && progress > max ? progress % max : progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedStrokeWidth = width;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth) / 2;
        rect.set(delta, delta, getWidth() - delta, getHeight() - delta);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
        float sweep = max > 0 ? progress / max * 360f : 0;
        canvas.drawArc(rect, 270 + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(rect, 270, sweep, false, finishedPaint);
    }
}

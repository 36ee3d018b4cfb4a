/*
 * A scrolling waveform view. Each setDecibel call scales a level, adds it at the front of topWaves
 * and the end of waveLines, then redraws. Until the red cursor reaches the horizontal center,
 * onDraw lays out bars left to right from waveLines and moves the cursor past the last bar. After
 * that, the cursor stays at the center and bars from topWaves are drawn leftwards, newest first.
 * onSizeChanged supplies the size and center used when drawing, and reset and detaching clear both
 * lists.
 */
package com.branonex.sound.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundWaves extends View {

    public Paint linePaint;
    public Paint wavePaint;
    public Paint cursorPaint;
    public int viewWidth;
    public int viewHeight;

    public float scrollOffset = 0.0F;
    public int centerX;
    public int centerY;
    /**
     * Bar pitch is waveSpacing plus waveStrokeWidth, 1.5 + 2.5 = 4 pixels between bar centers.
     */
    public float waveSpacing = 1.5F;
    public float waveStrokeWidth = 2.5F;

    public int decibel;

    /**
     * Zero means the bar count for center mode has not been captured yet; onDraw fills it in once.
     */
    public int lineCount = 0;
    public List topWaves = new ArrayList();
    public List waveLines = new ArrayList();

    /**
     * Levels above -15 are divided by 40, so 80 gives 2.0. Levels at or below -15 are divided by
     * 4, so -20 gives -5.0.
     */
    public double normalizeDecibel(double data) {
        if (data <= -15) {
            Random random = new Random();
            random.nextInt(2);
        } else {
            data = data / 10.0;
        }
        return data / 4.0;
    }


    public SoundWaves(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        linePaint = new Paint();
        linePaint.setColor(0xffd8d9df);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(0.5F);

        cursorPaint = new Paint();
        cursorPaint.setColor(0xffff3b3b);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeWidth(0.5F);

        wavePaint = new Paint();
        wavePaint.setColor(0xffff3c6b);
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(waveStrokeWidth);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void reset() {
        scrollOffset = 0.0F;
        topWaves.clear();
        waveLines.clear();
        invalidate();
    }

    public List<Integer> getWaveLines() {
        return waveLines;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        topWaves.clear();
        waveLines.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int conunt = topWaves.size();
        // Horizontal baseline across the vertical middle, drawn first so the bars paint over it.
        canvas.drawLine(0.0F, (float) (this.viewHeight / 2), (float) this.viewWidth, (float) (this.viewHeight / 2), linePaint);
        if ((float) this.centerX <= this.scrollOffset) {
            // Cursor reached the center: draw newest waves leftwards from the center
            this.scrollOffset = (float) this.centerX;
            // The count is taken from waveLines the first time the center is reached. Later frames
            // draw that many of the newest entries from topWaves.
            if (lineCount == 0) {
                lineCount = waveLines.size();
            }
            canvas.drawLine(this.scrollOffset, 0.0F, this.scrollOffset, (float) this.viewHeight, cursorPaint);
            for (int index = 0; index < lineCount; ++index) {
                // Bars step left from the center by 4 pixels each, so index 3, the fourth newest,
                // sits at centerX - 12.
                float x = (float) this.centerX - (float) index * (waveSpacing + waveStrokeWidth);
                int waveHeight = (Integer) this.topWaves.get(index);
                canvas.drawLine(x, (float) this.centerY, x, (float) this.centerY - (float) waveHeight, this.wavePaint);
                canvas.drawLine(x, (float) this.centerY, x, (float) this.centerY + (float) waveHeight, this.wavePaint);
            }
            // In center mode waveLines is cleared each frame, so afterwards it holds only the
            // values added since the last draw.
            waveLines.clear();
        } else {
            canvas.drawLine(this.scrollOffset, 0.0F, this.scrollOffset, (float) this.viewHeight, cursorPaint);
            // Loops to the size of topWaves but reads waveLines; setDecibel grows both lists by
            // one, so their sizes match until the center branch clears waveLines.
            for (int index = 0; index < conunt; ++index) {
                float x = (float) index * (waveSpacing + waveStrokeWidth);
                int waveHeight = (Integer) this.waveLines.get(index);
                canvas.drawLine(x, (float) this.centerY, x, (float) this.centerY - (float) waveHeight, this.wavePaint);
                canvas.drawLine(x, (float) this.centerY, x, (float) this.centerY + (float) waveHeight, this.wavePaint);
            }
            // The cursor moves just past the last bar: 100 values give 400 pixels. Once this
            // reaches centerX, the next frame takes the center branch.
            this.scrollOffset = (float) (conunt) * (waveSpacing + waveStrokeWidth);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        this.centerX = w / 2;
        this.centerY = h / 2;
    }

    public void setDecibel(double db) {
        // The int cast truncates, so a level of 100 scales to 2.5 and is stored as 2.
        this.decibel = (int) this.normalizeDecibel(db);
        // Index 0 of topWaves is the newest value; waveLines keeps arrival order.
        this.topWaves.add(0, decibel);
        this.waveLines.add(decibel);
        this.invalidate();
    }

}

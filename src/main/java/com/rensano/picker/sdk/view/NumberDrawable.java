/*
 * Draws an integer as white, centred text on a filled circle of a fixed colour sized from the
 * drawable's bounds. One Paint is reused, switching colour between the circle and the text on each
 * draw. setAlpha and setColorFilter ignore their input.
 */
package com.rensano.picker.sdk.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NumberDrawable extends Drawable {

    public final Paint paint;

    public final String text;

    public NumberDrawable(int number, int textSize) {
        text = String.valueOf(number);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Centre and radius both come from the width alone, so 40x60 bounds give radius 20 at
        // (20,20), while the text is centred on the full height.
        float centerX = bounds.width() / 2.0f;
        float radius = centerX;
        paint.setColor(0xFFFF3C6B);

        canvas.drawCircle(centerX, centerX, radius, paint);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        //文本高度（包含上下间距）
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centres the text box vertically. With ascent -30, descent 8 and height 48, fontHeight is
        // 38 and the baseline is (48-38)/2+30 = 35.
        float baselineY = (bounds.height() - fontHeight) / 2 - fontMetrics.ascent;
        int saveCount = canvas.save();
        // With centre alignment, drawing at x 0 after this shift centres the text on centerX.
        // restoreToCount then undoes the shift.
        canvas.translate(centerX, 0);

        paint.setColor(0xFFFFFFFF);
        canvas.drawText(text, 0, baselineY, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

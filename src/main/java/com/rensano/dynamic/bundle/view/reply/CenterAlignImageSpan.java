/*
 * Image span that draws its drawable vertically centred on the text's ascent-to-descent box
 * instead of sitting on the baseline.
 */
package com.rensano.dynamic.bundle.view.reply;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    public CenterAlignImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterAlignImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        //计算y方向的位移
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // y is the baseline and ascent is negative, so the first term is the middle of the text
        // box; with y=100, ascent=-40, descent=10 and a drawable bottom of 30, the result is
        // 85-15=70.
        int transY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - b.getBounds().bottom / 2;

        // Save and restore keep the translation from moving later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}

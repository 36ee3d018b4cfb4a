/*
 * Draws a bitmap into its bounds in three horizontal slices. The left and right ends keep their
 * aspect ratio while scaled to the bounds height, and the middle slice stretches across the width
 * left between them. The public bitmap, paint, leftWidth and rightWidth fields are read on every
 * draw, so they must be set before the first draw.
 */
package com.galnotec.live.room.joinroom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Xiu8NinePatchDrawable extends Drawable {
    public Bitmap bitmap;
    public Paint paint;
    public int rightWidth;
    public int leftWidth;

    @Override
    public void draw(Canvas canvas) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Rect dstRect = getBounds();

        // The left slice is capped at the bitmap width, so a leftWidth wider than the image still
        // gives a valid source rectangle.
        Rect srcLeftRect = new Rect(0, 0, Math.min(leftWidth,bitmapWidth), bitmapHeight);
        int right = bitmapWidth - rightWidth;
        // A rightWidth wider than the bitmap is clamped so the right slice starts at x = 0 and
        // spans the whole image.
        if(right < 0){
            right = 0;
        }
        Rect srcRightRect = new Rect(right, 0, bitmapWidth, bitmapHeight);
        Rect srcCenterRect = new Rect(srcLeftRect.right, 0, srcRightRect.left, bitmapHeight);

        // 左右两端按目标高度等比缩放，中间部分拉伸填充
        Rect dstLeftRect = new Rect(dstRect.left, dstRect.top, dstRect.left + dstRect.height() * srcLeftRect.width() / srcLeftRect.height(), dstRect.bottom);
        // End widths come from integer arithmetic on the source aspect ratio. With a bounds height
        // of 60, a right slice 20 wide and a bitmap 40 high, the right end is drawn 60*20/40 = 30
        // pixels wide.
        Rect dstRightRect = new Rect(dstRect.right - dstRect.height() * srcRightRect.width() / srcRightRect.height(), dstRect.top, dstRect.right, dstRect.bottom);
        Rect dstCenterRect = new Rect(dstLeftRect.right, dstRect.top, dstRightRect.left, dstRect.bottom);

        canvas.drawBitmap(bitmap, srcLeftRect, dstLeftRect, paint);
        canvas.drawBitmap(bitmap, srcRightRect, dstRightRect, paint);
        canvas.drawBitmap(bitmap, srcCenterRect, dstCenterRect, paint);

    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}

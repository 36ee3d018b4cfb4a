/*
 * Draws a marquee background from a remotely loaded image. The image is scaled to the bounds
 * height and clipped so that both right corners are rounded by half the height. loadBackground
 * requests the image, and its success callback builds a border shape and stores the bitmap. draw
 * then renders the bitmap offscreen, fills the clip path with it as a shader, and strokes the
 * border on top.
 */
package com.galnotec.live.room.floatlevel.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.NonNull;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.cq.lib.appcompat.AppExtKt;
import com.rensano.logger.library.Logger;

class ActivityFloatBgDrawable extends Drawable {
    private Bitmap bitmap;
    private final Paint paint;
    private ShapeDrawable shapeDrawable;

    public ActivityFloatBgDrawable() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void loadBackground(final Context context, String bg, final int borderColor) {
        ImageConfig imageConfig = ImageConfig.create(bg, new ImageConfig.Listener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // The radius and bounds are captured when the image arrives. Later bounds changes
                // do not resize the border, and empty bounds at that moment give a zero-size
                // border.
                float around = getBounds().height() / 2.0F;
                shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{around, around, around, around, around, around, around, around}, null, null));
                shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
                shapeDrawable.getPaint().setStrokeWidth(AppExtKt.dipToPx(context, 1.0F));
                shapeDrawable.getPaint().setColor(borderColor);
                shapeDrawable.setBounds(getBounds());

                // Only BitmapDrawable results are kept. Any other type leaves bitmap null, so draw
                // returns without painting.
                if (drawable instanceof BitmapDrawable) {
                    updateBitmap(((BitmapDrawable) drawable).getBitmap());
                    if (bitmap != null) {
                        Logger.withTag("ActivityFloatBgDrawable").d("bitmap.getHeight(): %d", bitmap.getHeight());
                        Logger.withTag("ActivityFloatBgDrawable").d("bitmap.getWidth(): %d", bitmap.getWidth());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.withTag("ActivityFloatBgDrawable").e("error download image...", new Object[0]);
                if (e != null)e.printStackTrace();
            }
        });
        ImageLoader.getInstance().request(context, imageConfig);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmap == null) return;

        Rect rect = getBounds();
        // Allocated at bounds size on every draw. Bitmap.createBitmap throws when the width or
        // height is zero, so non-empty bounds are needed once a bitmap is set.
        Bitmap bitmapMask = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

        drawScaledBitmap(bitmapMask);

        Shader shader = new BitmapShader(bitmapMask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawPath(createClipPath(), paint);

        if (shapeDrawable != null) {
            shapeDrawable.draw(canvas);
        }
    }

    /**按bitmap高度缩放图片*/
    private void drawScaledBitmap(Bitmap bitmapMask) {
        Canvas canvas = new Canvas(bitmapMask);

        final Rect dst = getBounds();
        // Scales the bitmap so its height fills the bounds height. With bounds of 300x60 and a
        // 400x40 image, scale is 1.5 and the scaled width of 600 exceeds 300, so only the left
        // 200x40 of the source is drawn. A 100x40 image is instead stretched to 200 units wide,
        // which fills 300 pixels.
        float scale = dst.height() * 1.0f / bitmap.getHeight();
        canvas.scale(scale, scale);
        float w = scale * this.bitmap.getWidth();
        Rect src = w > dst.width() ? new Rect(0, 0, Math.round(dst.width() / scale), this.bitmap.getHeight()) : new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        RectF dstF = new RectF(0, 0, dst.width() / scale, this.bitmap.getHeight());
        canvas.drawBitmap(this.bitmap, src, dstF, paint);
    }

    private void updateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateSelf();
    }

    /**
     * 创建用于裁切图片圆角的path
     *
     * @return Path
     */
    private Path createClipPath() {
        Rect rect = getBounds();
        Path path = new Path();
        float width = rect.width();
        float height = rect.height();
        float around = height / 2;
        // Only the top-right and bottom-right corners are rounded, each by half the height, which
        // gives a semicircular right end.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{0, 0, around, around, around, around, 0, 0}, Path.Direction.CW);
        path.close();
        return path;
    }

    @Override
    public void setAlpha(int alpha) {
        // Applies to the fill paint only; the border's own paint is unaffected.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Draws a text string as a row of images, one for each character that ImageTextRes maps. Unmapped
 * characters are skipped. The images are loaded and sized once in the constructor, either at their
 * own size or scaled to a fixed height. draw then stamps them left to right, separated by spacing.
 */
package com.cq.res.lib.drawable.number;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.utils.ViewUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 图文混合的Drawable，用来显示图片，可配置高度、间距
 *
 */
public class ImageTextDrawable extends Drawable {

    public int height;
    public int spacing;
    public final String text;
    public final ImageTextRes res;
    /**
     * Filled once by the constructor. Changing height or spacing afterwards does not resize bounds
     * that were already set.
     */
    public List<Drawable> drawables = new LinkedList<>();
    public final Paint paint;

    /**
     * 构造函数
     *
     * @param res     图片资源映射
     * @param text    要显示的文字
     * @param height  显示的高度，单位像素
     * @param spacing 图片间距，单位像素
     */
    public ImageTextDrawable(ImageTextRes res, String text, int height, int spacing) {
        this.height = height;
        this.res = res;
        this.text = text;
        this.spacing = spacing;
        paint = new Paint();
        paint.setAntiAlias(true);
        loadDrawables();
    }

    // 加载文字对应的Drawable
    public final void loadDrawables() {
        // Characters with no mapping, or whose resource gives no drawable, leave no gap, so the
        // remaining images close up.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Integer resId = res.getResId(c);
            if (resId != null) {
                Drawable d = ContextCompat.getDrawable(AppExtKt.appContext, resId);
                if (d != null) {
                    int orgW = d.getIntrinsicWidth();
                    int orgH = d.getIntrinsicHeight();
                    if (height == 0) {
                        // 没有指定高度，直接调整到原始大小
                        d.setBounds(0, 0, orgW, orgH);
                    } else {
                        // 指定了高度，根据宽高比等比例缩放图片
                        d.setBounds(0, 0, ViewUtil.getScaledWidth(height, orgW, orgH), height);
                    }
                    drawables.add(d);
                }
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The canvas is shifted for each image and then restored, so the caller's canvas state is
        // not changed.
        int saveCount = canvas.save();
        for (int i = 0; i < drawables.size(); i++) {
            Drawable d = drawables.get(i);
            d.draw(canvas);
            // Each image is drawn at its own origin and the canvas then moves by its width plus
            // spacing. For example, widths 10 and 12 with spacing 2 put the second image at x =
            // 12.
            canvas.translate(d.getBounds().width() + spacing, 0);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        for (Drawable d : drawables) {
            // mutate gives this drawable its own state, so the alpha does not spread to other
            // users of the same resource.
            d.mutate().setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        for (Drawable d : drawables) {
            d.mutate().setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        if (height != 0) {
            return height;
        }
        if (drawables.isEmpty()) {
            return 0;
        }
        // Without a fixed height, the first image's height is used as the height of the whole row.
        return drawables.get(0).getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        // This is the sum of the image widths plus the spacing between them.
        int width = 0;
        for (Drawable d : drawables) {
            width += d.getBounds().width();
        }
        if (drawables.size() > 1) {
            width += spacing * (drawables.size() - 1);
        }
        // For widths 10 and 12 with spacing 2, the result is 10 + 12 + 2 = 24. A single image adds
        // no spacing, and an empty row gives 0.
        return width;
    }
}

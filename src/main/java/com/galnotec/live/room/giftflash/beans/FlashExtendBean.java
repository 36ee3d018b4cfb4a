/*
 * Fills one replaceable slot, named by svgaKey, of an SVGA animation entity with either an image
 * fetched from a URL with rounded corners or styled text cropped to a display capacity. apply
 * picks the path from type. The image path is asynchronous: the entity is updated later from the
 * loader callback. The text path builds a centred TextPaint and sets the text at once. The nested
 * TextStyle and ImgStyle turn missing or invalid settings into defaults.
 */
package com.galnotec.live.room.giftflash.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.cq.library.logger.XLog;
import com.cq.library.utils.BitmapExKt;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.galnotec.live.app.IKeeper;

public class FlashExtendBean implements IKeeper {
    private static final String TAG = "FlashExtendBean";

    private int type;// 类型 1=图片 2=文字
    private TextStyle textStyle;
    private ImgStyle imgStyle;
    private String content;// 图片地址/文本内容
    private String svgaKey;// 替换的模块名

    /**
     * 将信息应用到实体类上
     *
     * @param ctx    上下文
     * @param entity 特效实体类
     */
    public void apply(@NonNull Context ctx, @NonNull SVGADynamicEntity entity) {
        // Any type other than 1 or 2 falls through with no default, so the entity is left
        // unchanged.
        switch (type) {
            case 1:// 图片
                applyImg(ctx, entity);
                break;
            case 2:// 文字
                applyText(entity);
                break;
        }
    }

    private void applyImg(Context ctx, SVGADynamicEntity entity) {
        final ImgStyle style = this.imgStyle;
        final String url = this.content;
        final String key = this.svgaKey;
        // A missing style or URL skips the slot silently.
        if (style == null || url == null) {
            return;
        }
        // Fields are read into locals before the request, so the callback uses the values present
        // when the request was made.
        ImageLoader.getInstance().request(ctx, ImageConfig.create(url, new ImageConfig.Listener() {

            @Override
            public void onSuccess(Drawable resource) {
                Bitmap bitmap = BitmapExKt.drawableToBitmap(resource);
                // The rate is a fraction of the shorter side, so the corners follow the loaded
                // bitmap's real size: style 100x80 with round 20 gives 0.25, and a 200x160 bitmap
                // then gets a 40px radius.
                float roundPixel = ImgStyle.roundRateOf(style)
                        * Math.min(bitmap.getWidth(), bitmap.getHeight());
                entity.setDynamicImage(BitmapExKt.roundCorners(bitmap, roundPixel), key);
            }

            @Override
            public void onError(Exception e) {
                // Failures are only logged, and the slot keeps whatever the entity already had.
                if (e != null) XLog.logDebugTagged(TAG, e.getMessage());
            }
        }));
    }

    private void applyText(@NonNull SVGADynamicEntity entity) {
        TextStyle style = this.textStyle;
        String content = this.content;
        if (style == null || content == null) {
            return;
        }
        TextPaint paint = new TextPaint();
        paint.setColor(TextStyle.getColorValue(style));
        paint.setTextSize(style.getSize());
        paint.setFakeBoldText(TextStyle.isBold(style));
        paint.setTextAlign(Paint.Align.CENTER);
        // Any bidi marks added here count as one unit each in formatText's capacity.
        content = BidiFormatter.getInstance().unicodeWrap(content, TextDirectionHeuristics.LTR);
        // 按显示容量裁剪文本
        content = TextStyle.formatText(content, style.getShowNumber());
        entity.setDynamicText(content, paint, this.svgaKey);
    }

    public static class TextStyle implements IKeeper {
        private String color;
        private boolean bold;
        private int size;
        private int showNumber;

        public static boolean isBold(TextStyle style) {
            return style.bold;
        }

        public static int getColorValue(TextStyle style) {
            return style.getColor();
        }

        /**
         * Any parse failure, including a null string, falls back to opaque white.
         */
        private int getColor() {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                return 0xFFFFFFFF;
            }
        }

        public int getShowNumber() {
            return Math.max(showNumber, 1);
        }

        public float getSize() {
            // TextPaint takes this in pixels; zero or negative becomes 24.
            return size <= 0 ? 24 : size;
        }

        /**
         * Characters in the isChinese range count 2 units and all others 1. The loop keeps the
         * prefix up to the first character that reaches capacity. If more text was cut and
         * capacity is above 4, trailing characters are popped until "..." (3 units) fits. For
         * capacity 5, "abcdefg" stops at e (5 units, not last), then pops e, d and c and returns
         * "ab...".
         */
        public static String formatText(String origin, int srcCapacity) {
            // 最大容量
            int maxCapacity = srcCapacity;
            // 总长度
            int wholeLength = origin.length();
            StringBuilder text = new StringBuilder();
            // 当前容量
            int capacity = 0;
            boolean isOverrun = false;// 是否超过了容量

            for (int i = 0; i < wholeLength; ++i) {// 逐一计算字符容量
                char c = origin.charAt(i);
                text.append(c);
                capacity += isChinese(c) ? 2 : 1;
                // The character that reaches capacity is already appended, so a 2-unit character
                // can overshoot by one when no ellipsis follows.
                if (capacity >= maxCapacity) {
                    // 容量不够了，得看一下是不是最后一个字符，且最后一个字符容量刚好已被全部使用完
                    isOverrun = !(i == wholeLength - 1 && capacity <= maxCapacity);
                    break;
                }
            }

            final String ensign = "...";// 结束符号
            if (isOverrun && maxCapacity > 4) {// 如果要截断且最大容量大于4才截断
                capacity += 3;// 假装结束符号已在原始字符串中

                while (capacity > maxCapacity) {// 弹出最后一个字符，直到容纳下结束符号
                    int index = text.length() - 1;
                    char c = text.charAt(index);
                    capacity -= isChinese(c) ? 2 : 1;
                    text.deleteCharAt(index);
                }
                text.append(ensign);// 加上结束符号
            }
            return text.toString();
        }

        public static boolean isChinese(char c) {
            // Only the basic CJK Unified Ideographs range counts double; CJK punctuation and
            // fullwidth forms count as 1.
            return c >= '\u4e00' && c <= '\u9fa5';
        }

    }

    public static class ImgStyle implements IKeeper {
        private int width;
        private int height;
        private int round;// 圆角大小/px

        public static float roundRateOf(ImgStyle style) {
            return style.getRoundRate();
        }

        /**
         * Converts the pixel radius into a fraction of the shorter configured side, capped at 0.5.
         * Width 100, height 60 and round 40 give 40/60, about 0.67, which is capped to 0.5. A zero
         * or negative side gives 0, meaning no rounding.
         */
        private float getRoundRate() {
            int fixSize = Math.min(width, height);
            if (fixSize <= 0) return 0;
            return Math.min(round * 1.F / fixSize, 0.5F);
        }
    }
}

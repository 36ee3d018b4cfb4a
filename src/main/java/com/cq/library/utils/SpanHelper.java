/*
 * Assembles styled text into one SpannableStringBuilder through chained calls. Plain appends go
 * straight into the shared builder and record where the newest piece starts, so color, size and
 * style cover from that point to the end. For spans over a separate piece, newSpan creates an
 * inner Builder holding its own text. Its commit appends that text, with its spans, to the outer
 * builder and hands back the SpanHelper so chaining continues. Images are added as one placeholder
 * character carrying an image span sized from the drawable.
 */
package com.cq.library.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.res.ResourcesCompat;

import com.cq.lib.appcompat.AppExtKt;

/**
 *  <b>字符串处理工具
 */
public class SpanHelper implements ISpanHelper {

    /*******************************************************/
    /*<editor-fold desc="字符串构建器      Builder">*/
    public class Builder implements ISpanHelper {
        /**
         * Private text of this piece; nothing reaches the outer builder until commit appends it.
         */
        public final SpannableStringBuilder text;

        /* Start of the last piece added by appendText; setColor/setSize/setStyle cover it. */
        private int pieceStart;

        public Builder(CharSequence text) {
            // A null piece becomes empty, so the SpannableStringBuilder constructor always gets a
            // value.
            if (text == null) text = "";
            this.text = new SpannableStringBuilder(text);
        }

        /*提交并进入下一步*/
        public SpanHelper commit() {
            // Because Builder is an inner class, this appends into the SpanHelper that created it,
            // and spans already set on text are copied along. Committing the same Builder twice
            // appends its text twice.
            SpanHelper.this.builder.append(text);
            return SpanHelper.this;
        }

        public SpannableStringBuilder commitBuilder() {
            commit();
            return SpanHelper.this.getBuilder();
        }

        public SpanHelper commitAndAppendImage(int resId) {
            return commit().appendImage(resId);
        }

        public SpanHelper commitAndAppendImageSized(int resId, int height) {
            return commit().appendImageSized(resId, height);
        }

        public SpanHelper commitAndAppend(CharSequence csq) {
            commit();
            return SpanHelper.this.append(csq);
        }

        public Builder commitAndNewSpan(CharSequence csq) {
            commit();
            return SpanHelper.this.newSpan(csq);
        }

        public Builder clickable(ClickableSpan clickableSpan) {
            // Covers only the text present now. EXCLUSIVE_EXCLUSIVE keeps pieces added later by
            // appendText outside this span, and the same holds for color, textSize and style.
            text.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /*宽高只给一个时按图片比例计算另一个，都不给时使用图片原始尺寸*/
        public final Builder image(Drawable drawable, int w, int h) {
            int outH = drawable.getIntrinsicHeight();
            int outW = drawable.getIntrinsicWidth();
            // Example: a 40x20 drawable with w=80, h=0 gives h=80*20/40=40, and integer division
            // drops any remainder. When both values are positive they are used unchanged.
            if (w > 0 && h <= 0) {
                h = w * outH / outW;
            } else if (w <= 0 && h > 0) {
                w = h * outW / outH;
            } else if (w <= 0 && h <= 0) {
                w = outW;
                h = outH;
            }
            // The bounds fix the size at which the image span draws.
            drawable.setBounds(0, 0, w, h);

            CenterImageSpan imgSpan = new CenterImageSpan(drawable);
            // Spans the whole piece; with the single placeholder used by appendImage, the image
            // replaces exactly that character.
            text.setSpan(imgSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder color(int color) {
            text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder textSize(int dp) {
            // The dp value goes through AppExtKt.dipToPx and the result is used as a pixel size,
            // unlike setSize, which lets AbsoluteSizeSpan do the conversion.
            text.setSpan(new AbsoluteSizeSpan(AppExtKt.dipToPx(AppExtKt.appContext, dp)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder style(int style) {
            text.setSpan(new StyleSpan(style), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder appendText(CharSequence csq) {
            // Remember where the new piece starts so that setColor, setSize and setStyle can cover
            // just it.
            pieceStart = text.length();
            text.append(csq);
            return this;
        }

        public Builder setColor(int color) {
            return setPieceSpan(new ForegroundColorSpan(color));
        }

        /* size in dp */
        public Builder setSize(int dp) {
            return setPieceSpan(new AbsoluteSizeSpan(dp, true));
        }

        public Builder setStyle(int style) {
            return setPieceSpan(new StyleSpan(style));
        }

        private Builder setPieceSpan(Object span) {
            // Covers from pieceStart to the end, so text appended after a setter is not styled by
            // it. If appendText was never called, pieceStart is 0 and the whole piece is covered.
            text.setSpan(span, pieceStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder build() {
            // Commits into the outer SpanHelper and returns its builder, not this piece's own
            // text.
            return commitBuilder();
        }

    }
    /*</editor-fold>********************************/
    /********************************************************/

    public final SpannableStringBuilder builder;

    /* Start of the last appended piece: color/size/style apply from here to the end. */
    private int pieceStart;

    public SpanHelper(SpannableStringBuilder builder) {
        // The builder is used as given and changed in place; pieceStart starts at 0, so styling
        // before any append covers all of its text.
        this.builder = builder;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    public static SpanHelper empty() {
        return new SpanHelper(new SpannableStringBuilder(""));
    }

    public static SpanHelper create() {
        return empty();
    }

    public static SpanHelper obtain() {
        return empty();
    }

    public static SpanHelper builder() {
        return empty();
    }

    public static SpanHelper begin(CharSequence text) {
        // append sets pieceStart to 0 here, so a following color, size or style covers the given
        // text.
        return empty().append(text);
    }

    public static SpanHelper of(CharSequence text) {
        // Wraps the text directly instead of appending it; pieceStart stays 0, so styles apply to
        // the whole initial text.
        return new SpanHelper(new SpannableStringBuilder(text));
    }

    /*******************************************************/
    /*<editor-fold desc="针对SpannableStringBuilder的操作">*/

    /*图片以对象替换字符占位*/
    public SpanHelper appendImage(int resId) {
        Drawable d = ResourcesCompat.getDrawable(AppExtKt.appContext.getResources(), resId, null);
        // The object replacement character stands in for the image, and -1, -1 keeps the
        // drawable's intrinsic size. commit does not move this helper's pieceStart, so a color,
        // size or style called next still starts at the previous piece.
        newSpan("\ufffc").image(d, -1, -1).commit();
        return this;
    }

    public SpanHelper appendImageSized(int resId, int dp) {
        Drawable d = ResourcesCompat.getDrawable(AppExtKt.appContext.getResources(), resId, null);
        // The value is passed as h, so it becomes the bound height in pixels and the width follows
        // the drawable's aspect ratio.
        newSpan("\ufffc").image(d, -1, dp).commit();
        return this;
    }

    public SpanHelper append(CharSequence csq) {
        // Record the start before appending; the setters below style from here to the end.
        pieceStart = getBuilder().length();
        getBuilder().append(csq);
        return this;
    }

    public SpanHelper text(CharSequence csq) {
        return append(csq);
    }

    public SpanHelper appendSpan(CharSequence csq) {
        return append(csq);
    }

    public SpanHelper add(Object value) {
        // String.valueOf turns null into the text "null" rather than failing.
        return append(String.valueOf(value));
    }

    public SpanHelper image(int resId) {
        // appendImage leaves pieceStart where it was, so it is reset to the image's position. This
        // lets the next color, size or style apply to the image character.
        int start = getBuilder().length();
        appendImage(resId);
        pieceStart = start;
        return this;
    }

    public SpanHelper color(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanHelper foregroundColor(int color) {
        return color(color);
    }

    public SpanHelper setForegroundColor(int color) {
        return color(color);
    }

    /* size in dp */
    public SpanHelper size(int dp) {
        // true tells AbsoluteSizeSpan that the value is in dp.
        return setSpan(new AbsoluteSizeSpan(dp, true));
    }

    public SpanHelper style(int style) {
        return setSpan(new StyleSpan(style));
    }

    public SpanHelper setTextStyle(int style) {
        return style(style);
    }

    private SpanHelper setSpan(Object span) {
        // Spans pieceStart to the current end; two setters called in a row stack both spans on the
        // same range.
        getBuilder().setSpan(span, pieceStart, getBuilder().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        // Returns the live builder, not a copy; later appends through this helper still change it.
        return getBuilder();
    }

    public SpannableStringBuilder toSpannable() {
        return getBuilder();
    }

    /*</editor-fold>********************************/
    /********************************************************/
    /*******************************************************/
    /*<editor-fold desc="针对Builder的操作">*/
    public Builder newSpan(CharSequence text) {
        // Each call creates a fresh piece tied to this helper, and the piece is lost unless
        // committed.
        return new Builder(text);
    }

    /*</editor-fold>********************************/
    /********************************************************/

    public static class Style {

    }
}

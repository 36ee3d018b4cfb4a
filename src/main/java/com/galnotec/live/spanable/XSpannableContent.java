/*
 * Builds a styled character sequence from a list of Item objects, each of which produces its own
 * text or image spans. The constructor appends every item's content at once, after handing each
 * item the shared IconCall, and puts a space on either side of an image item. The static helpers
 * create coloured, sized or bold text spans and image spans from resources or URLs. A resource
 * lookup that fails yields an empty string. Item subclasses reach these helpers through their own
 * wrapper methods.
 */
package com.galnotec.live.spanable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.android.frame.ui.NBDrawable;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.CenterImageSpan;

import java.util.List;

public class XSpannableContent extends SpannableStringBuilder {
    public final IconCall iconCall;
    /**
     * An untyped list that is cast to Item on read, so any element of another type throws
     * ClassCastException during construction. Null elements add no content.
     */
    public final List items;

    public static XSpannableContent create(List items) {
        return create(items, null);
    }

    public static XSpannableContent create(List items, IconCall iconCall) {
        return new XSpannableContent(items, iconCall);
    }

    public XSpannableContent(List items, IconCall iconCall) {
        this.items = items;
        this.iconCall = iconCall;
        // The content is appended from the constructor, so it is fixed at creation; later changes
        // to items do not change the text.
        appendItems();
    }

    public final void appendItems() {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            // Example: text, image, text yields text, space, image, space, text, while two
            // adjacent text items get no separator. A null item adds no content, but a space is
            // still added when the item before it is an image.
            if (i > 0) {
                Item before = getItemBefore(i);
                if (before != null && before.isImage() || item != null && item.isImage()) {
                    append(" ");
                }
            }
            if (item != null) {
                // The callback is set before content() runs, so an item can use it while building
                // its spans.
                item.setIconCall(iconCall);
                append(item.content());
            }
        }
    }

    public final Item getItemBefore(int i) {
        int index = i - 1;
        // Returns null instead of throwing when the index is out of range; appendItems calls this
        // only for i of 1 or more.
        if (index < items.size() && index > -1) {
            return (Item) items.get(index);
        }
        return null;
    }


    public static SpannableString createImageSpan(int resId) {
        // U+FFFC reserves one character for the image, and the bounds use the drawable's own
        // intrinsic size.
        SpannableString imgStr = new SpannableString("\uFFFC");
        Drawable drawable = getDrawableSafe(AppExtKt.appContext, resId);
        // A missing drawable gives an empty string, so the item adds nothing at all rather than a
        // blank placeholder.
        if (drawable == null) {
            return new SpannableString("");
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new CenterImageSpan(drawable);
        imgStr.setSpan(span, 0, imgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgStr;
    }

    public static SpannableString createSizedImageSpan(int resId, int width, int height) {
        SpannableString imgStr = new SpannableString("\uFFFC");
        Drawable drawable = getDrawableSafe(AppExtKt.appContext, resId);
        if (drawable == null) {
            return new SpannableString("");
        }
        drawable.setBounds(0, 0, width, height);
        ImageSpan span = new CenterImageSpan(drawable);
        imgStr.setSpan(span, 0, imgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgStr;
    }

    /**
     * No null fallback here: NBDrawable is built straight from the URL, and the bounds set the
     * display size.
     */
    public static SpannableString createUrlImageSpan(String url, int width, int height) {
        SpannableString imgStr = new SpannableString("\uFFFC");
        NBDrawable drawable = new NBDrawable(AppExtKt.appContext, url);
        drawable.setBounds(0, 0, width, height);
        ImageSpan span = new CenterImageSpan(drawable);
        imgStr.setSpan(span, 0, imgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgStr;
    }

    public static SpannableString createImageSpanByHeight(int resId, int height) {
        SpannableString imgStr = new SpannableString("\uFFFC");
        Drawable drawable = getDrawableSafe(AppExtKt.appContext, resId);
        if (drawable == null) {
            return new SpannableString("");
        }
        // Keeps the aspect ratio: a 40×20 drawable at height 30 gives (30/20)×40 = 60 wide. The
        // 1.0f forces float division, so the ratio is not truncated to an integer.
        int proportionalWidth = (int) ((height * 1.0f / drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth());
        drawable.setBounds(0, 0, proportionalWidth, height);
        ImageSpan span = new CenterImageSpan(drawable);
        imgStr.setSpan(span, 0, imgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgStr;
    }

    /**
     * Returns null when resId is 0 and when the lookup throws, for example on an unknown resource
     * ID; the callers above treat null as "draw nothing".
     */
    public static Drawable getDrawableSafe(Context context, int resId) {
        Drawable drawable = null;
        if (resId != 0) {
            try {
                drawable = ContextCompat.getDrawable(context, resId);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    public static SpannableString createColoredText(String text, String color, int textSize) {
        SpannableString spannableString = new SpannableString(text);
        // Colour is applied across the whole text only when non-empty. parseColor accepts forms
        // such as #RRGGBB and throws on a string it cannot parse.
        if (!TextUtils.isEmpty(color)) {
            int parseColor = Color.parseColor(color);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(parseColor);
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString createStyledText(String text, String color, int textSize, boolean bold) {
        SpannableString spannableString = new SpannableString(text);
        if (!TextUtils.isEmpty(color)) {
            int parseColor = Color.parseColor(color);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(parseColor);
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSize > 0) {
            // The size is in dp because the second AbsoluteSizeSpan argument is true; zero or a
            // negative value keeps the inherited size.
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Subclasses supply content() and isImage(). isImage drives the spacing rule in appendItems,
     * so an image subclass must return true to get separating spaces.
     */
    public static abstract class Item {
        /**
         * Set by appendItems before content() is called; it is null when the content was created
         * without an IconCall.
         */
        protected IconCall call;

        public abstract CharSequence content();

        public abstract boolean isImage();

        public void setIconCall(IconCall call) {
            this.call = call;
        }

        public SpannableString image(int resId) {
            return createImageSpan(resId);
        }

        /**
         * Fixes the height and derives the width proportionally, unlike image(resId, width,
         * height), which takes both dimensions as given.
         */
        public SpannableString imageH(int resId, int height) {
            return createImageSpanByHeight(resId, height);
        }

        public SpannableString image(int resId, int width, int height) {
            return createSizedImageSpan(resId, width, height);
        }

        public SpannableString image(String url, int width, int height) {
            return createUrlImageSpan(url, width, height);
        }

        public SpannableString text(String text, String color, int textSize) {
            return createColoredText(text, color, textSize);
        }

        public SpannableString text(String text, String color, int textSize, boolean bold) {
            return createStyledText(text, color, textSize, bold);
        }
    }
}

/*
 * Holds one sub-activity marquee entry: a list of text or icon items plus a style config.
 * XSpannableContent turns the item list into a styled CharSequence, and can optionally route icons
 * to a callback. The style config supplies the icon URL and either an image-backed background or a
 * plain bordered shape. Each TextContent renders itself according to its type code.
 */
package com.galnotec.live.room.floatlevel.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.CenterImageSpan;
import com.cq.library.utils.StringExKt;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.galnotec.census.INewAnnMsg;
import com.galnotec.live.app.IKeeper;
import com.galnotec.live.spanable.IconCall;
import com.galnotec.live.spanable.XSpannableContent;

import java.util.List;

/**
 * 子活动跑马灯相关
 */

public class ActivityFloatBean extends INewAnnMsg.Impl implements IKeeper {

    /**子活动跑马灯内容**/
    private List<TextContent> list;
    /**
     * When this is null, getIconUrl returns an empty string and both getBackground methods return
     * null.
     */
    private StyleConfig styleConfig;
    private String shortUrl;

    public String getIconUrl() {
        return styleConfig == null ? "" : styleConfig.iconUrl;
    }

    public CharSequence getShowContent() {
        return list == null ? "" : XSpannableContent.create(list);
    }

    /**
     * A null list yields an empty string. The callback is passed through so that icon items can be
     * reported to it instead of being embedded.
     */
    public CharSequence getIconContent(IconCall callBack) {
        return list == null ? "" : XSpannableContent.create(list, callBack);
    }

    public String getShortUrl() {
        return shortUrl;
    }

    /**
     * Returns the drawable immediately. Its image loads asynchronously, and nothing is drawn until
     * the image arrives.
     */
    public Drawable getBackground(Context context) {
        if (styleConfig == null) {
            return null;
        }

        ActivityFloatBgDrawable bgDrawable = new ActivityFloatBgDrawable();
        bgDrawable.loadBackground(context, styleConfig.backgroundUrl, styleConfig.getBorderColor());
        return bgDrawable;
    }

    /**纯用作控制背景*/
    public Drawable getBackground() {
        if (styleConfig == null) {
            return null;
        }
        // Radii run top-left, top-right, bottom-right, bottom-left as x/y pairs, so only the right
        // corners get the 15dp rounding. The stroke is 1dp in the border color.
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setStroke(AppExtKt.dipToPx(AppExtKt.appContext, 1.0F), styleConfig.getBorderColor());
        float around = AppExtKt.dipToPx(AppExtKt.appContext, 15.0F);
        bgDrawable.setCornerRadii(new float[]{0, 0, around, around, around, around, 0, 0});
        return bgDrawable;
    }

    /**样式配置*/
    public static class StyleConfig implements IKeeper {
        /**边框颜色*/
        private String borldColor;
        /**子活动 图标url**/
        private String iconUrl;
        /**子活动 背景*/
        private String backgroundUrl;

        /**
         * Null or empty text gives 0, which is fully transparent. Any other value goes through
         * Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
         */
        public int getBorderColor() {
            return TextUtils.isEmpty(borldColor) ? 0 : Color.parseColor(borldColor);
        }
    }

    /**跑马灯内容*/
    public static class TextContent extends XSpannableContent.Item implements IKeeper {
        /**文本内容*/
        private String content;
        /**文字颜色*/
        private String color;
        /**字体大小*/
        private int size;

        /**
         * 1:文本 <br/>
         * 2:礼物ID <br/>
         * 3:vip <br/>
         * 4:用户等级 <br/>
         * 6:图片 <br/>
         */
        private int type;

        /**
         * 15dp converted to pixels, computed once at class load. It is used as both the width and
         * height of image items.
         */
        private final static int ImageHeight = AppExtKt.dipToPx(AppExtKt.appContext, 15.0F);

        @Override
        public boolean isImage() {
            // Every type other than 1 counts as an image, including unknown codes.
            return type != 1;
        }

        @Override
        public CharSequence content() {
            // When the item's call callback is set, types 2, 3 and 6 hand their icon to it and
            // return an empty string. Type 4 does this only when a level drawable exists. Unknown
            // types and a missing level drawable also return an empty string.
            switch (type) {
                case 1:
                    return text(content, color, size);
                case 2:
                    // 礼物
                    String imageUrl = ImageUrlConstants.getGiftImageUrl(StringExKt.toIntOrDefault(content, 0));
                    if (call != null) {
                        call.onIconCall(imageUrl);
                    } else {
                        return image(imageUrl, ImageHeight, ImageHeight);
                    }
                    break;
                case 3:
                    // VIP
                    int vipResource = NobleLevel.getNobleLevelResource(StringExKt.toIntOrDefault(content, 0));
                    if (call != null) {
                        call.onIconCall(vipResource);
                    } else {
                        return imageH(vipResource, ImageHeight);
                    }
                    break;
                case 4:
                    // 等级
                    Drawable userLevelDrawable = UserLevel.getLevelDrawable(StringExKt.toIntOrDefault(content, 0));
                    if (call != null && userLevelDrawable != null) {
                        call.onIconCall(userLevelDrawable);
                    } else if (userLevelDrawable != null) {
                        // A single placeholder character carries a CenterImageSpan, which draws
                        // the level drawable in its place.
                        CharSequence s = SpannableString.valueOf("\uFFFC");
                        SpannableString ss = s instanceof SpannableString
                                ? (SpannableString) s
                                : SpannableString.valueOf(s);
                        CenterImageSpan imageSpan = new CenterImageSpan(userLevelDrawable);
                        ss.setSpan(imageSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        return ss;
                    }
                    break;
                case 6:
                    if (call != null) {
                        call.onIconCall(content);
                    } else {
                        return image(content, ImageHeight, ImageHeight);
                    }
                    break;
            }
            return "";
        }
    }
}

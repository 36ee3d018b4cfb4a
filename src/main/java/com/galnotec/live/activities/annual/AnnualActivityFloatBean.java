/*
 * Describes a floating annual-activity message. It holds typed TextContent items that
 * XSpannableContent joins into one CharSequence, a link, and a StyleConfig whose border colour
 * shapes the background and whose icon URL is exposed. It also inherits the uuid and type code
 * from INewAnnMsg.Impl.
 */
package com.galnotec.live.activities.annual;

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

public class AnnualActivityFloatBean extends INewAnnMsg.Impl implements IKeeper {

    /**
     * Renders one item by its type. Type 1 is styled text. Type 2 is a gift image looked up by a
     * numeric id. Type 6 is an image whose URL is the content itself. Type 3 is a noble level
     * resource, and type 4 is a user level drawable. Other types give "". When call is set, image
     * types hand the icon to it and return "" instead of embedding it.
     */
    public static class TextContent extends XSpannableContent.Item implements IKeeper {

        /**
         * Square icon size of 15dp, computed once when the class loads, from the application
         * context.
         */
        private static final int ImageHeight = AppExtKt.dipToPx(AppExtKt.appContext, 15);

        private int type;
        private int size;
        private String content;
        private String color;

        @Override
        public boolean isImage() {
            // True for every type but 1, including unknown types that render as "".
            return type != 1;
        }

        @Override
        public CharSequence content() {
            switch (type){
                case 1:
                    return text(content, color, size);
                case 2:
                    // Content that is not a number falls back to 0, so "abc" asks for the gift
                    // image of id 0.
                    String url = ImageUrlConstants.getGiftImageUrl(StringExKt.toIntOrDefault(content, 0));
                    if (call != null) {
                        call.onIconCall(url);
                        return "";
                    }
                    return image(url, ImageHeight, ImageHeight);
                case 6:
                    if (call != null) {
                        call.onIconCall(content);
                        return "";
                    }
                    return image(content, ImageHeight, ImageHeight);
                case 3:
                    int res = NobleLevel.getNobleLevelResource(StringExKt.toIntOrDefault(content, 0));
                    if (call != null) {
                        call.onIconCall(res);
                        return "";
                    }
                    return imageH(res, ImageHeight);
                case 4:
                    Drawable drawable = UserLevel.getLevelDrawable(StringExKt.toIntOrDefault(content, 0));
                    // A missing level drawable gives "" before call is checked, so the callback is
                    // not invoked.
                    if (drawable == null) {
                        return "";
                    }
                    if (call != null) {
                        call.onIconCall(drawable);
                        return "";
                    }
                    // A single object-replacement character that the CenterImageSpan draws over,
                    // with the span covering exactly that one character.
                    SpannableString span = new SpannableString("\uFFFC");
                    span.setSpan(new CenterImageSpan(drawable), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return span;
            }
            return "";
        }
    }

    public static class StyleConfig implements IKeeper {

        // region 内容样式配置

        private String backgroundUrl;
        private String borldColor;
        private String iconUrl;

        public int getBorderColor(){
            // Null or empty gives transparent; otherwise Color.parseColor converts it, so
            // "#FF0000" gives opaque red, and an unparseable string throws
            // IllegalArgumentException.
            if (TextUtils.isEmpty(borldColor)){
                return Color.TRANSPARENT;
            }
            return Color.parseColor(borldColor);
        }

        public static String getIconUrl2(StyleConfig status){
            return status.iconUrl;
        }
        // endregion
    }

    // 内容
    private List<TextContent> list;
    private String shortUrl;
    private StyleConfig styleConfig;

    public AnnualActivityFloatBean(){
    }

    //region 视图部分

    public String getIconUrl(){
        // Without a style config this gives "". With one it can still be null when iconUrl was
        // absent.
        if (styleConfig == null){
            return "";
        }
        return StyleConfig.getIconUrl2(styleConfig);
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public CharSequence getShowContent() {
        // With no items the content is empty rather than null.
        if (list == null){
            return "";
        }
        return XSpannableContent.create(list);
    }

    public CharSequence getIconContent(IconCall call) {
        if (list == null){
            return "";
        }
        return XSpannableContent.create(list, call);
    }

    public Drawable getBackground() {
        // Without a style config there is no background at all.
        if (styleConfig == null){
            return null;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // A 1dp border in the configured colour, which is invisible when none was given. No fill
        // colour is set.
        gradientDrawable.setStroke(AppExtKt.dipToPx(AppExtKt.appContext, 1), styleConfig.getBorderColor());
        float radius = AppExtKt.dipToPx(AppExtKt.appContext, 15);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // left corners stay square and the right corners round by 15dp.
        gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});

        return gradientDrawable;
    }

    //endregion
}

/*
 * Chat message entity whose special styling arrives as a nested SpecialImgBean. Each ChatMsg
 * getter checks the map for null and then reads through static accessors on the nested beans. The
 * custom background URLs are returned only when specialLevel is 6, while the corner images, the
 * colour background and the foreground ignore the level. BgBean turns its colour strings into a
 * rounded gradient drawable; CustomBgBean only carries URLs.
 */
package com.galnotec.live.room.chat.chatbean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.cq.lib.appcompat.AppExtKt;
import com.dorraro.base.bottom.chat.input.ChatTextFilter;
import com.galnotec.live.app.WboBean;
import com.galnotec.live.room.optimization.config.bean.BaseMsg;
import com.galnotec.live.room.userbean.UserRoomInfo;

/**
 * 聊天内容实体类
 */

public class ChatMsg extends BaseMsg {

    private long time;
    private String msg;
    /**
     * 骑士旅行参数
     */
    private int buttonType;
    private String button;

    private int playFlag;
    private UserRoomInfo user;

    /**
     * 特殊背景 聊天时的背景特殊处理
     */
    private SpecialImgBean specialImgMap;

    private long bgId;

    private int specialLevel;

    public long getBgId() {
        return bgId;
    }

    public int getButtonType() {
        return buttonType;
    }

    /**
     * Returns null unless the map exists, specialLevel is exactly 6, and customBg is present. The
     * same three checks guard getCustomStartUrl and getNinePatchUrl.
     */
    public String getCustomRepUrl() {
        if (specialImgMap == null) return null;
        if (specialLevel != 6) return null;
        CustomBgBean bean = SpecialImgBean.getCustomBg(specialImgMap);
        if (bean == null) return null;
        return CustomBgBean.getRepeaterUrl(bean);
    }

    public String getCustomStartUrl() {
        if (specialImgMap == null) return null;
        if (specialLevel != 6) return null;
        CustomBgBean bean = SpecialImgBean.getCustomBg(specialImgMap);
        if (bean == null) return null;
        return CustomBgBean.getStartUrl(bean);
    }

    /**
     * The stored text is converted to full-width symbols on every call, and the raw msg field is
     * left unchanged.
     */
    public String getMsg() {
        return ChatTextFilter.toFullWidthSymbols(msg);
    }

    public String getNinePatchUrl() {
        if (specialImgMap == null) return null;
        if (specialLevel != 6) return null;
        CustomBgBean bean = SpecialImgBean.getCustomBg(specialImgMap);
        if (bean == null) return null;
        return CustomBgBean.getBgUrl(bean);
    }

    public int getPlayFlag() {
        return playFlag;
    }

    /**
     * Builds a new drawable on each call. It is null when the map or bg is missing, or when any of
     * bg's three colours is empty.
     */
    public Drawable getSpecialBackground() {
        if (specialImgMap == null) return null;
        BgBean bean = SpecialImgBean.getBg(specialImgMap);
        if (bean == null) return null;
        return bean.drawable();
    }

    public String getSpecialForeground() {
        // bg is looked up twice, once to check for null and once to read fg.
        if (specialImgMap == null || SpecialImgBean.getBg(specialImgMap) == null) return null;
        return BgBean.getFg(SpecialImgBean.getBg(specialImgMap));
    }

    public String getSpecialLeftBottomUrl() {
        if (specialImgMap == null) return null;
        return SpecialImgBean.getLeftBottom(specialImgMap);
    }

    public String getSpecialLeftTopUrl() {
        if (specialImgMap == null) return null;
        return SpecialImgBean.getLeftTop(specialImgMap);
    }

    public int getSpecialLevel() {
        return specialLevel;
    }

    public String getSpecialRightBottomUrl() {
        if (specialImgMap == null) return null;
        return SpecialImgBean.getRightBottom(specialImgMap);
    }

    public String getSpecialRightTopUrl() {
        if (specialImgMap == null) return null;
        return SpecialImgBean.getRightTop(specialImgMap);
    }

    public long getTime() {
        return time;
    }

    public UserRoomInfo getUser() {
        return user;
    }

    /**
     * True only when fgAnim is exactly "1"; a missing value or "0" gives false.
     */
    public boolean isSpecialForegroundAnim() {
        if (specialImgMap == null || SpecialImgBean.getBg(specialImgMap) == null) return false;
        return "1".equals(BgBean.getFgAnim(SpecialImgBean.getBg(specialImgMap)));
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    /**
     * Its static accessors dereference the bean passed in, so callers must check it for null
     * first, as the ChatMsg getters do.
     */
    public static class SpecialImgBean extends WboBean {

        /**
         * 左上角的图片地址
         */
        private String leftTop;

        /**
         * 右上角的图片地址
         */
        private String rightTop;

        /**
         * 左下角的图片地址
         */
        private String leftBottom;

        /**
         * 右下角的图片地址
         */
        private String rightBottom;

        /**
         * 背景
         */
        private BgBean bg;

        private CustomBgBean customBg;

        public static BgBean getBg(SpecialImgBean bean) {
            return bean.bg;
        }

        public static CustomBgBean getCustomBg(SpecialImgBean bean) {
            return bean.customBg;
        }

        public static String getLeftBottom(SpecialImgBean bean) {
            return bean.leftBottom;
        }

        public static String getLeftTop(SpecialImgBean bean) {
            return bean.leftTop;
        }

        public static String getRightBottom(SpecialImgBean bean) {
            return bean.rightBottom;
        }

        public static String getRightTop(SpecialImgBean bean) {
            return bean.rightTop;
        }
    }

    public static class BgBean extends WboBean {

        /**
         * Both sizes are converted from dp to pixels once, when BgBean is first loaded, so
         * AppExtKt.appContext must already be set by then.
         */
        private static final int CornerRadius = AppExtKt.dipToPx(AppExtKt.appContext, 5.0f); //背景圆角度数

        private static final int BorderWidth = AppExtKt.dipToPx(AppExtKt.appContext, 0.5f); //背景边框(stroke)宽度

        private String alphaColor;

        /**
         * 背景
         */
        private String bgUrl;

        /**
         * 开始颜色
         */
        private String startColor;

        /**
         * 结束颜色
         */
        private String endColor;

        /**
         * 边框颜色
         */
        private String borderColor;

        /**
         * 前景帧
         */
        private String fg;

        /**
         * 前景是否播放动画,0-不播，1播放 【没有该参数默认不处理】
         */
        private String fgAnim;

        /**
         * Reads alphaColor as a fraction, falling back to 0.4 when it is empty or not a number. It
         * then scales the fraction to 0–255 and truncates: 0.4 gives 102, and "0.5" gives 127.
         */
        private int alphaColor() {
            float alpha = 0.4f;
            try {
                if (!TextUtils.isEmpty(alphaColor)) {
                    alpha = Float.parseFloat(alphaColor);
                }
            } catch (Exception ignored) {
            }
            return (int) (alpha * 255);
        }

        public static String getFg(BgBean bean) {
            return bean.fg;
        }

        public static String getFgAnim(BgBean bean) {
            return bean.fgAnim;
        }

        /**
         * Keeps the red, green and blue of the parsed colour and replaces its alpha with
         * alphaColor(). For example, "#FF0000" with alphaColor "0.5" gives argb(127, 255, 0, 0).
         * An unparseable string comes back from parseColor as 0, which yields black at that alpha.
         */
        private int intColor(String color) {
            try {
                int argb = parseColor(color);
                return Color.argb(alphaColor(), Color.red(argb), Color.green(argb), Color.blue(argb));
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Color.parseColor throws on an unknown format, and that case returns 0, which is fully
         * transparent.
         */
        private int parseColor(String color) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * All three colours must be non-empty. The gradient runs left to right from start to end,
         * and only those two colours get the alpha from alphaColor(). The border keeps the alpha
         * of its own string, and the zero dash width and gap draw it as a solid line.
         */
        public Drawable drawable() {
            if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor) && !TextUtils.isEmpty(borderColor)) {
                int start = intColor(startColor);
                int end = intColor(endColor);
                int border = parseColor(borderColor);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
                gradientDrawable.setCornerRadius(CornerRadius);
                gradientDrawable.setStroke(BorderWidth, border, 0, 0);
                return gradientDrawable;
            }
            return null;
        }
    }

    public static class CustomBgBean extends WboBean {
        /**
         * 背景
         */
        private String bgUrl;

        private String startUrl;

        private String repeaterUrl;

        private int id;

        /**
         * Like the other accessors, these dereference the bean directly; ChatMsg calls them only
         * after a null check.
         */
        public static String getBgUrl(CustomBgBean bean) {
            return bean.bgUrl;
        }

        public static String getRepeaterUrl(CustomBgBean bean) {
            return bean.repeaterUrl;
        }

        public static String getStartUrl(CustomBgBean bean) {
            return bean.startUrl;
        }
    }
}

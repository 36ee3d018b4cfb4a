/*
 * Builds full image addresses from file names and numeric ids on top of UrlDomainConstants hosts,
 * and several of them end in a version query. Car and gift addresses ask the shared
 * imageUrlListener for that version and fall back to dateVersion, while the other versioned ones
 * use dateVersion directly. The getCarImg, getGift and getAvatar short forms and toImageUrl only
 * delegate.
 */
package com.cq.lib.env.constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUrlConstants {
    // 当天日期 (yyyyMMdd)，用作默认版本号
    public static final String dateVersion = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

    /**
     * 全局静态资源地址
     */
    public static String getResourceUrl(String path) {
        // Plain concatenation with no separator, so path must start with a slash, as in
        // /img/a.png, unlike getImgApi.
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + path;
    }

    /**
     * 同 getResourceUrl
     */
    public static String getStaticResourceUrl(String path) {
        return getResourceUrl(path);
    }

    /**
     * 全局头像
     * <p>
     * 已是完整 http(s) 地址时原样返回
     */
    public static String getAvatarMediumUrl(String file) {
        // A null file skips this check and is appended as the text null.
        if (file != null && (file.startsWith("http://") || file.startsWith("https://"))) {
            return file;
        }
        return UrlDomainConstants.STATIC_HEAD + "/img/avatar/m/1_1/" + file;
    }

    /**
     * 头像等图片文件名转完整地址（同 getAvatarMediumUrl，完整 http(s) 地址原样返回）
     */
    public static String toImageUrl(String file) {
        return getAvatarMediumUrl(file);
    }

    /**
     * 全局大头像地址
     */
    public static String getAvatarLargeUrl(String file) {
        return UrlDomainConstants.STATIC_HEAD + "/img/avatar/b/1_1/" + file;
    }

    public interface ImageUrlListener {
        String getVersionFor(long id);
    }

    /**
     * Shared by every caller and may stay null; each car or gift address calls it once with its
     * own id.
     */
    public static ImageUrlListener imageUrlListener;

    public static void setImageUrlListener(ImageUrlListener listener) {
        imageUrlListener = listener;
    }

    /**
     * 车辆静态地址 ( v 由监听器提供，未设置时使用当天日期 )
     */
    public static String getCarImageUrl(long carId) {
        // Id zero yields an empty string, while negative ids still build an address.
        if (carId == 0) return "";
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/system/car/img/b/" + carId + ".png?v=" + (imageUrlListener != null ? imageUrlListener.getVersionFor(carId) : dateVersion);
    }



    /**
     * 活动头像框地址
     */
    public static String getActivityFrameUrl(long activityId) {
        if (activityId <= 0) return "";
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/activity/frame/android/" + activityId + ".png?v=" + dateVersion;
    }

    /**
     * 房间头像框地址
     */
    public static String getRoomFrameUrl(String frameId) {
        // Only the exact string 0 yields empty; null or an empty id is appended as written.
        if("0".equals(frameId)){
            return "";
        }
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/activity/frame/room/android/" + frameId + ".png?v=" + dateVersion;
    }

    /**
     * 礼物
     */
    public static String getGiftImageUrl(long giftId) {
        if (giftId == 0) return "";
        // Gift addresses put the version under version= rather than v=. For id 7 with no listener
        // the result is the static host plus /img/system/gift/img/m/7.png?version= and the day
        // string.
        return new StringBuilder(UrlDomainConstants.STATIC_RESOURCE_DOMAIN)
                .append("/img/system/gift/img/m/")
                .append(giftId)
                .append(".png?version=")
                .append(imageUrlListener != null ? imageUrlListener.getVersionFor(giftId) : dateVersion)
                .toString();
    }

    /**
     * 海报
     */
    public static String getPosterImageUrl(String file) {
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/system/poster/img/m/" + file;
    }

    /**
     * 麦位样式
     */
    public static String getMicTypeImageUrl(int type) {
        if (type <= 0) return "";
        // getImgApi inserts the slash itself, so this path starts without one. Type 3 gives the
        // static host plus /img/activity/pk/room/pc/skin/mobile/syMicType_3.png?v= and the day
        // string.
        return UrlDomainConstants.getImgApi("img/activity/pk/room/pc/skin/mobile/syMicType_" + type + ".png?v=" + dateVersion);
    }

    /**
     * 星座
     */
    public static String getConstellationImageUrl(int constellation) {
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/activity/star/index/constellation_" + constellation + ".png?v=" + dateVersion;
    }

    /* Short forms used by callers */
    public static String getCarImg(long carId) {
        return getCarImageUrl(carId);
    }

    public static String getGift(long giftId) {
        return getGiftImageUrl(giftId);
    }

    public static String getAvatar(String file) {
        return getAvatarMediumUrl(file);
    }

    /**
     * 已知图片的资源地址
     */
    public static String getImageUrl(String path) {
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/" + path;
    }
}

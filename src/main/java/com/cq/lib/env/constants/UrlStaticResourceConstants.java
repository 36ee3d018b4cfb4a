/*
 * Fixes the addresses of remote JSON configs, upload endpoints and animation archives, mostly by
 * appending a path to UrlDomainConstants.STATIC_RESOURCE_DOMAIN. Each field is resolved once when
 * this class initializes, which first runs the UrlDomainConstants static block. The values
 * therefore follow the environment chosen at that moment.
 */
package com.cq.lib.env.constants;

import com.cq.lib.env.view.AppEnvironment;

/**
 *  APP 静态文件配置
 */
public class UrlStaticResourceConstants {
    /**
     * 静态资源地址
     */
    public static final String resolveStaticUrl(String path) {
        // Plain concatenation, so path must start with a slash; /img/upload/avatar becomes the
        // static host followed by /img/upload/avatar.
        return new StringBuffer()
                .append(UrlDomainConstants.STATIC_RESOURCE_DOMAIN)
                .append(path)
                .toString();
    }

    // 静态文件配置
    public static final String systemConfigUrl = resolveStaticUrl("/img/interface/system/conf/android.json");
    public static final String bankListUrl = resolveStaticUrl("/img/interface/money/tixian/bankList.json");
    public static final String amountConfigUrl = resolveStaticUrl("/img/interface/money/amount/android.json");

    public static final String songConfigUrl = resolveStaticUrl("/img/interface/system/song/config.json");
    public static final String giftNumsUrl = resolveStaticUrl("/img/interface/fee/gift/numsV2.json");
    public static final String certifyUploadUrl = resolveStaticUrl("/img/upload/certify");
    public static final String rebateConfigUrl = resolveStaticUrl("/img/interface/activity/recharge/rebate.json");
    public static final String avatarUploadUrl = resolveStaticUrl("/img/upload/avatar");
    public static final String htmlAnimationVersionUrl = resolveStaticUrl("/img/system/animation/html/version.json");


    // 房间礼物配置
    public static final String animationVersionUrl = resolveStaticUrl("/img/system/animation/mversion.json");
    /**
     * The two %d slots stay unfilled here; String.format with 12 and 34 turns the tail into
     * /svga/12/m/34.zip.
     */
    public static final String svgaAnimationUrl = resolveStaticUrl("/img/system/animation/svga/%d/m/%d.zip");
    // 房间动画配置
    public static final String htmlAnimationZipUrl = resolveStaticUrl("/img/system/animation/html/%s/%s/%s.zip");
    // 房间动画模板库文件配置
    public static final String htmlLibZipUrl = resolveStaticUrl("/img/system/animation/html/lib/%s/xiubaLib.zip");
    public static final String shapeGiftUrl = resolveStaticUrl("/img/system/animation/html/shape/%s/shapegift.zip");
    public static final String shapeDataUrl = resolveStaticUrl("/img/system/animation/html/shape/%s/shapeData.zip");


    /**
     * Not final, and built from an absolute address rather than the static host. The millisecond
     * timestamp in v is read once at class initialization, so it stays the same until the process
     * restarts.
     */
    public static String nobleConfigUrl = AppEnvironment.pointAtStandIn("https://xossimg.service.example/system/noble/config/noble_andriod_ecology_2.json?v="+System.currentTimeMillis());
    public static String vipHalfConfigUrl = AppEnvironment.pointAtStandIn("https://xossimg.service.example/system/noble/config/vip_half_andriod.json?v="+System.currentTimeMillis());

    public static final String reportReasonListUrl = resolveStaticUrl("/img/interface/user/report/reasonList.json"); //加载举报原因列表html及内容Json列表解析
    public static final String reportUploadUrl = resolveStaticUrl("/img/upload/report");
    public static final String chatConfigUrl = resolveStaticUrl("/img/interface/shequ/hall/chatConfigV2.json");
    public static final String h5ProtocolUrl = resolveStaticUrl("/img/interface/h5protocol/h5protocol.json");

    /**
     * Also non-final and built outside the static host, with no version query.
     */
    public static String imJumpUrl = AppEnvironment.pointAtStandIn("http://xossimg.service.example/system/im/im_jump_url.json");
    public static final String sourceConfigUrl = resolveStaticUrl("/img/interface/source/android.json");

}

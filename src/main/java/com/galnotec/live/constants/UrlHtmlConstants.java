/*
 * Builds the absolute addresses of the app's web pages: each static field passes a path to
 * buildHtmlUrl, which puts UrlDomainConstants.HTML_DOMAIN in front of it. These initializers run
 * once, in declaration order, when the class is first used, so the fields keep the domain value
 * read then.
 */
package com.galnotec.live.constants;

import com.cq.lib.env.constants.UrlDomainConstants;

public class UrlHtmlConstants {

    //=====================html=============================
    /** 下载app页面*/
    public static final String downloadApp =  buildHtmlUrl("/mDownload/app");
    /*账户充值*/
    public static final String accountMobile =  buildHtmlUrl("/account/mobile");
    /**
     * The url parameter holds a plain path with no ? or = of its own, so it can stay unencoded
     * inside the outer query.
     */
    public static final String gameClubFruitShare =  buildHtmlUrl("/gameClub/login/appShare?url=/gameClub/games/fruit");
    /**
     * The nested path carries its own query, so it is percent-encoded (%2F for /, %3F for ?, %3D
     * for =). This keeps referrer=fruit inside the url parameter instead of splitting it into a
     * separate parameter of the outer query.
     */
    public static final String gameClubFruitShareReferrer =  buildHtmlUrl("/gameClub/login/appShare?url=%2FgameClub%2Fgames%2Ffruit%3Freferrer%3Dfruit");


    public static final String helpNoble =  buildHtmlUrl("/help/m/noble");			//贵族说明
    public static final String socialProsperous =  buildHtmlUrl("/social/m/prosperous");	//家族繁荣计划

    public static final String gameFestival =  buildHtmlUrl("/act/m/gameFestival");
    public static final String socialFamilyList =  buildHtmlUrl("/social/m/familylist");
    public static final String socialExtract =  buildHtmlUrl("/social/m/extract");
    public static final String helpIndex =  buildHtmlUrl("/help/m/index");

    // 语音厅游戏界面
    public static final String socialVoiceList =  buildHtmlUrl("/social/m/voicelist");
    // 公会瓜分页
    public static final String socialGather =  buildHtmlUrl("/social/m/gather");
    // 公会新增入驻页
    public static final String socialRecGroup =  buildHtmlUrl("/social/m/recgroup");
    // 活动页面分享
    public static final String socialShareDown =  buildHtmlUrl("/social/m/sharedown");
    public static String shareRoomProxy=  buildHtmlUrl("/shareRoom/shareProxy.html");

    public static final String shousuAppPay =  buildHtmlUrl("/order/shousu/apppay");
    public static final String socialActBag =  buildHtmlUrl("/social/m/actbag");

    public static final String helpLegion =  buildHtmlUrl("/help/m/legion");
    public static final String helpAchievement =  buildHtmlUrl("/help/m/achievement");

    /**************************************     新协议     *****************************************/

    public static String helpPrivacyPolicy = buildHtmlUrl("/help/m/privacyPolicy");//隐私政策

    public static String helpPrivacyBriefly = buildHtmlUrl("/help/m/privacyBriefly");//隐私政策摘要

    public static String helpPrivacyUserList = buildHtmlUrl("/help/m/privacyUserList");//用户授权清单

    public static String helpPrivacySdkShareList = buildHtmlUrl("/help/m/privacySDKShareList");//第三方SDK信息共享清单

    public static String helpPrivacySdkPower = buildHtmlUrl("/help/m/privacySDKPower");//SDK权限申请调用说明

    public static String helpPrivacyUse = buildHtmlUrl("/help/m/privacyUse");//用户使用隐私保护协议

    public static String helpPrivacySdk = buildHtmlUrl("/help/m/privacySDK");//关于SDK的隐私保护协议

    /**************************************     新协议     *****************************************/

    /**
     * 版权说明页面
     */
    public static String copyrightMobile = buildHtmlUrl("/copyright/mobile");

    public static String horseRace = buildHtmlUrl("/act/m/horseRace");
    public static String horseRaceShare = buildHtmlUrl("/act/m/horseRaceShare");
    public static String shareCallup = buildHtmlUrl("/act/m/shareCallup");
    public static String helpAccountManagement= buildHtmlUrl("/help/m/accountManagement");

    public static String braveTreasure = buildHtmlUrl("/act/m/braveTreasure");

    public static String helpPayAgreement= buildHtmlUrl("/help/m/payagreement");

    public static String helpServiceAgreement= buildHtmlUrl("/help/m/serviceAgreement");

    /**
     * The %d stays in the stored URL for later formatting. For example,
     * String.format(helpPkIntFormat, 2) turns the tail /help/m/pk-%d into /help/m/pk-2, and the
     * next field fills the same slot with a String through %s.
     */
    public static String helpPkIntFormat = buildHtmlUrl("/help/m/pk-%d");
    public static String helpPkStringFormat = buildHtmlUrl("/help/m/pk-%s");



    /**
     * No separator is added between domain and path, so each path supplies its own leading slash,
     * as every path in this class does. StringBuffer.append writes a null path as the text null.
     */
    public static final String buildHtmlUrl(String url){
        StringBuffer sb = new StringBuffer();
        sb.append(UrlDomainConstants.HTML_DOMAIN).append(url);
        return sb.toString();
    }
}

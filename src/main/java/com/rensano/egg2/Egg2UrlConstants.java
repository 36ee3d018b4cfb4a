/*
 * Resolves the egg game's endpoint URLs once, at class load, by passing relative paths to the
 * inherited getApi helper; the V2 paths sit beside the older ones as separate constants.
 */
package com.rensano.egg2;

import com.cq.lib.env.constants.UrlDomainConstants;

public class Egg2UrlConstants extends UrlDomainConstants {
    public static final String awardDetailUrl = getApi("joyegg/award/detail");
    //砸蛋卡片列表
    public static final String chipListUrl = getApi("joyegg/chip/list");
    //V2砸蛋卡片列表
    public static final String chipListV2Url = getApi("joyegg/chip/list/V2");
    public static final String descriptionQueryUrl = getApi("system/description/query");
    //查询V2
    public static final String awardDetailV2Url = getApi("joyegg/award/detail/V2");

}

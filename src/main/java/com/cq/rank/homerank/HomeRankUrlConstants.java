/*
 * Holds ranking endpoint URLs, each built by passing a path without a leading slash to the
 * inherited getApi. This happens once, when the class is initialised, and because the fields are
 * static final, later changes to anything getApi depends on cannot alter them.
 */
package com.cq.rank.homerank;

import com.cq.lib.env.constants.UrlDomainConstants;

public class HomeRankUrlConstants extends UrlDomainConstants {


    /**
     * 我的星榜•X星榜单
     * /money/rank/userAccount
     */
    public static final String userAccountUrl = HomeRankUrlConstants.getApi("money/rank/userAccount");


    /**
     * 周星榜单
     * /money/rank/goods/weekStar/v2
     */
    public static final String weekStarUrl = HomeRankUrlConstants.getApi("money/rank/goods/weekStar/v2");

    /**
     * 给周星点赞
     * /money/rank/goods/weekStar/giveLike
     */
    public static final String giveLikeUrl = HomeRankUrlConstants.getApi("money/rank/goods/weekStar/giveLike");

    /**
     * 应用描述信息查询
     * /system/description/query
     */
    public static final String descriptionQueryUrl = HomeRankUrlConstants.getApi("system/description/query");
}

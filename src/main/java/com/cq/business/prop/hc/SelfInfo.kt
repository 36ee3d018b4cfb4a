/*
 * Carries the player's item counts, contribution, awards and guide entries, with lookups that fall
 * back to zero or an empty string when an id is missing.
 */
package com.cq.business.prop.hc

import androidx.annotation.Keep

@Keep
class SelfInfo(val goodsInfo: Map<String/*goodsId*/, Int/*count*/> = emptyMap(),
               var count: Int = 0, // 道具数量
               val contribute: Long = 0L, // 本场贡献
               val awardList: List<AwardInfo> = emptyList(), // 还有多少物品可领取
               var guideInfo: List<GuideInfo> = emptyList()) { // 引导的链接和内容
    /**
     * Reads a fixed goods-id key; an absent key gives 0.
     */
    val xtCount: Int
        get () {
            return goodsInfo.get("1230") ?: 0
        }

    val fyCount: Int
        get () {
            return goodsInfo.get("1232") ?: 0
        }

    val xpCount: Int
        get () {
            return goodsInfo.get("1233") ?: 0
        }

    fun getGuideContent(goodsId: Long): String {
        // Uses the first entry with a matching id, so any later duplicates are ignored.
        val guideInfo = guideInfo.find { it.goodsId == goodsId }
        return guideInfo?.content ?: ""
    }

    fun getGuideShortUrl(goodsId: Long): String {
        val guideInfo = guideInfo.find { it.goodsId == goodsId }
        return guideInfo?.shortUrl ?: ""
    }
}

/*
 * Holds the data for an exchange dialog and looks up guide text and a short URL by goods id. Both
 * lookups return an empty string when no entry matches.
 */
package com.cq.business.treasure2

import androidx.annotation.Keep

@Keep
class ExchangeDialogInfo(
        val info: Tre2Bean,
        val maxCount: Int,
        val myCount: Int,
        val errorTips: String,
        val guideInfo: List<GuideInfo> = emptyList()
) {
    /**
     * find takes the first match, so any later entry with the same goodsId is ignored.
     */
    fun getGuideContent(goodsId: Long): String = guideInfo.find {
        goodsId == it.goodsId
    }?.content ?: ""

    fun getGuideShortUrl(goodsId: Long): String = guideInfo.find {
        goodsId == it.goodsId
    }?.shortUrl ?: ""
}

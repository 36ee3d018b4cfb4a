/*
 * Looks up a goods entry by id in the guide list and returns its content or short URL, or an empty
 * string when none matches.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

@Keep
open class BaseGuide(
    val guideInfo: List<GuideInfo> = emptyList()
) {

    fun getGuideContent(goodsId: Long): String {
        return guideInfo.firstOrNull { goodsId == it.goodsId }?.content ?: ""
    }

    fun getGuideShortUrl(goodsId: Long): String {
        return guideInfo.firstOrNull { goodsId == it.goodsId }?.shortUrl ?: ""
    }
}

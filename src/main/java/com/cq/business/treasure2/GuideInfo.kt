/*
 * Pairs a goods id with guide text and an optional short URL.
 */
package com.cq.business.treasure2

import androidx.annotation.Keep

@Keep
class GuideInfo(
        val shortUrl: String = "",
        val goodsId: Long = 0L,
        val content: String
)

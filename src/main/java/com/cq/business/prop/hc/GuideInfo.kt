/*
 * Holds a guide link and its text for one goods id.
 */
package com.cq.business.prop.hc

import androidx.annotation.Keep

@Keep
class GuideInfo(
        val shortUrl: String = "",
        val goodsId: Long = 0, val content: String
)

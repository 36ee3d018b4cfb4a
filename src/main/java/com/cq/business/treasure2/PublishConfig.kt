/*
 * Groups numeric publish limits and prices with a goods text, all defaulting to zero or empty.
 */
package com.cq.business.treasure2

import androidx.annotation.Keep

@Keep
class PublishConfig(
        val freeMax: Long = 0,
        val freeNum: Long = 0,
        val topPrice: Long = 0,
        val publishPrice: Long = 0,
        val goodsContent: String = ""
)

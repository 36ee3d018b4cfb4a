/*
 * Open base class describing an award by id, name, price and image.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
open class TulAward(
    val awardId: String = "",
    val awardName: String = "",
    val awardPrice: Long = 0,
    val awardImg: String = ""
)

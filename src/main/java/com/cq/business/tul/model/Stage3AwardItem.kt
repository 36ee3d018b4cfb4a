/*
 * Describes one awarded item: id, name, price, image and count.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
class Stage3AwardItem(
    val awardId: String = "",
    val awardName: String = "",
    val awardPrice: Long = 0,
    val awardImg: String = "",
    val awardCount: Int = 0,
)

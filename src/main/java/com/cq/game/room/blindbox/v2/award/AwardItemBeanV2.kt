/*
 * Holds one awarded item; AwardItemViewV2 shows its total as price times goodsCount.
 */
package com.cq.game.room.blindbox.v2.award

import androidx.annotation.Keep

@Keep
class AwardItemBeanV2(
    val goodsCount: Int,
    val goodsName: String,
    val goodsImg: String,
    val goodsId: Int,
    val price: Long,
    val borderAnimation: Int,
    val unit: String,
)

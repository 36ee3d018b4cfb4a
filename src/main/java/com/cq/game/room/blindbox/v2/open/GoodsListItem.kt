/*
 * Holds one prize: image, name and id, plus a mutable box index and background.
 */
package com.cq.game.room.blindbox.v2.open

import androidx.annotation.Keep

@Keep
class GoodsListItem(
    val goodsImg: String,
    val goodsName: String,
    val goodsId: Int,
    var boxIndex : Int,
    var background : Int
)

/*
 * Holds one box option: price, box id, count and a mutable image string.
 */
package com.cq.game.room.blindbox.v2.open

import androidx.annotation.Keep

@Keep
class BoxNumItem(
    val price: Int,
    val boxId: Int,
    var img: String,
    val num: Int
)

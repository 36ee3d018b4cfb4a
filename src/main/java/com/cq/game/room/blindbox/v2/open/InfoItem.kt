/*
 * Holds one box: its prizes, text, count options, type, and an index assigned by setBoxIndices.
 */
package com.cq.game.room.blindbox.v2.open

import androidx.annotation.Keep

@Keep
class InfoItem(
    var boxIndex : Int,
    val goodsList: List<GoodsListItem>,
    val context: String,
    val boxNum: List<BoxNumItem>,
    val boxType: Int
)

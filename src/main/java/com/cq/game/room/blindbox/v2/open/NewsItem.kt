/*
 * Holds one news entry: nickname, box type, count and goods name, which buildNewsSpan turns into
 * loop text.
 */
package com.cq.game.room.blindbox.v2.open

import androidx.annotation.Keep

@Keep
class NewsItem(
    val nick: String,
    val boxType: Int,
    val boxNum: Int,
    val goodsName: String
)

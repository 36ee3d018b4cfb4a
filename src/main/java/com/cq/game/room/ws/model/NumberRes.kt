/*
 * Holds one count option with its amount and two display images.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep

@Keep
class NumberRes(
    val img: String,
    val blackImg: String,//灰色边框图片
    val count: Int,
    val amount: Long
)

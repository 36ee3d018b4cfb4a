/*
 * One awarded gift with its price and how many were given.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep

@Keep
class WsFightAward(
    val goodsId: Long = 0,
    val goodsName: String = "",
    val goodsImg: String = "",
    val price: Long = 0,
    val goodsCount: Int = 0
)

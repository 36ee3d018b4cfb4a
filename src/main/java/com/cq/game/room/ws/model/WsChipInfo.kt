/*
 * Describes one chip: its linked gift, images and price, all with defaults.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep

@Keep
class WsChipInfo(
    val chipId: Int = 0,
    val goodsId: Long = 0,
    val tagImg: String = "",
    val goodsName: String = "",
    val goodsImg: String = "",
    val chipImg: String = "",
    val price: Long = 0,
)

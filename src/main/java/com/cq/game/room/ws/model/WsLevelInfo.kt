/*
 * Describes the current level's prize, bet limit, price and count options.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep
import com.cq.lib.env.constants.ImageUrlConstants

@Keep
class WsLevelInfo(
    private val goodsId: Long = 0,
    val goodsName: String = "",
    val goodsCount: Int = 0,
    val betLimit: Int = 0,
    val price: Int = 0,
    val countList: List<NumberRes> = listOf(),
    private val buttonStates: Int = 0//按钮状态
) {
    /**
     * Recomputed on every read from the private goodsId via ImageUrlConstants.getGift.
     */
    val goodsImg: String
        get() = ImageUrlConstants.getGift(goodsId)
}

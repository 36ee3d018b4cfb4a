/*
 * Describes a player tied to a gift and a chip, and shortens the player's nickname for display.
 */
package com.cq.game.room.ws.model

import android.text.TextUtils
import androidx.annotation.Keep

@Keep
class KingBean(
    val chipId: Int,//筹码ID
    val goodsId: Long,//礼物ID
    val goodsName: String,//名称
    val goodsImg: String,//图片
    val honorImg: String,
    val userId: Long,//玩家ID
    val nickName: String,//昵称
    val avatar: String,
    val count: Int
) {
    /**
     * An empty name gives a fixed placeholder. A name over 7 chars keeps its first 5 plus "...",
     * so 8 chars become 5+3, while a 7-char name stays whole.
     */
    fun getShortNick(): String {
        return if (TextUtils.isEmpty(nickName)) "待神归位" else if (nickName.length > 7) nickName.substring(
            0,
            5
        ) + "..." else nickName
    }

}

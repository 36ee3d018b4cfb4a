/*
 * Top-level panel state combining the game, level, chips, history and rank; every field has a
 * default.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep

@Keep
class WsPanelBean(
    val uuid: String = "",
    val userGameInfo: WsGameInfo = WsGameInfo(),
    val levelInfo: WsLevelInfo = WsLevelInfo(),
    val chipList: List<WsChipInfo> = listOf(),
    val history: List<Int> = listOf(),
    val remark: String = "",
    val rank: Int = 1
)

/*
 * A player's current game: the level, the total bets and the per-chip bet entries.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep

@Keep
class WsGameInfo(
    val gameId: String = "",
    val levelId: Int = 1,//第几层 从1开始
    val allBetCount: Int = 0,//总的投注数量
    val betList: List<BetH> = listOf()
)

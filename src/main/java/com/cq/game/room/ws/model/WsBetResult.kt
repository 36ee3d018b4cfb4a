/*
 * Result of a bet on one chip in a game, with the current and total counts.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep

@Keep
class WsBetResult(
    val gameId: String = "",
    val chipId: Int = 0,
    val betCount: Int = 0,
    val addCount: Int = 0,//当前的投注数量
    val allBetCount: Int = 0//总的投注数量
)

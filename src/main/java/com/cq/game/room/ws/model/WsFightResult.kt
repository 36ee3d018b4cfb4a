/*
 * Outcome of a round: the winning chip, a win flag, the awards and the next game's id.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep

@Keep
class WsFightResult(
    val gameId: String = "",//本局
    val winChipId: Int = 0,//匹配到了哪个
    val isWin: Int = 0,
    val awardList: List<WsFightAward> = listOf(),
    val newGameId: String = ""
)

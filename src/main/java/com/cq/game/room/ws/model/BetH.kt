/*
 * Holds one bet entry: the chip id that was bet on and its count.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep

@Keep
class BetH(
    val chipId: Int = 0,//投注的筹码id
    val betCount: Int = 0
)

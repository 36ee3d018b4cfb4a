package com.cq.game.natives.gdt2.appointment

import androidx.annotation.Keep

/**
 * 各业务入口状态
 */
@Keep
class GdfdEnterInfo(
    val DemonsRank: Int = 0,
    val ContributeCompare: Int = 0,
    val FruitRank: Int = 0,
    val FruitDetail: Int = 0,
)

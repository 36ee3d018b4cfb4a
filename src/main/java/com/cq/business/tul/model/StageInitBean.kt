/*
 * Initial snapshot of a stage, with total and own bet counts per option plus the winning bet.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

//游戏阶段初始化
@Keep
class StageInitBean(
    val stageId: Int = 0,
    val bet1Count: Int = 0,
    val bet2Count: Int = 0,
    val bet3Count: Int = 0,
    val myBet1Count: Int = 0,
    val myBet2Count: Int = 0,
    val myBet3Count: Int = 0,
    val winBetId: Int = 0,
) : StageBase() {
    /**
     * Holds options one to three in order, and builds a fresh array on every read.
     */
    val myBetCounts: Array<Int>
        get() = arrayOf(myBet1Count, myBet2Count, myBet3Count)
}

/*
 * A confirmed bet: who placed it, on which fruit index, and at which amount index.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class BetSucBean(
    /**
     * 投注的主人
     */
    val beter: Long = 0L,

    /**
     * 投注的水果下标
     */
    val fruitIndex: Int = 0,

    /**
     * 投注的金额下标
     */
    val moneyIndex: Int = 0
)

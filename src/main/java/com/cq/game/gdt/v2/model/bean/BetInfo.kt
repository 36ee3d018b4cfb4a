/*
 * Bet totals for one fruit index: this bet's amount, everyone's amount, and a required count.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class BetInfo(

    /**
     * 水果下标
     */
    val fruitIndex: Int = 0,

    /**
     * 此次投注金额
     */
    val amount: Long = 0,

    /**
     * 此次所有投注者投注金额
     */
    val allAmount: Long = 0,

    /**
     * 此次投注个数
     */
    val count: Int
)

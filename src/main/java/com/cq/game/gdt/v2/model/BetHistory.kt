/*
 * Tracks a player's bets: running sums per index and per slot, an overall total, and lists of
 * pending and settled bets. rollover zeroes the per-index and per-slot sums and moves pending bets
 * into settled; total is cleared only by resetTotal.
 */
package com.cq.game.gdt.v2.model

import com.cq.game.gdt.v2.model.bean.BetSucBean
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicLong

class BetHistory {

    //用户各个跨度下注 总金额~索引跨度
    val indexTotals = mutableMapOf<Int, AtomicLong>()

    //用户各个跨度下注 总金额~插槽
    val slotTotals = mutableMapOf<Any, AtomicLong>()

    //用户下注 未结算
    val pendingBets = LinkedList<BetSucBean>()

    //用户下注 已结算
    val settledBets = LinkedList<BetSucBean>()

    //用户下注金额 总金额
    val total = AtomicLong()

    //添加 未结算下注
    fun addBet(betSucBean: BetSucBean) {
        this.pendingBets.add(betSucBean)
    }

    //下注历史 进行滚动
    fun rollover() {
        for (value in indexTotals.values) {
            value.set(0)
        }

        for (value in slotTotals.values) {
            value.set(0)
        }

        // The previous settled list is discarded, so afterwards it holds only the bets that were
        // pending.
        settledBets.clear()
        settledBets.addAll(this.pendingBets)
        pendingBets.clear()
    }

    //重置 下注总金额
    fun resetTotal() {
        this.total.set(0)
    }

    //增加 下注总金额
    fun addTotal(money: Long): Long {
        return this.total.addAndGet(money)
    }

    //增加 下注金额
    fun addIndexMoney(index: Int, money: Long): Long {
        var indexTotal = this.indexTotals[index]
        if (indexTotal == null) {
            indexTotal = AtomicLong()
            this.indexTotals[index] = indexTotal
        }
        // The counter is created on first use, so calling addIndexMoney(3, 100) twice returns 100
        // and then 200.
        return indexTotal.addAndGet(money)
    }


}

/*
 * Models one gift-wall group with its goods keyed by string. sortChild is the only place that
 * fills goodsList0, so it must run before that list is read. updateFinishCount applies a count
 * only when the wall id matches.
 */
package com.cq.room.abv2.achieve.bean

import androidx.annotation.Keep

@Keep
class AchieveGroup constructor(
    val giftWallId: Long = 0,
    val giftWallTitle: String = "",
    val sort: Long = 0,
    val describe: Array<String> = emptyArray(),
    val goodsList: Map<String, AchieveGoods> = emptyMap(),
    var finishCount: Int = 0,
    val goodsCount: Int = 0
) {

    lateinit var goodsList0: List<AchieveGoods>
        private set

    fun sortChild(): AchieveGroup {
        goodsList0 = goodsList.values.sortedBy { it.sort }
        return this
    }

    fun updateFinishCount(wallId: Long, count: Int): Boolean {
        if (this.giftWallId != wallId) {
            return false
        }
        this.finishCount = count
        return true
    }

}

/*
 * Holds level-up data for one car, with up to three goods slots that fall back to blank entries
 * when the list is shorter.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

@Keep
class CarLevelUpInfo(
    val carId: Long = 0,
    val carName: String = "",
    val carLevel: Int = 0,
    val carLevelImg: String = "",
    val nextCarLevel: Int = 0,
    val nextCarLevelImg: String = "",
    private val upType: Int = 0,
    val upCount: Int = 0,
    val rate: String = "",
    val goodsList: List<CarUpPropInfo> = emptyList(),
) : BaseGuide() {

    /**
     * Computed once on first read, unlike goods2 and goods3, which build a new entry on each read.
     */
    val goods1 by lazy(LazyThreadSafetyMode.NONE) { goodsList.getOrNull(0) ?: CarUpPropInfo() }

    val goods2 get() = goodsList.getOrNull(1) ?: CarUpPropInfo()

    val goods3 get() = goodsList.getOrNull(2) ?: CarUpPropInfo()
    /**
     * True only when upType is 1 and upCount is positive.
     */
    val isGoodsEnabled: Boolean
        get() = upType == 1 && upCount > 0

}

/*
 * Holds star-up data for one car, with two goods slots, a lucky pool read from string map entries,
 * and flags that pick the upgrade kind. luckyGoodsMax is the smaller of balance and max, so
 * balance 5 and max 3 give 3, and a missing key counts as 0.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

@Keep
class CarStarUpInfo(
    /** 进阶限定 */
    val goodsList: List<CarUpPropInfo> = emptyList(),
    /** 幸运池 */
    val luckyInfo: Map<String, String> = emptyMap(),
    /** 进阶类型 */
    val upType: Int = 0,
    val carId: Long = 0,
    /** 汽车名字 */
    val carName: String = "",
    /** 星阶等级 */
    val starLevel: Int = 0,
    val carLevel: Int = 0,
    /** 进阶限定满足数量 */
    val upCount: Int = 0,
    val des: String = ""
) : BaseGuide() {

    val goods1 by lazy(LazyThreadSafetyMode.NONE) { goodsList.getOrNull(0) ?: CarUpPropInfo() }

    val goods2 get() = goodsList.getOrNull(1) ?: CarUpPropInfo()

    /**
     * A missing or non-numeric goodsId entry gives 0.
     */
    val luckyGoodsId get() = luckyInfo["goodsId"]?.toLongOrNull() ?: 0L

    /** 幸运道具可以选择数量 */
    val luckyGoodsMax
        get() = kotlin.math.min(
            luckyInfo["balance"]?.toIntOrNull() ?: 0,
            luckyInfo["max"]?.toIntOrNull() ?: 0
        )

    val luckyGoodsName get() = luckyInfo["goodsName"] ?: ""

    /**
     * Needs upType 3, so it is never true together with isUpStarEnabled, which needs upType 2.
     */
    val isUpLifeEnabled: Boolean
        get() = upType == 3 && upCount > 0

    val isUpStarEnabled: Boolean
        get() = upType == 2 && upCount > 0

}

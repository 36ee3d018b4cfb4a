/*
 * One awarded goods entry with id, name, image, count and unit, listed in the level-up, life-up
 * and star-up results.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

@Keep
class CarStarUpAward(
    /** 道具id */
    val goodsId: Long = 0,
    /** 道具名字 */
    val goodsName: String = "",
    /** 道具地址 */
    val goodsImg: String = "",
    /** 数量 */
    val goodsCount: Int = 0,
    /** 单位 */
    val unit: String = ""
)

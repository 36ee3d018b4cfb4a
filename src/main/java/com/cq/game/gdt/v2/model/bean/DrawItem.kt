/*
 * One prize in a draw result: goods id, name, image, count and unit.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class DrawItem(
    val goodsId: Long = 0,
    val goodsName: String = "",
    val goodsImg: String = "",
    val goodsCount: Int = 0,//奖品数量
    val unit: String = "", //单位
)

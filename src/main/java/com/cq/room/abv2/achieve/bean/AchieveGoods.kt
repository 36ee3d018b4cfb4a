/*
 * Models one goods item on a gift wall, deriving lit state, percent progress and a label from
 * light, number and limitNumber.
 */
package com.cq.room.abv2.achieve.bean

import androidx.annotation.Keep

@Keep
class AchieveGoods constructor(
    val actId: Long = 0,
    val goodsId: Long = 0,
    val sort: Long = 0,
    val limitNumber: Int = 0,
    val goodsName: String = "",
    var number: Int = 0,
    var light: Int = 0,
    val goodsUrl: String = "",
) {

    val bright: Boolean
        get() = light == 1

    val progress: Int
        get() = if (bright) 100 else (number * 100 / limitNumber)

    val progressTxt: String
        get() = if (bright) "已点亮" else "$number/$limitNumber"

    fun updateLight(wallId: Long, goodsId: Long, light: Int): Boolean {
        // Both ids must match; an event for another wall or goods leaves this item unchanged and
        // returns false.
        if (this.actId != wallId || this.goodsId != goodsId) {
            return false
        }
        this.light = light
        return true
    }

    fun updateNumber(wallId: Long, goodsId: Long, number: Int): Boolean {
        if (this.actId != wallId || this.goodsId != goodsId) {
            return false
        }
        this.number = number
        return true
    }

}

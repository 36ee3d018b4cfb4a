/*
 * Holds one medal and derives its button label and validity texts from states, medalExpire and
 * leftDays.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

@Keep
class MedalBean(
    val medalId: Int = 0,       //'勋章ID',
    val medalName: String = "",  //'勋章名称',
    val medalImg: String = "",   //'勋章图片',
    val medalDesc: String = "",  //'勋章描述',
    val leftDays: Long = 0,          //剩餘天数
    val medalExpire: Long = 0,      //到期时间
    val getTime: Long = 0,        //获取时间
    val states: Int = 0          //0：不处于佩戴状态，1:处于佩戴状态
) {
    /**
     * states 1 means worn, so the label offers removal.
     */
    val btnText: String
        get() = if (states == 1) "取消佩戴" else "佩戴勋章"

    val itemLeftDay: String
        get() {
            // 172800000 ms gives 2; under one day gives 0.
            val d = (medalExpire / (1000 * 24 * 60 * 60))
            return if (d <= 0) "有效期 不足1天" else "有效期 ${d}天"
        }

    val leftDay: String
        get() = if (leftDays <= 0) "有效期：不足1天" else "有效期： ${leftDays}天"
}

/*
 * Holds one chat-box item and formats its remaining whole days of validity.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

/**
 * 聊天框
 */
@Keep
class ChatBoxBean(
    val backId: Int = 0,  //背饰id
    val name: String = "",  //背饰名称
    val remark: String = "",  //背饰简写
    val img: String = "", //背饰图标
    val endTime: Long = 0L, //到期时间
    val states: Int = 0,  //0：使用，1：佩戴
    val backLevel: Int = 0,
    val getTime: Long = 0L, //获取时间
    val backExpire: Long = 0  //背饰到期时间
) {
    fun expireTxt(xq: String = " "): String {
        // Integer division drops partial days: 129600000 ms gives 1.
        val d = backExpire / (1000 * 24 * 60 * 60)
        // Zero or negative days show the under-one-day text.
        return "有效期" + xq + (if (d <= 0) "不足1" else d.toString()) + "天"
    }
}

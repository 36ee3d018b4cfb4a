/*
 * One user's record with id, nickname, type, wealth, and counts of draws and remaining bowls;
 * every field defaults to zero or empty.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class Baker (
    /**
     *id
     */
    val userId: Long = 0L,

    /**
     *昵称
     */
    val userNick: String = "",

    /**
     * 用户类型
     */
    val userType: Int = 0,

    /**
     * 财富值
     */
    val userMoney: Long = 0L,

    /**
     * 开奖次数
     */
    val openCount: Int = 0,

    /**
     * 余钵数量
     */
    val balanceCount: Int = 0
)

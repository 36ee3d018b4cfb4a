/*
 * One winner's entry in the draw result, with id, multiple, money, avatar and nickname required;
 * gemNum defaults to zero.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class AllAwardUser(
    /**
     * 用户id
     */
    val userId: String,

    /**
     * 奖励倍数
     */
    val betAward: Long,

    /**
     * 奖励钱
     */
    val awardMoney: Long,

    /**
     * 头像
     */
    val avatar: String,

    /**
     * 钻石
     */
    val gemNum: Long = 0,

    /**
     *用户名
     */
    val userNick: String
)

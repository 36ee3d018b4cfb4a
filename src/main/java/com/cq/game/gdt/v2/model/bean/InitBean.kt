/*
 * Initial state payload: user info, banker list, last draw awards, nullable prop list and server
 * time.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class InitBean(
    val userInfo: UserInfo, // 用户信息
    //上庄榜坐庄列表
    val bakerList: List<Baker>,
    val awards: List<Int>, //上期开奖历史 [12,11]
    val propInfo: List<PropInfoBean>?, //法宝列表
) : NowTimeBean()

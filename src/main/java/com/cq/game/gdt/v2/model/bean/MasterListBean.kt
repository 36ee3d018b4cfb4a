/*
 * Holds only the banker list for that leaderboard.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class MasterListBean(
    //上庄榜坐庄列表
    val bakerList: List<Baker>,
)

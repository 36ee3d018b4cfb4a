/*
 * Full draw result holding the winners, the winning cell index, and stage durations that default
 * to five then three.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class AllAwardInfoBean(
    /**
     * 赢的数据
     */
    val userList: List<AllAwardUser> = emptyList(),

    /**
     * 九宫格中的下标位置
     */
    val winIndex: Int = 0,

    /**
     * 秒表: [5, 3]
     * 前连续是幸运转动阶段
     * 后面是展示所有赢的人的阶段
     */
    val timeList: MutableList<Int> = mutableListOf(5, 3)
)

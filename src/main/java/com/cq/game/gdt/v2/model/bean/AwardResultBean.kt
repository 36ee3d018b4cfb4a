/*
 * Draw result holding the chosen fruit index, the shown demon indices and the skills used, plus
 * fields inherited from NowTimeBean.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class AwardResultBean(
    /**
     * 获得的结果数据
     */
    val fruitIndex: Int = 0,

    /**
     * 展示的所有妖数据
     */
    val demonsShow: List<Int> = emptyList(),

    /**
     * 使用的技能
     */
    val winSkill: List<SKillInfo> = emptyList()
) : NowTimeBean()

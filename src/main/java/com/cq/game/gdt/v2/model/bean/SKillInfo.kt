package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class SKillInfo(
    val killId: Int = 0,//id
    val isDouble: Int = 0,//0：否 1：是
    val hurt: Long = 0L,//伤害
)

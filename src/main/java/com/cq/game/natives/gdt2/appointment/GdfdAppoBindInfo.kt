package com.cq.game.natives.gdt2.appointment

import androidx.annotation.Keep

/**
 * 绑定
 */
@Keep
class GdfdAppoBindInfo(
    val action: Int = 0, // @ 绑定操作

    val userId: Long = 0L, // @ 用户id

    val broadId: Long = 0L, // @ 主播id

    val broadName: String = "", // @ 主播昵称
)

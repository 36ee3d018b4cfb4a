/*
 * One timed round with its room id.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep
import kotlin.math.ceil

@Keep
class StageBean(
    val startTime: Long = 0,//开始时间（时间戳，单位毫秒）
    val endTime: Long = 0,//结束时间（时间戳，单位毫秒）
    val betgid: String = "",//房间id
) : NowTimeBean() {
    /**
     * Seconds left, rounded up: 5200 ms to endTime gives 6.0.
     */
    val leftTime: Float get() = ceil(((endTime - nowTime) / 1000f))
}

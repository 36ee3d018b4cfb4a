/*
 * Shared stage fields; leftTime divides the millisecond countdown by 1000, so 2999 ms gives 2
 * seconds.
 */
package com.cq.business.tul.model

open class StageBase(
    val gameId: String = "",
    /**
     * 倒计时毫秒数
     */
    val countdown: Long = 0,

    val isInit00: Boolean = false,
) {
    /**
     * 剩余秒数
     */
    val leftTime: Int
        get() = (countdown / 1000).toInt()

}

package com.galnotec.live.room.giftflash.beans

import androidx.annotation.Keep

/**
 * Keep-annotated holder; every field has a default, so absent values become empty or zero.
 */
@Keep
class FlashExtendBase(
        val extend: List<FlashExtendBean> = listOf(),
        val version: String = "",// 包版本
        val animationType: Int = 0,
        val starLevel: Int = 0

)

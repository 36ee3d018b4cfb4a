package com.galnotec.live.room.floatlevel.v2.bean

import com.galnotec.live.room.giftflash.beans.FlashExtendBean

/**
 * Socket "Car": a mount entry effect, played through the gift flash queue.
 */
class Car(
    val carId: Long = 0,
    val version: String = "",
    val extend: List<FlashExtendBean> = emptyList(),
    val starLevel: Int = 0,
    val animationType: Int = 0,
)

/*
 * Keep-annotated gift flash bean. Defaults allow construction with no arguments, and isVap is true
 * only when the private effectType equals 3.
 */
package com.galnotec.live.room.chat.chatbean

import androidx.annotation.Keep
import com.galnotec.live.room.giftflash.beans.FlashExtendBean

@Keep
class GiftFlash(
    val giftId: Long = 0,
    val version: String = "",
    val extend: List<FlashExtendBean> = emptyList(),
    val number: Int = 1,
    private val effectType: Int = 0,
    val starLevel0: Int = 0,
    val animationType0: Int = 0,
) {

    val isVap get() = effectType == 3
}

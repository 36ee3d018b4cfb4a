/*
 * While attached, subscribes to "Car" messages. Each parsed Car bean becomes a GiftFlash handed to
 * enqueue from FlashV2View, which plays the entrance animation.
 */
package com.galnotec.live.room.floatlevel.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.cq2.room.lib.FRoom
import com.galnotec.live.room.chat.chatbean.GiftFlash
import com.galnotec.live.room.floatlevel.v2.bean.Car
import com.galnotec.live.room.giftflash.view.FlashV2View

/**
 * 进场表演 V2 版
 */
class RoomCarView(context: Context, attrs: AttributeSet?) : FlashV2View(context, attrs) {

    @SuppressLint("CheckResult")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        FRoom.createConverter("Car")
            .parseBean(Car::class.java)
            .setSuccessCallback {
                val carId = it.carId
                // The bean's version and extend fill GiftFlash's count and combo positions; star
                // level and animation type go in by named arguments.
                val count = it.version
                val combo = it.extend
                val starLevel = it.starLevel
                val animationType = it.animationType
                enqueue(GiftFlash(carId, count, combo, starLevel0 = starLevel, animationType0 = animationType))
            }
            .subscribeOn(this)
    }
}

/*
 * Supplies the room announcement component with the registration day, taken from the home
 * provider, and a per-day count of room visits. The count uses the same "<day>::<count>" scheme as
 * the home provider but in its own MMKV store, so room and home counts never mix. onRoomVisit
 * raises the count and getVisitCount reads it. register installs this object as the component's
 * provider.
 */
package com.galnotec.live.app.provider

import com.cq2.room.lib.ann.RoomHSAnnV2
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit

object RoomHsAnnProvider : RoomHSAnnV2.IProvider {
    override fun getRegDay(): Int {
        return HomeHsAnnProvider.getRegDay()
    }

    private val visitStore by lazy { createVisitStore() }

    private fun createVisitStore(): MMKV {
        return MMKV.mmkvWithID("rmVisitCount250902")
    }

    private fun getStore(): MMKV {
        return visitStore
    }

    // Stored as "<day>::<count>"
    override fun onRoomVisit() {
        val countStr = getStore().decodeString("visitCount")
        val currentTime = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()).toString()
        if (countStr.isNullOrEmpty()) {
            getStore().encode("visitCount", "$currentTime::1")
        } else {
            // The day is the local clock's epoch day as text. A new day restarts the count at 1;
            // otherwise the stored count plus one is written back.
            val list = countStr.split("::")
            if (list[0] == currentTime) {
                getStore().encode("visitCount", "$currentTime::${list[1].toInt() + 1}")
            } else {
                getStore().encode("visitCount", "$currentTime::1")
            }
        }
    }

    override fun getVisitCount(): Int {
        val countStr = getStore().decodeString("visitCount")
        // Returns 1 when nothing is stored or the stored day is not today, so a count from an
        // earlier day is never reported.
        if (countStr.isNullOrEmpty()) {
            return 1
        } else {
            val currentTime = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()).toString()
            val list = countStr.split("::")
            return if (list[0] == currentTime) {
                list[1].toInt()
            } else {
                1
            }
        }
    }

    fun register() {
        RoomHSAnnV2.setProvider(this)
    }
}

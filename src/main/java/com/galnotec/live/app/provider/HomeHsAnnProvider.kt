/*
 * Supplies the home announcement component with the user's registration day and a per-day visit
 * count. The registration day compares the registration time with the server time in whole days.
 * The visit count is kept in an MMKV store as a "<day>::<count>" string. prepareVisit raises it
 * and getVisitCount reads it, both keyed on the day of the local clock. register installs this
 * object as the component's provider.
 */
package com.galnotec.live.app.provider

import com.cq.business.loginbasic.UserModel
import com.cq2.app.FApp
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.user.lib.FUser
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit

object HomeHsAnnProvider : HomeHSAnnV2.IProvider {
    override fun getRegDay(): Int {
        if (FUser.isGuest()) return 0
        val milliSeconds = UserModel.getRegistTime()
        val regTime = TimeUnit.MILLISECONDS.toDays(milliSeconds)
        val currentTime = TimeUnit.MILLISECONDS.toDays(FApp.getServerTime())
        // The registration day counts as day 1: registering on epoch day 100 and now being on day
        // 102 gives 3. Days are whole epoch days, so they roll over at UTC midnight.
        return (currentTime - regTime + 1).toInt()
    }

    /**
     * The store is opened lazily on first access and reused afterwards.
     */
    private val visitStore by lazy { createVisitStore() }

    private fun createVisitStore(): MMKV {
        return MMKV.mmkvWithID("hlVisitCount250902")
    }

    private fun getStore(): MMKV {
        return visitStore
    }

    // Stored as "<day>::<count>"
    override fun prepareVisit() {
        val countStr = getStore().decodeString("visitCount")
        val currentTime = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()).toString()
        if (countStr.isNullOrEmpty()) {
            getStore().encode("visitCount", "$currentTime::1")
        } else {
            // On the same day the count goes up by one, so "20000::3" becomes "20000::4"; on a
            // different day it restarts at 1.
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
        // With nothing stored, or with a stored day other than today, this returns 1, the same
        // value prepareVisit writes for a first visit.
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
        HomeHSAnnV2.setProvider(this)
    }
}

/*
 * Carries a push message's short link and opens it. With no current activity, open() starts
 * SplashActivity in a new task and puts the link back under the "_shortLink" extra that
 * readShortLink checks first. Otherwise it routes through VLRouter, but only when shouldShow
 * passes and the user is logged in and not a guest.
 */
package com.rensano.android.activity.push

import android.content.Intent
import com.cq.business.loginbasic.LoginModel
import com.cq.business.loginbasic.UserModel
import com.cq.lib.appcompat.ActivityManager
import com.cq.lib.appcompat.appContext
import com.galnotec.live.launch.SplashActivity
import com.galnotec.live.young.YoungHelper
import com.galnotec.room.zt.FRoomManager
import com.galnotec.router.VLRouter

class PushActionInfo(val shortLink: String?) {
    constructor(intent: Intent?) : this(intent?.let { readShortLink(it) })

    companion object {
        fun readShortLink(intent: Intent): String? {
            val link = intent.getStringExtra("_shortLink")
            if (!link.isNullOrEmpty()) {
                return link
            }
            // An empty extra falls through to the data URI's shortLink query parameter; an intent
            // with no data URI gives null.
            val uri = intent.data ?: return null
            return uri.getQueryParameter("shortLink")
        }
    }

    fun shouldShow(): Boolean {
        return !shortLink.isNullOrEmpty() && !YoungHelper.hasPassword()
    }

    fun open() {
        val activity = ActivityManager.currentActivity
        if (activity == null) {
            Intent(appContext, SplashActivity::class.java).run {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("_shortLink", shortLink)
                appContext.startActivity(this)
            }
            return
        }
        if (!shouldShow()) {
            return
        }
        if (LoginModel.isLoggedIn && !UserModel.isGuest()) {
            // Links with this prefix first call markReady on FRoomManager's top activity, if there
            // is one.
            if (shortLink?.startsWith("JHSS://MHT/Discover") == true) {
                FRoomManager.getTopActivity()?.markReady()
            }
            VLRouter.start(shortLink, activity)
        }
    }
}

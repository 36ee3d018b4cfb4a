/*
 * Answers the SDK parameter interface from app and user state, computing each value fresh on every
 * read. The app id is empty outside release builds. A user counts as anonymous when a guest or
 * when the user id is 0. Anonymous users report -1 for both level values, and a user id of 0 is
 * returned as an empty string.
 */
package com.galnotec.live.app.provider

import android.content.Context
import com.cq.lib.appcompat.appContext
import com.cq.lib.env.view.AppEnvironment
import com.cq.lib.huoshan.HsSDKParam
import com.cq2.lib.privacy.X8UUID
import com.cq2.lib.privacy.Xiu8AppInfo
import com.cq2.user.lib.FUser

object HsSDKParamImpl : HsSDKParam {
    override val appId: String
        get() {
        return if (!AppEnvironment.isRelease()) "" else "YOUR_HS_APP_ID"
    }

    override val appVersion: String
        get() {
        return Xiu8AppInfo.versionName
    }

    override val channel: String
        get() {
        return Xiu8AppInfo.partnerId
    }

    override val context: Context
        get() {
        return appContext
    }

    override val deviceId: String
        get() {
        return X8UUID.getDeviceId()
    }

    override val isAnonymous: Boolean
        get() {
        // The id is compared as a string, in step with userId below, which also treats "0" as no
        // user.
        return FUser.isGuest() || FUser.getUserId().toString() == "0"
    }

    override val nickName: String
        get() {
        return FUser.getNickName()
    }

    override val nobleLevel: Int
        get() {
        // The level is read from the user only when the user is not anonymous.
        return if (isAnonymous) -1 else FUser.getNobleLevel()
    }

    override val userId: String
        get() {
        val uid = FUser.getUserId().toString()
        // An id of 0 is returned as an empty string, so the SDK sees no id rather than "0".
        return if (uid == "0") "" else uid
    }

    override val userLevel: Int
        get() {
        return if (isAnonymous) -1 else FUser.getLevel()
    }

    override val loginPid: String
        get() {
        return Xiu8AppInfo.channelId
    }

    override val loginSid: String
        get() {
        return Xiu8AppInfo.subChannelId
    }
}

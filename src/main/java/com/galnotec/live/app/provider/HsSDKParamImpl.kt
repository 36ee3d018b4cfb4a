package com.galnotec.live.app.provider

import android.content.Context
import com.cq.lib.appcompat.getAppContext
import com.cq.lib.env.view.AppEnvironment
import com.cq.lib.huoshan.HsSDKParam
import com.cq2.lib.privacy.X8UUID
import com.cq2.lib.privacy.Xiu8AppInfo
import com.cq2.user.lib.FUser

object HsSDKParamImpl : HsSDKParam {
    override fun getAppId(): String {
        // Non-release builds always report an empty app id.
        return if (!AppEnvironment.isRelease()) "" else "YOUR_HS_APP_ID"
    }

    override fun getAppVersion(): String {
        return Xiu8AppInfo.getVersionName()
    }

    override fun getChannel(): String {
        return Xiu8AppInfo.getPartnerId()
    }

    override fun getContext(): Context {
        return getAppContext()
    }

    override fun getDeviceId(): String {
        return X8UUID.getUUID()
    }

    override fun isAnonymous(): Boolean {
        // A uid of "0" counts as anonymous even when the user is not marked as a guest.
        return FUser.isGuest() || FUser.getUid() == "0"
    }

    override fun getNickName(): String {
        return FUser.getNickName()
    }

    override fun getNobleLevel(): Int {
        // Anonymous users report level -1 instead of a real level.
        return if (isAnonymous()) -1 else FUser.getNobleLevel()
    }

    override fun getUserId(): String {
        val uid = FUser.getUid()
        // The uid "0" is reported as an empty user id.
        return if (uid == "0") "" else uid
    }

    override fun getUserLevel(): Int {
        return if (isAnonymous()) -1 else FUser.getLevel()
    }

    override fun getLoginPid(): String {
        return Xiu8AppInfo.getChannelId()
    }

    override fun getLoginSid(): String {
        return Xiu8AppInfo.getSubChannelId()
    }
}

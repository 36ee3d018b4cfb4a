/*
 * Starts the NBSAppAgent monitoring SDK and attaches channel, user, device and activity details to
 * its crash reports. init wires the SDK, while reportUserInfo is a separate call that adds user
 * fields whenever it runs.
 */
package com.cq.live.app.model

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cq.lib.env.view.AppEnvironment
import com.cq2.lib.privacy.X8UUID
import com.cq2.lib.privacy.Xiu8AppInfo
import com.cq2.lib.privacy.Xiu8PrivateInfo
import com.cq2.user.lib.FUser
import com.networkbench.agent.impl.NBSAppAgent

/**
 * 听云初始化及崩溃信息上报
 */
object TingYunModel {

    @JvmStatic
    fun init(application: Application) {
        // Registered before start, so every Activity created after init overwrites the ACTIVITY
        // crash key.
        application.registerActivityLifecycleCallbacks(TingYunActivityLifeCallBack)
        // Release builds use the TINGYUN_APPKEY meta value and other builds the debug key; the
        // chain limits monitoring to the main process and turns on HTTP analysis.
        NBSAppAgent.setLicenseKey(
            if (AppEnvironment.isRelease()) Xiu8AppInfo.AppMeta.getMetaValue("TINGYUN_APPKEY")
            else Xiu8AppInfo.AppMeta.getMetaValue("TINGYUN_DEBUG_APPKEY")
        )
            .withOnlyMainProcEnabled(true)
            .setHttpEnabled(true)//http请求数据分析功能
            .setStartOption(8663)
            .start(application)

        // Channel ids are attached once here as PID and SID.
        NBSAppAgent.setUserCrashMessage("PID", Xiu8AppInfo.channelId)
        NBSAppAgent.setUserCrashMessage("SID", Xiu8AppInfo.subChannelId)
    }

    fun reportUserInfo() {
        // Any exception is swallowed, so a failure partway leaves only the earlier crash fields
        // set.
        try {
            val userId = FUser.getUserId().toString()
            val xiuId = X8UUID.getDeviceId()
            val imei = Xiu8PrivateInfo.oaidOrNil
            NBSAppAgent.setUserCrashMessage("USER_ID", userId)
            NBSAppAgent.setUserCrashMessage("XIU_ID", xiuId)
            NBSAppAgent.setUserCrashMessage("IMEI_ID", imei)
            // The same user id also serves as the SDK user identifier.
            NBSAppAgent.setUserIdentifier(userId)
        } catch (e: Exception) {
        }
    }

    /**
     * 将创建的 Activity 类名写入崩溃信息
     */
    object TingYunActivityLifeCallBack : Application.ActivityLifecycleCallbacks {
        /**
         * Only creation is tracked, so the key names the most recently created activity, which may
         * not be the one in front.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            NBSAppAgent.setUserCrashMessage("ACTIVITY", activity.localClassName)
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}

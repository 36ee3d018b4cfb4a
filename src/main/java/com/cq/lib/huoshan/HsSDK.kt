/*
 * Sends analytics events and user profile headers to the AppLog SDK, reading everything from the
 * HsSDKParam that init stores. init must run first, because every other call reads param through
 * isDisabled, and reading a lateinit property before it is set throws. An empty appId turns every
 * call into a no-op. AppLog is configured not to autostart, so collection begins at startSession,
 * which pushes the profile before calling AppLog.start.
 */
package com.cq.lib.huoshan

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import org.json.JSONObject

object HsSDK {

    private lateinit var param: HsSDKParam

    fun init(param: HsSDKParam) {
        // Stored before the disabled check, so later calls can still read param and return early
        // when appId is empty.
        HsSDK.param = param

        if (isDisabled) return

        val config = InitConfig(param.appId, param.channel).apply {
            // Init options are applied in order; setAutoTrackEnabled is set twice and the last
            // call, false, is the one that stays.
            setUriConfig(UriConfig.createByDomain("https://gator.volces.com", null))
            setAbEnable(false)
            setAutoStart(false)
            setAutoTrackEnabled(false)
            setH5CollectEnable(false)
            setAutoTrackEventType(1)
            setAutoTrackEnabled(false)
        }
        AppLog.setEncryptAndCompress(true)
        AppLog.init(param.context, config)
    }

    @JvmStatic
    fun trackEvent(event: String, params: JSONObject) {
        if (isDisabled) return

        AppLog.onEventV3(event, params)
    }

    fun reportUserProfile() {
        if (isDisabled) return

        // Anonymous users map to an empty id, which is passed on as null. The id is reset only
        // when it differs; for example, a stored "42" with an anonymous param gives
        // setUserUniqueID(null).
        val oldUserId = AppLog.getUserUniqueID()
        val newUserId = if (param.isAnonymous) "" else param.userId
        if (oldUserId != newUserId) AppLog.setUserUniqueID(newUserId.ifEmpty { null })

        AppLog.setHeaderInfo(
            mapOf(
                "LoginPid" to param.loginPid,
                "LoginSid" to param.loginSid,
                "AppVersion" to param.appVersion,
                "AppDeviceId" to param.deviceId,
                "UserId" to param.userId,
                "NickName" to param.nickName,
                "UserLevel" to param.userLevel,
                "NobleLevel" to param.nobleLevel,
            )
        )
    }

    fun startSession() {
        if (isDisabled) return

        reportUserProfile()
        AppLog.start()
    }

    private val isDisabled get() = param.appId.isEmpty()
}

/*
 * Sends two ad-tracking GET requests, stream auth and stream open, whose parameters need the
 * device OAID and the ad channel info. The request methods run the send on a background pool
 * because building the parameters may sleep while waiting for the OAID. When no OAID is found,
 * nothing is sent.
 */
package com.cq.lib.report.adtrack

import android.os.SystemClock
import com.cq.lib.appcompat.appContext
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.env.view.AppEnvironment
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.lib.privacy.Xiu8PrivateInfo
import com.huawei.hms.pps.AdChannelInfoClient
import org.json.JSONObject
import java.util.concurrent.Executors

//系统广告追踪
object ADTrackTask {

    @JvmStatic
    fun requestStreamAuth() {
        executor.execute {
            sendStreamAuth()
        }
    }

    fun sendStreamAuth() {
        val adParams = buildAdParams() ?: return
        XOk.get(UrlDomainConstants.getApi("system/spread/stream/auth"))
            .addXiu(adParams)
            .asString()
            .subscribe()
    }

    @JvmStatic
    fun requestStreamOpen() {
        executor.execute {
            sendStreamOpen()
        }
    }

    fun sendStreamOpen() {
        val adParams = buildAdParams() ?: return
        XOk.get(UrlDomainConstants.getApi("system/spread/stream/open"))
            .addXiu(adParams)
            .asString()
            .subscribe()
    }

    /**
     * A cached pool created on the first request, so concurrent requests each get their own thread
     * while one of them waits on the OAID.
     */
    private val executor by lazy {
        createExecutor()
    }

    private fun createExecutor() = Executors.newCachedThreadPool()

    class OAIDRequester {
        private var retryCount = 5

        fun fetchOaid(): String {
            val oaid = Xiu8PrivateInfo.oaid
            // retryCount is compared before it is decremented, and the values 5 down to 0 each
            // allow one more try. An empty OAID is therefore read up to seven times with six
            // one-second sleeps in between, then returned empty.
            if (oaid.isNotEmpty() || retryCount-- < 0) {
                return oaid
            }
            SystemClock.sleep(1000)
            return fetchOaid()
        }
    }


    private fun buildAdParams(): XiuMap? {
        val oaid = OAIDRequester().fetchOaid()
        //没有获取到oaid，不走广告流程
        if (oaid.isEmpty()) {
            return null
        }
        // Any exception from the channel lookup becomes null, which makes channelMsg the literal
        // "{}".
        val channelInfo = kotlin.runCatching {
            AdChannelInfoClient.getAdChannelInfo(appContext, !AppEnvironment.isRelease())
        }.getOrNull()
        val channelMsg = channelInfo?.let {
            JSONObject().apply {
                put("channelInfo", channelInfo.channelInfo)
                put("installTime", channelInfo.installTimestamp)
            }.toString()
        } ?: "{}"

        return XiuMap.none()
            .put("channelMsg", channelMsg)
            .put("devices", Xiu8PrivateInfo.deviceModel)
            .put("deviceVersion", Xiu8PrivateInfo.sdkVersion)
            .put("udid", "nil")
            .put("oaid", oaid)
    }
}

/*
 * Gives a flag that is false outside channel 8415 and otherwise comes from MMKV. That stored flag
 * is refreshed from the VivoRoomBusiness remote config.
 */
package com.cq.live.app.model

import com.cq.lib.xok.observer.XOKObserver
import com.cq2.app.FApp
import com.cq2.lib.privacy.Xiu8AppInfo
import com.tencent.mmkv.MMKV

object VivoBusiness {

    @JvmStatic
    fun isEnabled() = enabledLazy.value

    /**
     * lazy fixes the value on the first isEnabled call, so a syncVivoSwitch write is seen only
     * after a process restart.
     */
    private val enabledLazy = lazy {
        readEnabled()
    }

    private fun readEnabled(): Boolean {
        if (!Xiu8AppInfo.isChannel8415) return false
        val mmkv = MMKV.defaultMMKV()
        // Defaults to true until a sync has stored a value.
        return mmkv.decodeBool("vivoBis20251118", true)
    }

    @JvmStatic
    fun syncVivoSwitch() {
        if (!Xiu8AppInfo.isChannel8415) return
        //isOpen=true打开直播 false关闭直播
        FApp.fetchConfig("VivoRoomBusiness")
            .subscribe(object : XOKObserver<Boolean>() {
                // 存储值的含义是是否关闭直播业务
                override fun onSuccess(isOpen: Boolean) {
                    MMKV.defaultMMKV().encode("vivoBis20251118", !isOpen)
                }
            })
    }
}

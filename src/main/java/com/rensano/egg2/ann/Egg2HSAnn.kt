/*
 * Sends analytics events for the egg-smashing screen through HsSDK.trackEvent. Every method builds
 * a new JSONObject with one key and a fixed or derived label, so calls share no state and need no
 * order. Four methods reuse the event name Eggvisit_click and differ only in the
 * Egg_index_container value.
 */
package com.rensano.egg2.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object Egg2HSAnn {

    // 用户点击砸蛋按钮的事件
    @JvmStatic
    fun reportEggButtonClick() {
        val param = JSONObject()
        param.put("Egg_index_container", "砸蛋按钮")
        HsSDK.trackEvent("Eggvisit_click", param)
    }

    /**
     * 用户点击砸蛋档位按钮事件
     * @param type 档位
     */
    @JvmStatic
    fun reportEggBreakClick(type: Int) {
        val param = JSONObject()
        // The tier number is embedded as given, so type 10 produces 砸蛋10次按钮. No range check is
        // made.
        param.put("Eggbreak_choose", "砸蛋" + type + "次按钮")
        HsSDK.trackEvent("Eggbreak_click", param)
    }

    // 点击选择砸蛋档位按钮
    @JvmStatic
    fun reportChooseTierClick() {
        val param = JSONObject()
        param.put("Egg_index_container", "选择砸蛋档位按钮")
        HsSDK.trackEvent("Eggvisit_click", param)
    }

    // 砸蛋结果上报事件
    @JvmStatic
    fun reportEggBreakResult(status: Boolean) {
        val param = JSONObject()
        param.put("Eggbreak_Result", if (status) "成功" else "失败")
        HsSDK.trackEvent("Eggbreak_click_Result", param)
    }

    /**
     * 用户点击砸蛋问号按钮事件
     */
    @JvmStatic
    fun reportHelpClick() {
        val param = JSONObject()
        param.put("Egg_index_container", "问号按钮")
        HsSDK.trackEvent("Eggvisit_click", param)
    }

    /**
     * 用户点击记录按钮事件
     */
    @JvmStatic
    fun reportRecordClick() {
        val param = JSONObject()
        param.put("Egg_index_container", "记录位置按钮")
        HsSDK.trackEvent("Eggvisit_click", param)
    }
}

/*
 * Builds a JSON parameter object for each of three box events and sends it through
 * HsSDK.trackEvent. Helpers turn the numeric box type and open count into the text labels the
 * events carry.
 */
package com.cq.game.room.blindbox.v2.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object BlindV2HSAnn {
    fun reportBoxOpen(boxType: Int, boxOpenChoose: Int) {
        val param = JSONObject()
            .put("BoxType", boxTypeName(boxType))
            .put("BoxOpen_choose", boxOpenLabel(boxOpenChoose))
        HsSDK.trackEvent("BoxOpen_click", param)
    }

    fun reportBoxOpenResult(success: Int) {
        // Only 1 counts as success; any other value, including 0, sends the failure label.
        val param = JSONObject()
            .put("BoxOpen_result", if (success == 1) "成功" else "失败")
        HsSDK.trackEvent("BoxOpen_click_result", param)
    }

    fun reportBoxVisit(indexName: String) {
        val param = JSONObject()
            .put("Box_index_container", indexName)
        HsSDK.trackEvent("Boxvisit_click", param)
    }

    fun boxOpenLabel(boxOpenChoose: Int): String = "拆彩盒${boxOpenChoose}次按钮"

    /**
     * Types 1 to 3 map to fixed labels; any other type yields an empty string, which is still
     * sent.
     */
    fun boxTypeName(boxType: Int): String {
        return when (boxType) {
            1 -> "高级类型彩盒"
            2 -> "稀有类型彩盒"
            3 -> "传说类型彩盒"
            else -> ""
        }
    }
}

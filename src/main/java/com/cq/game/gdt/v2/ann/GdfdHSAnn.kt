/*
 * Sends one HsSDK analytics event that carries the given text as its index-page property.
 */
package com.cq.game.gdt.v2.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object GdfdHSAnn {
    fun reportIndexPage(text: String) {
        val properties = JSONObject()
        properties.put("MonsterGod_index_page", text)
        HsSDK.trackEvent("MonsterGodVisit_click", properties)
    }
}

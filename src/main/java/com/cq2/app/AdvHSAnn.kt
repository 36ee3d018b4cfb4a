/*
 * Sends an ADVClick event through HsSDK with the payload
 * {"__items":[{"adv_area":[{"id":area}]}],"index":index}, wrapping area in two nested arrays and
 * sending index as a top-level field.
 */
package com.cq2.app

import com.cq.lib.huoshan.HsSDK
import org.json.JSONArray
import org.json.JSONObject

internal object AdvHSAnn {
    @JvmStatic
    fun reportAdvClick(area:String,index:String){
        val actAreaItems = JSONArray()
            .put(
                JSONObject()
                    .put("id", area),
            )
        val itemObject = JSONObject()
            .put("adv_area", actAreaItems)
        val args = JSONObject()
            .put("__items", JSONArray().put(itemObject))
            .put("index", index)
        HsSDK.trackEvent("ADVClick", args)
    }
}

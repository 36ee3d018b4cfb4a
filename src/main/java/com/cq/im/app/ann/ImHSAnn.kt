/*
 * Reports an ImDetaiClick analytics event to HsSDK, with the given type as Im_Info_type.
 */
package com.cq.im.app.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object ImHSAnn {

    @JvmStatic
    fun trackDetailClick(type: String) {
        val info = JSONObject()
            .put("Im_Info_type", type)
        HsSDK.trackEvent("ImDetaiClick", params = info)
    }

}

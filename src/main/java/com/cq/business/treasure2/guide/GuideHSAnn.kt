/*
 * Sends one HsSDK analytics event carrying the clicked guide button's label.
 */
package com.cq.business.treasure2.guide

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object GuideHSAnn {
    @JvmStatic
    fun reportButtonClick(button: String) {
        HsSDK.trackEvent(
            "Pavilionexusher",
            JSONObject().put("Pavilionexusher_button", button)
        )
    }
}

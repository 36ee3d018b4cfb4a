/*
 * Sends analytics events to HsSDK, each built as a JSONObject with fixed keys. The two format
 * helpers turn stage and level codes into display labels before they are sent.
 */
package com.cq.business.superpig2025

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object SuperPig2025HSAnn {

    /**
     * 上报支付弹窗触达
     * @param triggerSource 触发来源
     * @param detailClick 详情点击
     * @param purchaseClick 立即购买
     */
    fun trackPaymentPopup(
        triggerSource: String = "",
        detailClick: String = "",
        purchaseClick: String = "",
    ) {
        // Omitted arguments are sent as empty strings rather than left out.
        val json = JSONObject()
            .put("trigger_source", triggerSource)
            .put("detail_click", detailClick)
            .put("purchase_click", purchaseClick)

        HsSDK.trackEvent("payment_popup_visit", json)
    }

    /**
     * 上报进度奖励的领取
     */
    fun trackProgressClaim(progressStage: String, levelType: String) {

        val json = JSONObject()
            .put("progress_stage", formatProgress(progressStage))
            .put("level_type", formatLevel(levelType))

        HsSDK.trackEvent("progress_reward_claim", json)
    }


    fun trackRewardChoice(choiceType: String) {

        val json = JSONObject()
            .put("choice_type", choiceType)

        HsSDK.trackEvent("reward_choice_result", json)
    }

    /**
     * Only the codes "1" to "4" get a label; for example, "3" becomes "3档". Any other value,
     * including an empty one, gives an empty string.
     */
    fun formatLevel(levelType: String): String {
        return when (levelType) {
            "1","2","3","4" -> "${levelType}档"
            else -> ""
        }
    }

    /**
     * Maps stage codes to percentages; for example, "3" becomes "50%". Unknown codes fall back to
     * "0%".
     */
    fun formatProgress(progressStage: String): String {
        return when (progressStage) {
            "1" -> "10%"
            "2" -> "30%"
            "3" -> "50%"
            "4" -> "80%"
            "5" -> "100%"
            else -> "0%"
        }
    }

}

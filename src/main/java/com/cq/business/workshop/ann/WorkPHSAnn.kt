/*
 * Sends workshop analytics events through HsSDK.trackEvent, each with a small JSONObject of
 * properties. Visit reports fill either the container key or the page key and send the other as an
 * empty string, so both keys are always present. Level-up, star-up and reinforce each have a click
 * report and a result report. Result reports map success == 1 to one label and any other value to
 * the other. No state is kept, so the calls can be made in any order.
 */
package com.cq.business.workshop.ann

import com.cq.lib.huoshan.HsSDK
import com.cq2.room.lib.FRoom
import org.json.JSONObject

object WorkPHSAnn
{
    // Inside a room the visit is reported as a container, otherwise as a page
    fun reportWorkshopVisit(text: String)
    {
        val roomId = FRoom.getRoomId()
        // A room id of 0L counts as not being in a room.
        if (roomId != 0L)
        {
            reportVisitContainer(text)
        } else
        {
            reportVisitPage(text)
        }
    }

    fun reportVisitPage(text: String)
    {
        val json = JSONObject().put("Workshop_index_container", "").put(
            "Workshop_index_page",
            text
        )
        HsSDK.trackEvent("WorkshopVisit_click", json)
    }

    fun reportVisitContainer(text: String)
    {
        val json = JSONObject().put("Workshop_index_container", text).put(
            "Workshop_index_page",
            ""
        )
        HsSDK.trackEvent("WorkshopVisit_click", json)
    }

    fun reportLevelUpClick()
    {
        HsSDK.trackEvent("WorkshopLevelUp_click", JSONObject().put("WorkshopLevelUp_choose","升级按钮"))
    }

    fun reportLevelUpResult(success: Int)
    {
        // Any success value other than 1, such as 0 or 2, reports the failure label.
        HsSDK.trackEvent("WorkshopLevelUp_click_Result", JSONObject().put("WorkshopLevelUp_Result",if (success == 1) "成功" else "失败"))
    }

    fun reportStarUpClick()
    {
        HsSDK.trackEvent("WorkshopStarUp_click", JSONObject().put("WorkshopStarUp_choose","升星按钮"))
    }

    fun reportStarUpResult(success: Int)
    {
        HsSDK.trackEvent("WorkshopStarUp_click_Result", JSONObject().put("WorkshopStarUp_Result", if (success == 1) "成功" else "失败"))
    }

    fun reportReinforceClick(number:Int)
    {
        // The count is put inside the label text, so number 3 gives a label containing "3".
        HsSDK.trackEvent("WorkshopReinforce_click", JSONObject().put("WorkshopReinforce_choose","加固（${number}次）按钮"))
    }

    fun reportReinforceResult(success: Int, number: Int)
    {
        // The count is also sent as a separate numeric property beside the result label.
        HsSDK.trackEvent("WorkshopReinforce_Result", JSONObject().put("WorkshopStarUp_Result",if (success == 1) "成功" else "失败").put("WorkshopReinforce_Result_num",number))
    }
}

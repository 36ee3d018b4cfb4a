/*
 * Handles room activity messages of three types: "Guide" may open the lucky dialog, "FinalShow"
 * opens the claim dialog, and "Notice" writes a notice type into the user store and notifies its
 * observers. Every message is dropped when no activity resolves from the provider context or when
 * that activity reports isLive().
 */
package com.galnotec.live.activities

import com.cq.business.superpig2025.SuperDialogHelper
import com.cq.business.superpig2025.SuperPig2025LuckilyDialog
import com.cq.business.superpig2025.SuperPig2025Model
import com.cq.library.json.JsonUtils
import com.cq2.user.lib.FUser
import com.galnotec.room.zt.FRoomManager
import com.rensano.guojiel.appactivity.manage.IActManager
import com.rensano.guojiel.appactivity.provider.IActProvider
import org.json.JSONObject

class SuperPig2025Manager : IActManager{
    override fun onMessage(provider: IActProvider, msgType: String, resultJo: JSONObject) {
        val activity = FRoomManager.getActivity(provider.context) ?: return
        // While isLive() returns true, none of the message branches below run.
        if (activity.isLive()) return

        when (msgType) {
            "Guide" -> {
                val messageJo = JsonUtils.getJSONObject(resultJo, "message")
                val pigId = JsonUtils.getInt(messageJo, "pigId")
                // A pigId of 0 or below ends handling without a dialog.
                if (pigId <= 0) return
                // A check-in already recorded today also suppresses the dialog.
                if(SuperPig2025Model.hasCheckedInToday()){
                    return
                }
                SuperPig2025LuckilyDialog.show(activity, messageJo.toString(), "")
            }
            "FinalShow" -> {
                val message = JsonUtils.getString(resultJo, "message")
                SuperDialogHelper.showClaimDialog(activity, message)
            }
            //广播
            "Notice" -> {
                val messageJo = JsonUtils.getString(resultJo, "message")
                // Here message is read as a JSON string, and noticeType is parsed out of that
                // string.
                val noticeType = JsonUtils.getInt(messageJo, "noticeType")
                // The value is stored before notifyChanged on the same key, so observers read the
                // new noticeType.
                FUser.getStore().getData().put("ActivitySuperPig2025Notice", noticeType)
                FUser.getStore().notifyChanged("ActivitySuperPig2025Notice")
            }
        }
    }

    /**
     * The class holds no fields, so there is nothing to release.
     */
    override fun destroy() {

    }

    companion object
}

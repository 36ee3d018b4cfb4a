/*
 * Shows the annual award dialog for "WatchAwardV2" messages, using only the first award in the
 * list; other message types are ignored.
 */
package com.galnotec.live.activities.annual

import com.cq.library.json.JsonUtils
import com.galnotec.room.zt.FRoomManager
import com.rensano.guojiel.appactivity.manage.IActManager
import com.rensano.guojiel.appactivity.provider.IActProvider
import org.json.JSONObject

class AnnualManager : IActManager {
    override fun onMessage(provider: IActProvider, msgType: String, resultObj: JSONObject) {
        when (msgType) {
            "WatchAwardV2" -> {
                // Without a resolvable activity the message is dropped.
                val activity = FRoomManager.getActivity(provider.context) ?: return
                val msg = JsonUtils.getString(resultObj, "message")
                val awardList = JsonUtils.getJSONArray(msg, "awardList")
                // An empty awardList shows nothing; with three awards only index 0 is shown.
                if (awardList.length() > 0) {
                    // The award is turned into JSON text so the string-based JsonUtils getters can
                    // read its fields.
                    val firstAward = awardList.get(0).toString()
                    val goodsUrl = JsonUtils.getString(firstAward, "goodsUrl")
                    val goodsRemark = JsonUtils.getString(firstAward, "goodsRemark")
                    AnnualDialog(activity.dialogContainer)
                        .setGoods(goodsUrl, goodsRemark)
                        .show()
                }
            }
        }
    }

    override fun destroy() {

    }
}

/*
 * Reacts to activity messages by showing or hiding one lucky-treasure icon in the provider's "top"
 * container. An "Open" message creates the icon on first use and caches it on the container under
 * a fixed extra key. It then sets the icon's number from the message's "pool" field. A "Close"
 * message looks up that cached icon and hides it without removing it. Nothing happens while live
 * business is switched off.
 */
package com.galnotec.live.activities.lucky.treasure

import android.view.Gravity
import android.widget.FrameLayout
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.library.json.JsonUtils
import com.cq2.app.FApp
import com.rensano.guojiel.appactivity.manage.IActManager
import com.rensano.guojiel.appactivity.provider.IActProvider
import org.json.JSONObject

class LuckyTreasureManager : IActManager {
    override fun onMessage(provider: IActProvider, msgType: String, resultObj: JSONObject) {
        // This check comes before the message type, so while switched off neither Open nor Close
        // changes the icon.
        if (FApp.isLiveBusinessOff()) return
        if (msgType == "Open") {
            val message = JsonUtils.getJSONObject(resultObj, "message")
            // The cast is needed because the params below are FrameLayout params; a container of
            // another type makes this throw.
            val group = provider.getViewGroup("top") as FrameLayout
            // The icon view is cached on the container so it is only added once
            var view = group.getExtraValue("##LuckyTreasureIconView")
            if (view == null) {
                val iconView = LuckyTreasureIconView(provider.context)
                view = iconView
                // The height is fixed at 19 dp and the width wraps the content. The icon is pinned
                // to the end edge, 86 dp below the top.
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    iconView.context.dipToPx(19f),
                    Gravity.END
                ).apply {
                    topMargin = iconView.context.dipToPx(86f)
                }
                group.addView(iconView, params)
                group.putExtraValue("##LuckyTreasureIconView", view)
            }
            (view as LuckyTreasureIconView).showNumber(JsonUtils.getLong(message, "pool"))
        } else if (msgType == "Close") {
            val group = provider.getViewGroup("top")
            val view = group.getExtraValue("##LuckyTreasureIconView") as LuckyTreasureIconView?
            if (view != null) {
                // GONE keeps both the view and its cache entry, so a later Open reuses it and
                // showNumber makes it visible again.
                view.visibility = android.view.View.GONE
            }
        }
    }

    override fun destroy() {
    }

    companion object
}

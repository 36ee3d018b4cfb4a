/*
 * Hosts one act dialog built from a stack config: the constructor builds the whole view tree,
 * updateMessage fills it, and handleAction closes it, opens another act or follows a short link.
 */
package com.cq2.act.model

import android.view.View
import com.cq.library.json.JsonUtils
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.act.ActContext
import com.cq2.act.ActVDialog
import com.cq2.act.parser.StackParser
import com.cq2.room.lib.FRoom
import com.galnotec.router.VLRouter
import org.json.JSONObject

internal class VDActContext(private val container: ViewDialogContainer, actName: String, config: JSONObject) : ActContext(container.context, actName) {

    /**
     * The root StackParser supplies both the view tree and its layout params, and receives this
     * context for click handling.
     */
    val dialog = let {
        val rootParser = StackParser(this, config)
        ActVDialog(container, rootParser.buildView(), rootParser.createLayoutParams())
    }

    private var lastMessage = JSONObject()

    /**
     * Unknown actions are ignored; "open" and "shortLink" dismiss the dialog before leaving it.
     */
    override fun handleAction(v: View, action: String, value: String) {
        when (action) {
            "close" -> dialog.dismiss()
            "open" -> {
                dialog.dismiss()
                openAct(value)
            }
            "shortLink" -> {
                dialog.dismiss()
                VLRouter.start(value, baseContext)
            }
        }
    }

    private fun openAct(msgType: String) {
        // Wraps the last applied message in an "Activity" envelope carrying this act's name and
        // the requested msgType and hands it to FRoom; before any updateMessage it sends an empty
        // object.
        val message = JSONObject().apply {
            JsonUtils.putValue(this, "fc", "Activity")
            JsonUtils.putValue(this, "status", 1)
            JsonUtils.putValue(this, "result", JSONObject().apply {
                JsonUtils.putValue(this, "name", actName)
                JsonUtils.putValue(this, "msgType", msgType)
                JsonUtils.putValue(this, "message", lastMessage)
            })
        }

        FRoom.updateFromJson(message)
    }

    fun updateMessage(message: JSONObject) {
        // Stored before applying so a later "open" forwards this message.
        this.lastMessage = message
        dialog.applyMessage(message)
    }

}

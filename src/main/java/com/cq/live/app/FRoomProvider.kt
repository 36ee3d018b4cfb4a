/*
 * Routed provider at "/App/FRoomProvider" that answers room queries by delegating to FRoomManager
 * and its top room activity. getBroadId and getLiveBid both return the top activity id. Calls that
 * need a top activity do nothing, or return false or an empty converter, when none exists.
 */
package com.cq.live.app

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.cq.library.json.JsonUtils
import com.cq.live.app.model.RoomVoiceCro
import com.cq2.room.lib.FcConverter
import com.cq2.room.lib.IFRoomProvider
import com.cq2.room.lib.IRoomVoiceCro
import com.galnotec.room.zt.FRoomManager
import com.galnotec.room.zt.u.mini.RoomMini
import io.reactivex.Flowable
import org.json.JSONObject

@Route(path = "/App/FRoomProvider")
class FRoomProvider : IProvider, IFRoomProvider {
    override fun init(context: Context) {
    }

    override fun getBroadId(): Long {
        return FRoomManager.getTopActivityId()
    }

    override fun getLiveBid(): Long {
        return FRoomManager.getTopActivityId()
    }

    override fun sendToSocket(core: Map<*, *>) {
        val activity = FRoomManager.getTopActivity()
        // Without a top activity the message is silently dropped.
        activity?.send(core)
    }

    override fun getBroadNickName(): String {
        return FRoomManager.getTopBroadNickName()
    }

    override fun updateFromJson(jsonObj: JSONObject) {
        val activity = FRoomManager.getTopActivity()
        if (activity == null) {
            return
        }

        val fc = JsonUtils.getString(jsonObj, "fc")
        val result = JsonUtils.getString(jsonObj, "result")
        // Only the "fc" and "result" strings are forwarded; other keys in the JSON are ignored.
        activity.sendMessage(fc, result)
    }

    override fun getVoiceCro(): IRoomVoiceCro {
        return RoomVoiceCro
    }

    override fun isSocketConnected(): Boolean {
        // Reports false when there is no top activity.
        return FRoomManager.getTopActivity()?.isPresenterReady()?:false
    }

    override fun isInRoom(): Boolean {
        // The minimized room window also counts as being in a room.
        return FRoomManager.hasActivity() || RoomMini.isShowing()
    }

    override fun getBroadAvatar(): String {
        return FRoomManager.getTopBroadAvatar()

    }

    override fun createConverter(fc: String): FcConverter {
        val activity = FRoomManager.getTopActivity()
        if (activity == null) {
            // With no room open, the converter is built without a message stream.
            return FcConverter()
        }
        @Suppress("UNCHECKED_CAST")
        val messages = activity.getMessageProcessor() as Flowable<JSONObject>
        // A name like "Activity-x-y" matches messages whose fc is "Activity" and whose result has
        // name "x" and msgType "y". Such messages without a result object are dropped. Any other
        // fc must match exactly.
        return FcConverter(messages.filter {
            val fcStr = it.optString("fc")
            return@filter if (fcStr == "Activity" && fc.startsWith("Activity-")) {
                val result = it.optJSONObject("result") ?: return@filter false
                ("Activity-" + result.optString("name") + "-" + result.optString("msgType")) == fc
            } else {
                fcStr == fc
            }
        })
    }

    override fun getRoomId(): Long {
        return FRoomManager.getTopRoomId()
    }

    override fun isLive(): Boolean {
        return FRoomManager.isTopLive()
    }

    override fun getRoomStatus(): Int {
        return FRoomManager.getRoomStatus()
    }

    override fun getRoomType(): Int {
        return FRoomManager.getTopRoomType()
    }
}

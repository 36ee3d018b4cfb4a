/*
 * Keeps a recharge icon in the room's right-side icon carousel in step with activity socket
 * messages. "Open" creates the icon or reuses an existing one, then updates its state and image.
 * "Close" removes it. Both match by the id "FCharge2025V4-<name>", which must equal Icon.uniqueId.
 * While attached, an Icon replays its animated WebP every 10 seconds. It also listens for the
 * "ASocket001" state and, on state 1, feeds a Close message for RechargeBag2025V2 back into
 * FRoom.updateFromJson.
 */
package com.galnotec.live.activities

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.cq.business.fcharge2025.v4.FChargeV4
import com.cq.lib.appcompat.fActivity
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.json.JsonUtils
import com.cq2.room.lib.FRoom
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.room.zt.FRoomManager
import com.galnotec.room.zt.base.FRoomActivity
import com.galnotec.router.VLRouter
import com.rensano.guojiel.appactivity.manage.IActManager
import com.rensano.guojiel.appactivity.provider.IActProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class FCharge2025V4Manager : IActManager {

    override fun onMessage(provider: IActProvider, msgType: String, resultJo: JSONObject) {
        // Messages for a context with no room activity are dropped, and so are all messages while
        // the room is live. In those cases the icon is neither added nor removed.
        val room = FRoomManager.getActivity(provider.context) ?: return
        if (room.isLive) {
            return
        }

        if (msgType == "Open") {
            val name = resultJo.optString("name")
            val message = resultJo.optString("message")
            // The "message" field arrives as a JSON string, and addOrUpdateIcon reads userType and
            // states from it.
            addOrUpdateIcon(room, name, message)
        } else if (msgType == "Close") {
            val name = resultJo.optString("name")
            removeIcon(room, name)
        }
    }

    fun removeIcon(room: FRoomActivity<*, *>, activityName: String) {
        // The id is built in the same way as Icon.uniqueId. Any change to one format must also be
        // made in the other, or removal finds nothing.
        room.bottomHolder.rightActIconContainer.removeChildById("FCharge2025V4-$activityName")
    }

    fun addOrUpdateIcon(room: FRoomActivity<*, *>, activityName: String, data: String) {
        val notifyContainer = room.bottomHolder.rightActIconContainer
        val userType = JsonUtils.getInt(data, "userType")
        val states = JsonUtils.getInt(data, "states")
        // Because the lookup uses the icon's unique id, repeated Open messages for one name update
        // a single icon instead of adding duplicates.
        var icon = notifyContainer.findChildById("FCharge2025V4-$activityName") as Icon?
        if (icon == null) {
            icon = Icon(room, activityName, states, userType)
            notifyContainer.addChild(icon)
        }
        // State and image are refreshed for both new and reused icons, so a later Open with
        // changed userType or states takes effect.
        icon.updateState(states, userType)
        // A userType of 1 loads "6.png", and any other value, 0 included, loads "5.png".
        icon.setImg(
            FChargeV4.Image.obtain(activityName).buildUrl(
                if (userType == 1) "6.png" else "5.png"
            )
        )
    }

    override fun destroy() {
    }

    @SuppressLint("ViewConstructor")
    class Icon(
        context: Context, val activityName: String, var status: Int, var userType: Int
    ) : AppCompatImageView(context), RoomRightActIconContainer.Child {

        /**
         * Marks the view clickable so that taps reach performClick.
         */
        init {
            isClickable = true
        }

        override val uniqueId: String
            get() {
                return "FCharge2025V4-$activityName"
            }

        /**
         * The first tick fires 10 seconds after attach and then every 10 seconds. Both
         * subscriptions are bound to this view's lifecycle through lifeOnMain and
         * subscribeOn(this).
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            Observable.interval(10, 10, TimeUnit.SECONDS).lifeOnMain(this, true)
                .subscribe(CallObserverImpl<Long>().apply { setSuccessAction { aniWebp() } })
            FRoom.createConverter("ASocket001").parseInt("state").setSuccessCallback {
                sendCloseMessage(it)
            }.subscribeOn(this)
        }

        /**
         * Only state 1 acts. The message it builds has the same shape that onMessage reads:
         * msgType "Close" plus a name.
         */
        private fun sendCloseMessage(state: Int) {
            if (state == 1) {
                val template = JSONObject().apply {
                    putOpt("tplVersion", "v2")
                    putOpt("pcTemplateName", "RechargeBag2025V2")
                }
                val msg = JSONObject().apply {
                    putOpt("msgType", "Close")
                    putOpt("name", "RechargeBag2025V2")
                    putOpt("message", template)
                }
                FRoom.updateFromJson(
                    JSONObject().apply {
                        putOpt("fc", "Activity")
                        putOpt("result", msg)
                    }
                )
            }
        }

        /**
         * Status 0 opens the FChargeV4 view for this userType, and any other status routes to the
         * room task page. The super call is still made, so a registered click listener also runs.
         */
        override fun performClick(): Boolean {
            if (status == 0) {
                context.fActivity?.let {
                    FChargeV4.showByUserType(it, activityName, userType)
                }
            } else {
                VLRouter.start("JHSS://MHT/RoomHd?hd_businessCode=RoomTask", context)
            }
            return super.performClick()
        }

        fun setImg(url: String) {
            // Glide's submit().get() blocks, so the load runs on the io scheduler, and the
            // drawable is set on the main thread after lifeOnMain.
            Single.fromCallable { Glide.with(this).load(url).submit().get() }
                .subscribeOn(Schedulers.io())
                .lifeOnMain(this, true)
                .subscribe {
                    setImageDrawable(it)
                }
        }

        /**
         * Does nothing unless the current drawable is a WebpDrawable. Each tick plays the
         * animation once.
         */
        private fun aniWebp() {
            (drawable as? WebpDrawable)?.let {
                it.setLoopCount(1)
                it.start()
            }
        }

        /**
         * The container sorts children by level with higher levels first, so 11 places this icon
         * ahead of children with lower levels.
         */
        override val level: Int
            get() {
                return 11
            }

        fun updateState(status: Int, userType: Int) {
            this.status = status
            this.userType = userType
        }
    }

}

/*
 * Shows a full-screen, transparent dialog that previews a car entry effect for the signed-in user.
 * showCarPreview builds a RoomJoinSpecialBean from the FUser profile through a JSON round trip and
 * enqueues it on the dialog's JoinSpecialView. The dialog closes when an item finishes playing,
 * when close is tapped, or when the bean cannot be parsed.
 */
package com.galnotec.live.market.vip2.join

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.library.json.JsonUtils
import com.cq2.user.lib.FUser
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.room.zt.FRoomManager
import com.rensano.android.activity.R
import org.json.JSONObject

@NBSInstrumented
class SpecialCarPreviewDialog(context: Context) : WboDialogParent(context) {
    private val joinView: JoinSpecialView

    init {
        setContentView(R.layout.special_car_preview_dialog)
        joinView = findViewById(R.id.mJoinSpecialView)
        // Dismisses as soon as the first queued item completes.
        joinView.onFinishCallback = Runnable {
            dismiss()
        }
        findViewById<View>(R.id.mCloseTv).setOnClickListener {
            dismiss()
        }
    }

    fun showCarPreview(carId: Long, version: String) {
        // Showing first and posting the build lets the join view attach before the bean is queued.
        // The decode callbacks in JoinSpecialView skip views that are not attached to a window.
        super.show()
        XScheduler.getMainScheduler().post {
            val fUser = FUser
            val nickName = fUser.getNickName()
            val userId = fUser.getUserId()
            val avatar = fUser.getAvatar()
            val noble = fUser.getNobleLevel()
            // Noble levels 1 to 7 give type 1, the banner. Any other level gives 2 (also a banner)
            // for a self guard, or 4 otherwise. For example, noble 0 without guard gives type 4,
            // so LowJoinView plays and the car starts with no delay.
            val type = if (noble !in 1..7) {
                if (FRoomManager.isSelfGuard()) 2 else 4
            } else {
                1
            }
            val textInfo = JSONObject().also {
                it.putOpt("textType", "base")
                it.putOpt("text", "欢迎 +userInfo+ 进入了房间")
                val userInfo = JSONObject().also { info ->
                    info.putOpt("role", 0)
                    info.putOpt("nickName", nickName)
                    info.putOpt("type", "effectNickName")
                }
                it.putOpt("userInfo", userInfo)
            }
            // The bean is produced by serialising these keys and parsing them with JsonUtils, so
            // the key names must match RoomJoinSpecialBean's JSON field names.
            val editJson = JSONObject().also {
                it.putOpt("nickName", nickName)
                it.putOpt("avatar", avatar)
                it.putOpt("type", type)
                it.putOpt("version", version)
                it.putOpt("userId", userId)
                it.putOpt("nobleLevel", noble)
                it.putOpt("carId", carId)
                it.putOpt("textInfo", textInfo)
            }.toString()
            val bean = JsonUtils.jsonToObject(editJson, RoomJoinSpecialBean::class.java)
            // If parsing fails, the dialog closes instead of staying open with nothing to play.
            if (bean == null) {
                dismiss()
                return@post
            }
            joinView.enqueue(bean)
        }
    }

    /**
     * The dialog is always made transparent, whatever flag is passed in, and it fills the screen
     * with window animations disabled.
     */
    override fun configAttrs(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
        super.configAttrs(params, window, true)
        params?.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.windowAnimations = 0
        }
    }

}

/*
 * Drives the room's microphone switch. Per-view state lives in a view extra, toggles and pending
 * states go out as VoiceSwitchChange socket messages, and a local VoiceSwitch result can be pushed
 * into the room's message stream. queryStateUntil polls a condition and announces state 2 once it
 * holds. It keeps one poll per activity in the activity's extras, so a new call or
 * cancelStateQuery stops the old one. updateMicIcon is what records the state; toggleMic only
 * sends the flipped value.
 */
package com.galnotec.room.zt.live2.model

import android.view.View
import android.widget.ImageView
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq2.app.FApp
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.life
import com.galnotec.room.zt.FRoomManager
import com.galnotec.room.zt.base.FRoomActivity
import com.galnotec.socket.action.IBaseMsgAction
import com.rensano.android.activity.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

object BroadMicAudio {

    @JvmStatic
    fun toggleMic(view: View) {
        val act = FRoomManager.getActivity(view.context) ?: return
        // A stored 1 sends 0; a stored 0, no stored value or any other value sends 1.
        val state = if (getMicState(view) == 1) 0 else 1
        postVoiceSwitch(act, state)
    }

    fun setMicState(view: View, state: Int) {
        view.putExtraValue("_o_b_state", state)
    }

    fun getMicState(view: View): Int {
        // Views that were never given a state read as 0.
        return view.getExtraValue("_o_b_state") as? Int ?: 0
    }

    /**
     * 发送静音开关消息(state=0)
     */
    @JvmStatic
    fun sendMuteSwitch(room: FRoomActivity<*, *>) {
        val voiceSwitch = IBaseMsgAction.buildResult(
            1, "VoiceSwitch",
            JSONObject().putOpt("state", 0)
        )
        // Goes to the room's own message processor, not to the socket.
        room.messageProcessor.onNext(voiceSwitch)
    }

    /**
     * 发送state=2的开关变更
     */
    @JvmStatic
    fun sendPendingState(room: FRoomActivity<*, *>) {
        postVoiceSwitch(room, 2)
    }

    /**
     * 通知开关状态变化
     * event: VoiceSwitchChange
     */
    private fun postVoiceSwitch(room: FRoomActivity<*, *>, state: Int) {
        // While live, the message carries broadId2; otherwise it carries the signed-in user's id.
        val userId = if (room.isLive()) room.broadId2 else FUser.getUserId()
        val msg = mapOf(
            "state" to state,
            "userId" to userId,
            "roomId" to room.roomId,
            "liveType" to room.liveType2,
            "timeStamp" to FApp.getServerTime(),
            "uuid" to room.socketId,
        )
        room.socketSender.sendRaw("VoiceSwitchChange", msg)
    }

    @JvmStatic
    fun queryStateUntil(act: FRoomActivity<*, *>, until: Callable<Boolean>) {
        cancelStateQuery(act)
        val d = Observable.fromCallable {
            //条件不满足就抛出异常
            if (until.call()) {
                "SUCCESS"
            } else {
                // Any failure, including an exception thrown by until, enters retryWhen and is
                // retried without limit.
                throw RuntimeException()
            }
        }
            .retryWhen { //每次失败后延迟800ms重试
                // Observable.timer runs on RxJava's computation scheduler, so the first check runs
                // on the caller's thread, while later checks and the final post run on that
                // scheduler.
                it.flatMap { Observable.timer(800, TimeUnit.MILLISECONDS) }
            }
            .life(act)  //随act结束而cancel
            .subscribe {
                // Runs once, since fromCallable completes after its single value.
                postVoiceSwitch(act, 2)
            }
        // Replaces the earlier disposable, which was disposed at the start of this call.
        act.putExtra("#BroadMicAudio.queryStateUntil.disposable", d)
    }

    @JvmStatic
    fun cancelStateQuery(act: FRoomActivity<*, *>) {
        // If nothing is stored there is nothing to cancel, and disposing an already finished poll
        // has no effect.
        val d = act.getExtra("#BroadMicAudio.queryStateUntil.disposable") as Disposable?
        d?.dispose()
    }

    /**
     * 记录状态并更新麦克风图标
     */
    @JvmStatic
    fun updateMicIcon(iv: ImageView, state: Int) {
        setMicState(iv, state)
        // State 1 shows the closed-mic icon; any other value shows the open one.
        if (state == 1) {
            iv.setImageResource(R.drawable.ic_live_mic_close)
        } else {
            iv.setImageResource(R.drawable.ic_live_mic_open)
        }
    }
}

/*
 * Shows a floating room mini window inside the FrameLayout from the registered container provider,
 * and answers queries by reading the RoomMiniView expected at child index 0. The view owns its
 * session: attaching registers it as socket receiver and starts the animation. Detaching, for
 * example when clearContainer removes all views, closes the socket, releases the player and
 * cancels any pending timer. Socket messages update the viewer count, close the window at once or
 * after a delay, and restart playback for room type 3.
 */
package com.galnotec.room.zt.u.mini

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.FrameLayout
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.library.json.JsonUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.StartRoomPresenter
import com.galnotec.room.zt.live2.model.MicVoiceContext
import com.galnotec.room.zt.u.player.PlayerSdk
import com.galnotec.socket.ISocket
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.ViewAudiofloatBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

object RoomMini {
    interface IContainerProvider {
        fun layout(): FrameLayout?
    }

    /**
     * Null until set; with no provider or no layout, queries return null, 0 or false and show adds
     * nothing.
     */
    private var containerProvider: IContainerProvider? = null

    @JvmStatic
    fun setContainerProvider(containerProvider: IContainerProvider?) {
        this.containerProvider = containerProvider
    }

    @JvmStatic
    fun clearAsync() {
        // Posting to the main scheduler lets socket and timer threads call this; removing the view
        // triggers its detach teardown.
        XScheduler.getMainScheduler().post {
            clearContainer()
        }
    }

    @JvmStatic
    fun clearContainer() {
        containerProvider?.layout()?.removeAllViews()
    }

    /**
     * Only child 0 is examined; any other view type there yields null.
     */
    fun getRoomMiniView(): RoomMiniView? {
        val containerProvider = containerProvider
        val container = containerProvider?.layout()
        return if (containerProvider == null || container == null) {
            null
        } else container.getChildAt(0) as? RoomMiniView
    }

    @JvmStatic
    fun show(data: RoomMiniData) {
        val containerProvider = containerProvider
        val container = containerProvider?.layout()
        container?.run {
            addView(RoomMiniView(context, data))
        }
    }

    @JvmStatic
    fun isShowing(): Boolean {
        return getRoomMiniView() != null
    }

    @JvmStatic
    fun getCurrentRoomId(): Long {
        return getRoomMiniView()?.data?.roomId ?: 0L
    }

    @JvmStatic
    fun getPlayerSdk(): PlayerSdk? {
        return getRoomMiniView()?.data?.playerSdk
    }

    @JvmStatic
    fun findMicVoiceContext(roomId: Long): MicVoiceContext? {
        // Null for non-positive ids, when no mini window exists, or when it belongs to another
        // room, so callers only get the matching room's context.
        return if (roomId <= 0) null else {
            getRoomMiniView().let {
                if (it == null) null else if (it.data.roomId != roomId) null else it.data.micContext
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @NBSInstrumented
    class RoomMiniView(context: Context, val data: RoomMiniData) : FrameLayout(context), ISocket.IReceiver {

        internal val binding: ViewAudiofloatBinding
        private var timerDisposable: Disposable? = null

        init {
            inflate(context, R.layout.view_audiofloat, this)
            binding = ViewAudiofloatBinding.bind(this)

            val bgColor = -218103809
            setBackgroundColor(bgColor)

            binding.anim.setImageResource(R.drawable.live_anim)
            binding.close.setSafeClickListener { RoomMini.clearAsync() }
            // The id is read back through RoomMini at click time, giving 0 if this view is no
            // longer in the container.
            this.setSafeClickListener { StartRoomPresenter.startRoom(it.context, RoomMini.getCurrentRoomId()) }
            binding.avatar.loadImage(data.roomCover)
            binding.nick.text = data.roomName
            binding.nums.text = data.number.toString() + "人"
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            (binding.anim.drawable as? AnimationDrawable)?.start()
            data.socketModel.setReceiver(this)
        }

        /**
         * Removing the receiver before closing the socket stops further messages from reaching a
         * view that is leaving.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            (binding.anim.drawable as? AnimationDrawable)?.stop()
            data.socketModel.removeReceiver(this)
            data.socketModel.close()
            data.playerSdk.release()
            timerDisposable?.dispose()
        }

        override fun onReceive(jsonObj: JSONObject?) {
            // Messages are dispatched on "fc", and every branch posts its UI work to the main
            // scheduler.
            jsonObj ?: return
            val fc = JsonUtils.getString(jsonObj, "fc")
            val result = JsonUtils.getJSONObject(jsonObj, "result")
            when (fc) {
                "LiveStop" -> XScheduler.getMainScheduler().post {
                    val leftTime = JsonUtils.getInt(result, "leftTime")
                    // room type 3 keeps the mini window until the remaining time runs out
                    if (data.roomType == 3 && leftTime > 0) {
                        timerDisposable = Observable.timer(leftTime.toLong(), TimeUnit.SECONDS)
                            .subscribe { RoomMini.clearAsync() }
                    } else {
                        RoomMini.clearAsync()
                    }
                }
                "RoomUserNumber" -> XScheduler.getMainScheduler().post {
                    val number = JsonUtils.getString(result, "number")
                    // Replaces the init count with the server value, keeping the same suffix.
                    binding.nums.text = number + "人"
                }
                "LiveStart" -> XScheduler.getMainScheduler().post {
                    // A new start cancels a pending LiveStop close before playing pullUrl; a
                    // missing pullUrl throws through !!.
                    if (data.roomType == 3) {
                        timerDisposable?.dispose()
                        val pullUrl = JsonUtils.getString(result, "pullUrl")
                        data.playerSdk.play(pullUrl!!)
                    }
                }
            }
        }
    }
}

/*
 * Shows a mini player for the top RoomWatchActivity inside a RoomMini2Container and ends the live
 * session when the container leaves the window. showMini wires the mini view's close and click
 * actions and registers ContainerAttachedState. openRoom and removeMini unregister it first, so
 * their own teardown does not also trigger stopLive.
 */
package com.galnotec.room.zt.u.mini2

import android.view.View
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.getActivity
import com.galnotec.StartRoomPresenter
import com.galnotec.live.room.live.StopLivePage
import com.galnotec.room.zt.FRoomManager
import com.galnotec.room.zt.live2.model.MicVoiceContext
import com.galnotec.room.zt.u.RoomWatchActivity

/**
 * 新的mini view
 */
object RoomMini2 {
    /**
     * container 从窗口移除时结束直播
     * */
    object ContainerAttachedState : View.OnAttachStateChangeListener {
        /**
         * Removing before adding keeps the listener registered once, even when showMini runs again
         * on the same container.
         */
        fun attachTo(parent: RoomMini2Container) {
            parent.removeOnAttachStateChangeListener(this)
            parent.addOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Unregisters itself first, so detach handling runs once; a later reattachment is not
            // watched until attachTo is called again.
            v.removeOnAttachStateChangeListener(this)
            handleContainerDetached(v)
        }
    }


    /**
     * 显示mini view
     */
    @JvmStatic
    fun showMini(parent: RoomMini2Container) {
        val activity = getWatchActivity()
        val miniView = if (activity != null) {
            activity.miniViewIfAllowed
        } else {
            null
        }
        // 监听container的detach，被移除时结束直播
        ContainerAttachedState.attachTo(parent)
        miniView?.let {
            // Detaches the view from any earlier parent and clears its old click handlers; addView
            // below would otherwise fail for a view that still has a parent.
            miniView.release()
            miniView.getMCloseIv().setSafeClickListener {
                closeMini(miniView, it)
            }
            miniView.setSafeClickListener {
                openRoom(parent, it)
            }
            parent.addView(miniView)
        }
    }

    /**
     * 关闭mini view
     */
    private fun closeMini(miniView: RoomMini2View, mCloseBtn: View) {
        miniView.release()
        val activity = getWatchActivity() ?: return
        activity.playerSdk.release()
    }

    /**
     * container 从窗口移除，视为mini view被关闭，结束直播
     */
    private fun handleContainerDetached(container: View) {
        stopLive(container)
    }

    /**
     * 打开直播间
     */
    private fun openRoom(container: RoomMini2Container, view: View) {
        // Unregistered before finishing the activity, so the container detaching during the finish
        // does not run stopLive.
        container.removeOnAttachStateChangeListener(ContainerAttachedState)
        container.context.getActivity()?.finish()
        val activity = getWatchActivity() ?: return
        StartRoomPresenter.startRoom(container.context, activity.roomId)
    }

    /**
     * 退出直播间
     * */
    fun stopLive(v: View?) {
        val activity = getWatchActivity()
        // The player is released only when voice is enabled for this activity; the stop page is
        // then launched only if a view was given.
        if (activity != null && MicVoiceContext.getOrCreate(activity).voiceEnabled) {
            activity.playerSdk.release()
        }
        StopLivePage.launchFromView(v ?: return)
    }

    fun removeMini(parent: RoomMini2Container) {
        // Unregistered first because stopLive is called directly below; otherwise the container's
        // detach could run it a second time.
        parent.removeOnAttachStateChangeListener(ContainerAttachedState)
        getWatchActivity()?.getMiniView()?.notifyDetached()
        stopLive(parent)
    }

    fun getWatchActivity(): RoomWatchActivity? {
        val activity = FRoomManager.getTopActivity()
        if (activity is RoomWatchActivity) {
            return activity
        }
        return null
    }
}

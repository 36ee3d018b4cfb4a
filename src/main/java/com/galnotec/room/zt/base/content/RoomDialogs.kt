/*
 * Builds and shows the confirmation dialogs used by the live-broadcast and watch rooms, each one a
 * ConfirmDialog whose button callbacks go to private handlers in this object. Most handlers either
 * close the room through markReady, send a request through the activity's socketSender, or start
 * another screen. Some dialogs are cached on the activity with putExtra/getExtra under a fixed key
 * and reused on later calls. The official-room dialog for viewers is split in two:
 * showOfficialActivityDialog builds and caches it, and showToOfficialDialog later shows it or
 * falls back to the stop-live page.
 */
package com.galnotec.room.zt.base.content

import android.content.DialogInterface
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.toast.ToastUtils
import com.cq.library.permission.PName
import com.cq.library.permission.PPermissions
import com.cq.library.utils.RxTime
import com.cq.library.utils.SpanHelper
import com.cq.res.lib.widget.ConfirmDialog
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.StartRoomPresenter
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.live.main.HomeActivity
import com.galnotec.live.market.vip2.view.VipActivityV2
import com.galnotec.room.zt.live.RoomLiveActivity
import com.galnotec.room.zt.base.FRoomActivity
import com.galnotec.room.zt.u.RoomWatchActivity
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter
import io.reactivex.disposables.Disposable

/**
 * 直播间相关的弹窗
 */
object RoomDialogs {

    /**
     * 退出弹窗提示
     */
    @JvmStatic
    fun showExitConfirm(room: RoomLiveActivity) {
        val dialog = ConfirmDialog(room)
        // The sure slot carries the "取消" label and the cancel slot carries "退出", so leaving the
        // room runs through the cancel-button callback.
        dialog.setContentText("您退出后，房间将立刻关闭, 是否确定退出？")
        dialog.setSureButton("取消") {
            onExitCancel(it)
        }
        dialog.setCancelButton("退出") {
            onExitConfirm(room, it)
        }
        dialog.show()
    }

    private fun onExitCancel(dialog: ConfirmDialog) {
    }

    private fun onExitConfirm(activity: RoomLiveActivity, dialog: ConfirmDialog) {
        // Only markReady is called here; what closing the room involves is left to the activity.
        activity.markReady()
    }


    /**
     * Extras key under which the VIP dialog is cached on the activity, so repeated calls reuse one
     * instance.
     */
    private const val TAG_VIP = "IMVipDialog250903"

    /**
     * 始终允许显示贵族弹窗
     */
    @JvmStatic
    fun isVipDialogAllowed(room: FRoomActivity<*, *>, from: String): Boolean {
        // Both arguments are ignored; the result is the same for every room and source.
        return true
    }

    @JvmStatic
    fun showVipDialog(activity: FragmentActivity, message: String?) {
        // A cached dialog is reused as is, so only the first call's message is applied; later
        // message arguments do not change its text.
        val dialog = (activity.getExtra(TAG_VIP) as? ConfirmDialog)
            ?: (ConfirmDialog(activity).apply {
                setContentText(message ?: "是否开通贵族")
                setSureButton("立即开通") {
                    onVipConfirm(activity, it)
                }
                setCancelButton {
                    onVipCancel(it)
                }
            })
                .also {
                    // The dialog is stored only when it is newly built, because the elvis branch
                    // runs only when no cached dialog was found.
                    activity.putExtra(TAG_VIP, it)
                }
        dialog.show()
    }

    private fun onVipConfirm(activity: FragmentActivity, dialog: ConfirmDialog) {
        // "privateChatRoom" is passed to the VIP screen as its entry-source tag.
        VipActivityV2.start(activity, "privateChatRoom")
    }

    private fun onVipCancel(dialog: ConfirmDialog) {
    }

    @JvmStatic
    fun showInviteMicDialog(room: FRoomActivity<*, *>, nickName: String?, objectId: String?) {
        // Extras key for this activity's single reusable invite-to-mic dialog.
        val key = "RoomInviteMicDialog250913"
        var dialog = (room.getExtra(key) as? ConfirmDialog)
        if (dialog == null) {
            dialog = ConfirmDialog(room).apply {
                setTitleText("提醒")
                setCancelButton("取消")
            }
            room.putExtra(key, dialog)
        }
        // 复用的弹窗每次都刷新邀请人
        dialog.setContentText("${nickName}邀请您上麦参与互动\n是否同意")
        // The sure callback is set again on every call so that it captures this call's objectId
        // rather than the one from the first invite.
        dialog.setSureButton {
            onInviteMicConfirm(room, objectId, it)
        }
        dialog.show()
    }

    private fun onInviteMicConfirm(activity: FRoomActivity<*, *>, objectId: String?, dialog: ConfirmDialog) {

        // The mic request is sent only after the recording permission is granted; accepting the
        // dialog alone sends nothing.
        PPermissions
            .create(activity)
            .setNames(PName.recording("主播连麦"))
            .setOnGranted {
                applyMicInvite(activity, objectId)
            }
            .retry()
    }

    private fun applyMicInvite(activity: FRoomActivity<*, *>, objectId: String?) {
        activity.socketSender.sendMicApplyRequest(objectId)
    }

    /**
     * 直播中断提示
     */
    @JvmStatic
    fun showLiveInterruptedDialog(room: RoomLiveActivity, errorMsg: String) {
        // A fresh dialog is built on each call; an empty errorMsg falls back to the default
        // interruption text.
        val dialog = ConfirmDialog(room).apply {
            setContentText(
                if (errorMsg.isEmpty()) "您的直播已中断，请重新开播" else errorMsg
            )
            setCancelButton("")
            setSureButton {
                onLiveInterruptedConfirm(room, it)
            }
            // With cancelling turned off, the sure button is the way out of this dialog, and it
            // closes the room through markReady.
            setCancelable(false)
        }
        dialog.show()
    }

    private fun onLiveInterruptedConfirm(activity: RoomLiveActivity, dialog: ConfirmDialog) {
        activity.markReady()
    }

    /**
     * 被官方抱下麦的提示，弹窗关闭后执行 [runnable]
     */
    @JvmStatic
    fun showKickedFromMicDialog(room: RoomLiveActivity, runnable: Runnable) {
        val dialog = ConfirmDialog(room)
        dialog.setContentText("您已被官方抱下麦，即将回到直播间直播")
        dialog.setCancelButton("")
        dialog.setSureButton("知道了") {
            onKickedAck(it)
        }
        // The dialog closes by itself after 3 units of startAutoDismiss, so the caller's runnable
        // still runs if the user never taps.
        dialog.startAutoDismiss(3)
        dialog.setCancelable(false)
        // The runnable is hooked to dismissal rather than to the button, so it runs once on
        // whichever path closes the dialog.
        dialog.setOnDismissListener {
            onKickedDismiss(runnable, it)
        }
        dialog.show()
    }

    private fun onKickedAck(dialog: ConfirmDialog) {
    }

    private fun onKickedDismiss(block: Runnable, di: DialogInterface) {
        block.run()
    }

    /**
     * 已到达官方房并上麦的提示，仅在 roomType2 为 3 时显示
     */
    @JvmStatic
    fun showOfficialRoomArrivedDialog(room: RoomLiveActivity) {
        // Any roomType2 other than 3 returns before a dialog is built.
        if (room.roomType2 != 3) {
            return
        }

        val dialog = ConfirmDialog(room)
        dialog.setContentText("您已到达官方房，并且已成功上麦")
        dialog.setCancelButton("")
        dialog.setSureButton("知道了") {
            onOfficialRoomAck(it)
        }
        dialog.startAutoDismiss(3)
        dialog.show()
    }

    private fun onOfficialRoomAck(dialog: ConfirmDialog) {
    }

    /**
     * 前往官方房的倒计时弹框
     *
     * @param time 倒计时时长
     * @param runnable 倒计时结束或点击“立即前往”时的回调
     */
    @JvmStatic
    fun showOfficialCountdownDialog(room: RoomLiveActivity, time: Int, runnable: Runnable) {
        val dialog = ConfirmDialog(room)
        // The countdown is subscribed before the buttons are set up so the "立即前往" handler can
        // capture the disposable; lifeOnMain ties delivery to the room's lifecycle on the main
        // thread.
        val disposable = RxTime.countdown(time.toLong())
            .lifeOnMain(room)
            .subscribe { counter ->
                if (counter != null && counter == 0L) {
                    // At zero the runnable runs but the dialog is not dismissed here; every
                    // non-zero tick only rewrites the text.
                    runnable.run()
                } else {
                    updateCountdown(runnable, dialog, counter as Long?)
                }
            }
        // "关闭" has no handler, so the countdown keeps running and the runnable still fires when it
        // reaches zero.
        dialog.setCancelButton("关闭")
        dialog.setSureButton("立即前往") {
            onCountdownGoNow(disposable, runnable, it)
        }
        dialog.show()
    }

    private fun updateCountdown(block: Runnable, dialog: ConfirmDialog, counter: Long?) {
        // The remaining seconds go in plain text, followed by a line about users being removed
        // from the mic, coloured red.
        val content = SpanHelper.create()
            .append("亲爱的主播，您将在${counter}秒后到官方房参加活动\n\n")
            .appendSpan("注：在官方房期间，如果麦上有用户，则麦上用户全部下麦")
            .color(Color.RED)
            .build()
        dialog.setContentText(content)
    }

    private fun onCountdownGoNow(
        disposable: Disposable,
        block: Runnable,
        dialog: ConfirmDialog
    ) {
        // Disposing first stops further ticks, so the runnable is not run a second time when the
        // counter would have reached zero.
        disposable.dispose()
        block.run()
    }


    /**
     * Extras key linking showOfficialActivityDialog, which stores the dialog, to
     * showToOfficialDialog, which reads it.
     */
    private const val TAG_slip_dialog = "ToOfficialByUserDialog20251020"

    /**
     * 显示已缓存的前往官方房弹窗，没有时显示停播页，用于 [RoomWatchActivity]
     */
    @JvmStatic
    fun showToOfficialDialog(presenter: RoomWatchPresenter) {
        val room = presenter.view.activity
        // A dialog is found only if showOfficialActivityDialog ran earlier for this activity; it
        // stays cached after being shown.
        val dialog: WboDialogParent? = (room.getExtra(TAG_slip_dialog) as? ConfirmDialog)
        if (dialog == null) {
            presenter.showStopLivePage()
        } else {
            dialog.show()
        }
    }

    /**
     * 体验卡使用检测
     */
    @JvmStatic
    fun useExperienceCard(room: FRoomActivity<*, *>, nobleLv: Int, goodsId: Int) {
        val curLv = FUser.getNobleLevel()
        // Only a card above the user's current level gets through: at level 5, a level-3 card ends
        // here and a level-5 card ends at the next check, while a level-7 card opens the dialog.
        if (curLv > nobleLv) {
            ToastUtils.showIgnoringTokenError("您是高等级贵族，无法成为更低等级贵族")
            return
        }
        if (curLv == nobleLv) {
            ToastUtils.showIgnoringTokenError("不可以使用同等级体验卡哦~")
            return
        }

        val dialog = ConfirmDialog(room)
        dialog.setTitleText("温馨提示")
        dialog.setContentText("使用体验卡立即成为该贵族")
        dialog.setSureButton("使用") {
            onExperienceCardConfirm(room, goodsId, it)
        }
        dialog.show()
    }

    private fun onExperienceCardConfirm(
        activity: FRoomActivity<*, *>,
        goodsId: Int,
        dialog: ConfirmDialog
    ) {
        // The pack-goods request is built from the room's broadId2 and the chosen goodsId with
        // fixed remaining arguments.
        activity.socketSender.sendUsePackGoods(activity.broadId2, goodsId, 1, false)
    }


    /**
     * 创建邀请观众一起前往官方房的弹框并缓存，由 [showToOfficialDialog] 显示
     *
     * @param roomId 官方房间的 Id
     */
    @JvmStatic
    fun showOfficialActivityDialog(presenter: RoomWatchPresenter, roomId: Long) {
        val room = presenter.view.activity
        val dialog = ConfirmDialog(room)
        dialog.setContentText("主播即将参加官方活动，需要您的支持~赶快和主播一起前往官方房吧~")
        dialog.setCancelButton("返回首页") {
            onReturnHomeClicked(room, it)
        }
        dialog.setSureButton("立即前往") {
            onGoOfficialClicked(room, roomId, it)
        }
        // If 5 units pass with no tap, the presenter shows the stop-live page instead.
        dialog.startAutoDismiss(5) {
            onOfficialDialogTimeout(presenter)
        }
        dialog.setCancelable(false)
        // The dialog is only built and stored here; nothing is shown until showToOfficialDialog
        // runs.
        room.putExtra(TAG_slip_dialog, dialog)
    }

    private fun onReturnHomeClicked(room: RoomWatchActivity, dialog: ConfirmDialog) {
        // The home screen is started before the room is marked ready.
        HomeActivity.startHome(room)
        room.markReady()
    }

    private fun onGoOfficialClicked(room: RoomWatchActivity, roomId: Long, dialog: ConfirmDialog) {
        // Here markReady runs first, and then the official room is started with the given roomId.
        room.markReady()
        StartRoomPresenter.startRoom(room, roomId)
    }

    private fun onOfficialDialogTimeout(presenter: RoomWatchPresenter) {
        presenter.showStopLivePage()
    }

    /**
     * 在官方直播间关闭直播时的确认弹框
     */
    @JvmStatic
    fun showLeaveOfficialRoomDialog(room: RoomLiveActivity) {
        val dialog = ConfirmDialog(room)
        dialog.setContentText("您正在官方直播间参加活动，确定要关闭直播吗？")
        // As in the exit dialog, the grey sure slot is labeled "取消" and the red cancel slot "确定",
        // so closing the live stream goes through the cancel callback.
        dialog.setSureButton("取消", "#A2A2A2") {
            onLeaveCancel(it)
        }
        dialog.setCancelButton("确定", "#FF3C6B") {
            onLeaveConfirm(room, it)
        }
        dialog.show()
    }

    private fun onLeaveCancel(dialog: ConfirmDialog) {
    }

    private fun onLeaveConfirm(activity: RoomLiveActivity, dialog: ConfirmDialog) {
        activity.markReady()
    }

}

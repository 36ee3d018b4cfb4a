/*
 * Runs the game screen. It attaches the view, builds the game engine with an app-callback
 * provider, and passes socket messages to FcControl, which drives the game. startGame resets the
 * game, shows loading, opens the socket and fetches appointment and entry states that show or hide
 * popup buttons and game icons. The game calls back through AppProvider to open dialogs, send
 * events over the socket and update the view, while socket errors and disconnects put the view
 * back into loading. onStop closes the socket and only startGame reconnects it; dialogs are kept
 * in fields and shared by the socket receiver, the provider and the popup click listener.
 */
package com.cq.game.gdt.v2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.badlogic.gdx.Gdx
import com.cq.business.prop.hc.GdfdHcDialog
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.framework.v3.xok.V3Presenter
import com.cq.game.base.GameAnnProvider
import com.cq.game.gdt.v2.ann.GdfdHSAnn
import com.cq.game.gdt.v2.gdx.GdfdGame
import com.cq.game.gdt.v2.gdx.IGdfdGame
import com.cq.game.gdt.v2.gdx.base.postToMainThread
import com.cq.game.gdt.v2.model.FcControl
import com.cq.game.gdt.v2.model.GameConfig
import com.cq.game.gdt.v2.model.IGdfdAppProvider
import com.cq.game.gdt.v2.model.bean.AllAwardInfoBean
import com.cq.game.gdt.v2.model.bean.AwardInfoBean
import com.cq.game.gdt.v2.model.bean.BigGamerBean
import com.cq.game.gdt.v2.views.MoreViewPopup
import com.cq.game.natives.gdt2.appointment.GdfdAppoBindDialog
import com.cq.game.natives.gdt2.appointment.GdfdAppoBindInfo
import com.cq.game.natives.gdt2.appointment.GdfdAppoModel
import com.cq.game.natives.gdt2.appointment.GdfdAppoUnbindDialog
import com.cq.game.natives.gdt2.appointment.GdfdEnterInfo
import com.cq.game.natives.gdt2.challenge.GdfdChallengeSettingVDialog
import com.cq.game.natives.gdt2.challenge.GdfdChallengeVDialog
import com.cq.game.natives.gdt2.hegemony.HegemonyRankDialog
import com.cq.game.natives.gdt2.help.GdfdHelpVDialog
import com.cq.game.natives.gdt2.history.HistoryListDialog
import com.cq.game.natives.gdt2.rank.GdfdRankDialog
import com.cq.game.natives.gdt2.task.GdfdTaskVDialog
import com.cq.game.natives.gdt2.tips.GdfdTipsDialog
import com.cq.game.natives.gdt2.top4.GdfdSelfTop4Dialog
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.getStatusBarHeight
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.isRapidClick
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.json.JsonUtils
import com.cq.library.utils.deleteRecursively
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.StartRoomPresenter
import com.galnotec.room.zt.FRoomManager
import com.galnotec.router.VLRouter
import com.galnotec.socket.v2.XSocket
import com.galnotec.socket.v2.XiuReceiver
import com.rensano.android.activity.R
import java.io.File
import org.json.JSONObject

/**
 * 水果忍者游戏控制
 *
 * 1.socket ，连接服务器
 */
class GdfdPresenter(view: IGdfdView) : V3Presenter<IGdfdView>() {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so attaching here
     * lets the initializers below, such as morePopup, read mView.
     */
    init {
        onAttach(view)
    }

    /**
     * Holds the live XSocket; it is an inner class, so its callbacks can reach mView, game and
     * control.
     */
    private val socket = GdfdSocket()

    //游戏控制
    val game = GdfdGame(
        view.resDir,
        AppProvider(),
        GameAnnProvider.getInstance()
    )
    /**
     * Receives every server message (onFcMessage, onFcError) and holds the values the dialogs
     * read, such as propInfoList, upMoney2 and maxAmount.
     */
    private val control = FcControl(game)

    /**
     * Null when the view has no activity at construction; every later popup call then does
     * nothing.
     */
    private val morePopup = mView.getActivity()?.let { MoreViewPopup(it, MoreClickLister()) }
    /**
     * Created on first show in showWinEffect or the btnRank click, and only if an activity exists.
     */
    private var rankDialog: GdfdRankDialog? = null
    /**
     * LazyThreadSafetyMode.NONE has no locking, so these dialogs are first touched from
     * main-thread paths, such as the runOnMain blocks in onFailure.
     */
    private val historyDialog by lazy(LazyThreadSafetyMode.NONE) { HistoryListDialog(view.gameViewDialog) }
    private val tipsDialog by lazy(LazyThreadSafetyMode.NONE) { GdfdTipsDialog(view.gameViewDialog) }
    private var hegemonyDialog: HegemonyRankDialog? = null
    /**
     * Replaced with a new instance on each showAwardResult.
     */
    private var selfTop4Dialog: GdfdSelfTop4Dialog? = null

    /**
     * Closing the socket here means the screen stays disconnected until startGame runs again.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        stopSocket()
    }

    fun startGame() {
        // While the guide is pending, nothing starts: no loading view, no reset and no socket.
        if (GameConfig.isNeedNbGuide) return
        mView.controlView.showLoading()
        // Resetting before connecting clears the previous round; onDisconnect repeats the same
        // reset steps.
        game.scheduleReset()
        control.disableBigGamerPanelAsync()
        socket.connect()
        // The bind and entry states are fetched again on every start.
        observeAppointment()
    }

    fun stopSocket() {
        socket.disconnectSocket()
    }

    //展示霸主排行榜
    private fun showHegemonyRank(pool: Long) {
        if (hegemonyDialog == null) {
            mView.getActivity()?.let {
                hegemonyDialog = HegemonyRankDialog(it) { award: Long, rank: Int ->
                    postToMainThread {
                        game.view?.devilKing?.updateFloat(award, rank)
                    }
                }
            }
        }
        // The pool is refreshed on every call, including calls that reuse the existing dialog.
        hegemonyDialog?.showPool(pool)
        hegemonyDialog?.show()
    }

    private fun observeAppointment() {
        //用户绑定状态
        GdfdAppoModel.fetchBindStatus().lifeOnMain(this).subscribe(
            CallObserverImpl<Pair<Boolean, GdfdAppoBindInfo>>().apply {
                // pair.first shows or hides the appointment button. Whether broadId is above 0 is
                // saved as an extra on the popup's context, and the btnAppointment click reads it
                // back.
                setSuccessAction { pair ->
                    morePopup?.let { popup ->
                        popup.setAppointmentVisible(pair.first)
                        popup.contentView.context.putExtra("#GdfdAppo/isBind", pair.second.broadId > 0L)
                        GdfdAppoUnbindDialog.showWithInfo(
                            popup.contentView.context,
                            pair.second
                        )
                    }
                }
            }
        )
        //获取进入游戏状态
        GdfdAppoModel.fetchEnterStates().lifeOnMain(this).subscribe(
            CallObserverImpl<GdfdEnterInfo>().apply {
                // For each flag, a value of exactly 1 shows the item and any other value hides it.
                setSuccessAction {
                    morePopup?.setWeekRankVisible(it.DemonsRank == 1)
                    morePopup?.setRankVisible(it.FruitRank == 1)
                    if (it.ContributeCompare == 1) {
                        game.view?.showSynthesisIcon()
                    } else {
                        game.view?.removeSynthesisIcon()
                    }
                    if (it.FruitDetail == 1) {
                        game.view?.showHistoryIcon()
                    } else {
                        game.view?.removeHistoryIcon()
                    }
                }
            }
        )
    }

    private inner class GdfdSocket : XiuReceiver() {
        private var xSocket: XSocket? = null
        override fun onFailure(json: String, errorCode: Int, errorMsg: String) {
            // Guests get no error handling at all.
            if (FUser.isGuest()) return
            val fc = JsonUtils.getString(json, "fc")
            // 需要重新登录或连接断开时，关闭连接并展示错误
            if (fc == "ReLogin" || fc == "DisConnect" || errorCode == 551007 || errorCode == 551008 || errorCode == 551021) {
                XScheduler.getMainScheduler().runOnMain {
                    disconnectSocket()
                    mView.controlView.showLoading()
                    mView.controlView.showErrorDialog(errorCode, errorMsg)
                }
                return
            }
            // Shows the tips dialog with the exchange image, and its confirm only dismisses it.
            if (errorCode == 553026) {
                XScheduler.getMainScheduler().runOnMain {
                    tipsDialog.setSureImageAndCancelVisibility(R.drawable.gdfd_btn_exchange, true)
                    tipsDialog.setMessageAndConfirm(errorMsg) {
                        tipsDialog.dismiss()
                    }.show()
                }
                return
            }
            if (errorCode == 553066) {//糖果不足
                XScheduler.getMainScheduler().runOnMain {
                    tipsDialog.setSureImageAndCancelVisibility(R.drawable.gdfd_btn_get, true)
                    // Confirm ignores rapid clicks, exits the Gdx app, then opens the gift link
                    // through the router when a room activity is on top, otherwise through
                    // StartRoomPresenter.startRoom.
                    tipsDialog.setMessageAndConfirm("糖果不足，无法参与争夺战\n\n在直播间赠送主播人气票、工坊等玩法中可以免费获得") { v ->
                        if (v.isRapidClick()) return@setMessageAndConfirm
                        tipsDialog.dismiss()
                        Gdx.app.exit()
                        if (FRoomManager.getTopActivity() != null) {
                            VLRouter.start(
                                "JHSS://MHT/OpenGift?goodsId=5558",
                                v.context
                            )
                        } else {
                            StartRoomPresenter.startRoom(
                                v.context, "JHSS://MHT/OpenGift?goodsId=5558",
                                38
                            )
                        }
                    }.show()
                }
                return
            }
            // Any other error is shown as a toast and then passed to control with its fc.
            ToastUtils.showIgnoringTokenError(errorMsg)
            control.onFcError(fc!!, errorCode, errorMsg)
        }

        /**
         * Guests ignore messages; all others go to control keyed by fc.
         */
        override fun onSuccess(json: String, fc: String, result: String) {
            if (FUser.isGuest()) return
            control.onFcMessage(fc, result)
        }

        /**
         * The old socket is closed first, so only one connection delivers to this receiver; the
         * new one is stored after connect.
         */
        fun connect() {
            disconnectSocket()
            val socket = buildSocket()
            socket.connect()
            xSocket = socket
        }

        /**
         * Params are given as a function that calls buildParams, not as a fixed map.
         */
        fun buildSocket(): XSocket {
            return XSocket.Builder()
                .setUrl(UrlDomainConstants.FRUIT_NINJA_SOCKET)
                .setReceiver(this)
                .setParams { buildParams() }
                .build()
        }

        /**
         * Repeats startGame's reset steps without reconnecting; a new connect comes from
         * startGame.
         */
        override fun onDisconnect() {
            super.onDisconnect()
            mView.controlView.showLoading()
            game.scheduleReset()
            control.disableBigGamerPanelAsync()
        }

        private fun buildParams(): Map<String, Any?> {
            // The fixed fields and the view's fromType and source are passed through
            // FUser.encryptToSocketPub before use.
            return FUser.encryptToSocketPub(
                mapOf(
                    "fromType" to mView.fromType,
                    "source" to mView.source,
                    "verType" to "1",
                    "gameId" to "0",
                    "serverId" to "4",
                )
            )
        }

        /**
         * Guests never send, and with no socket yet the message is dropped. Each map entry is
         * copied into a JSONObject; Android's JSONObject.put removes the key for a null value.
         */
        fun sendMessage(msg: Map<String, Any?>) {
            if (FUser.isGuest()) return
            xSocket?.send(JSONObject().also { json ->
                msg.forEach { entry ->
                    json.put(entry.key, entry.value)
                }
            }.toString())
        }

        /**
         * Clearing the receiver stops the closed socket from calling back into this presenter.
         */
        fun disconnectSocket() {
            xSocket?.run {
                disconnect() //断开
                setReceiver(null)
            }
        }
    }

    /**
     * The callbacks GdfdGame uses to reach the Android side: dialogs, the socket, the view and the
     * popup.
     */
    private inner class AppProvider : IGdfdAppProvider {
        override val activity: FragmentActivity?
            get() = mView.getActivity()
        override fun getTitleHeight(): Float = appContext.getStatusBarHeight().toFloat()

        override fun closePage() {
            GdfdTaskVDialog(mView.gameViewDialog).show()
        }

        /**
         * Uses the same confirm flow as the 553066 error: exit the game, then open the gift link.
         * The image is set after show.
         */
        override fun startGame() {
            tipsDialog.setMessageAndConfirm("获取方式\n\n在平台中，赠送主播人气票，\n为主播提升热度，可免费获得。") { v ->
                if (v.isRapidClick()) return@setMessageAndConfirm
                tipsDialog.dismiss()
                Gdx.app.exit()
                if (FRoomManager.getTopActivity() != null) {
                    VLRouter.start("JHSS://MHT/OpenGift?goodsId=5558", v.context)
                } else {
                    StartRoomPresenter.startRoom(
                        v.context, "JHSS://MHT/OpenGift?goodsId=5558",
                        38
                    )
                }
            }.show()
            tipsDialog.setSureImageAndCancelVisibility(R.drawable.gdfd_btn_get, true)
        }

        override fun showResultJson(json: String?) {
            mView?.onJsonMessage(json ?: "")
        }

        //发消息
        override fun reportEvent(msg: MutableMap<String, Any?>) {
            // Sets isProp to 1 when moneyIndex equals that of a prop with a positive count. For
            // example, moneyIndex 2 and a prop with moneyIndex 2 and number 3 give isProp = 1;
            // with number 0 the key is left unset. Equality uses equals, so the boxed types must
            // match.
            val moneyIndex = msg["moneyIndex"]
            for (bean in control.propInfoList) {
                if (moneyIndex == bean.moneyIndex && bean.number > 0L) {
                    msg["isProp"] = 1
                }
            }
            socket.sendMessage(msg)
        }

        fun onIdle() {
        }

        /**
         * Runs the full startGame, so the guide check applies here too.
         */
        override fun restartGame() {
            this@GdfdPresenter.startGame()
        }

        override fun setNickVisible(isVisible: Boolean) {
            mView.rankView.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        }

        override fun setBannerVisible(isShow: Boolean) {
            morePopup?.taskRedDot?.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        }

        override fun isSelfUser(userId: Long): Boolean = FUser.isTargetUser(userId)

        /**
         * top and left are unused; the popup is anchored to gameViewDialog.
         */
        override fun showMusicButton(isMusic: Boolean, top: Float, left: Float) {
            if (mView.getActivity() == null) return
            morePopup?.showNearView(mView.gameViewDialog, isMusic)
        }

        override fun showAwardResult(awardUser: AwardInfoBean?, bean: AllAwardInfoBean?) {
            selfTop4Dialog?.dismiss()
            selfTop4Dialog = GdfdSelfTop4Dialog(mView.gameViewDialog)
            selfTop4Dialog?.showResult(awardUser, bean)
            selfTop4Dialog?.show()
        }

        override fun showWinEffect() {
            if (rankDialog == null) {
                mView.getActivity()?.let { rankDialog = GdfdRankDialog(it) }
            }
            rankDialog?.show()
        }

        /**
         * Opens the challenge dialog with control's current limits. On confirm, baseAward is
         * stored in control as pending before the message is sent.
         */
        override fun hideWinEffect() {
            GdfdChallengeVDialog(
                mView.gameViewDialog, control.upMoney2, control.upFirstAmount2,
                control.nickTypeOne, control.maxAmount
            ) { sendMild, baseAward ->
                control.setPendingUpAmount(baseAward)
                socket.sendMessage(sendMild)
            }.show()
        }

        override fun showRules() {
            mView.controlView.hideLoading()
        }

        /**
         * Closes the rank and hegemony dialogs and every dialog held by gameViewDialog.
         */
        override fun showCountdown() {
            rankDialog?.dismiss()
            hegemonyDialog?.dismiss()
            mView.gameViewDialog.dismissAll()
        }

        override fun onBetStart() {
            selfTop4Dialog?.dismiss()
            historyDialog.dismiss()
        }

        override fun onBetEnd() {
            GdfdHelpVDialog(mView.gameViewDialog).show()
        }

        override fun hideCountdown() {
            GdfdHSAnn.reportIndexPage("合成按钮（魔神仙铁）")
            mView.getActivity()?.let {
                GdfdHcDialog.show(it)
            }
        }

        override fun showRankAward(award: Long, rank: Int) {
            hegemonyDialog?.showMyRank(award, rank)
        }

        override fun updatePrizePool(prizePool: Long) {
            // Posted to the main scheduler; does nothing if the rank dialog has not been created
            // yet.
            XScheduler.getMainScheduler().runOnMain({
                rankDialog?.setPool(prizePool)
            })
        }

        override fun updateContribute(contribute: Long) {
            FUser.setContribute(contribute)
        }

        override fun showBigGamerRank(bigGamerBean: BigGamerBean?) {
            if (bigGamerBean != null) {
                mView.rankView.setData(bigGamerBean)
            }
        }

        override fun updateJackpot(pool: Long) {
            showHegemonyRank(pool)
        }

        //游戏异常监听
        override fun onError(code: Int, msg: String?) {
            // Only code 404 is handled: the socket closes, the resource directory is deleted,
            // dialogs are closed through showCountdown and an error dialog is shown.
            if (code == 404) {
                mView.controlView.showLoading()
                socket.disconnectSocket()
                File(mView.resDir).deleteRecursively()
                (game as IGdfdGame).appProvider.showCountdown()
                mView.controlView.showErrorDialog(code, "资源校验失败，请稍后重试~")
            }
        }

        override fun openShortUrl(shortUrl: String) {
            mView.getActivity()?.let {
                if (shortUrl.isNotEmpty()) {
                    VLRouter.start(shortUrl, it)
                }
            }
        }

        override fun setPrizePool(pool: Long) {
            hegemonyDialog?.showPool(pool)
        }

        /**
         * The settings dialog's callback refuses FruitSetUpAmount while game.isReady() is true;
         * every other message is sent.
         */
        override fun refreshBalance() {
            GdfdChallengeSettingVDialog(
                mView.gameViewDialog, control.upMoney2, control.maxAmount
            ) { sendMultiple ->
                val fc = sendMultiple["fc"]
                if (fc == "FruitSetUpAmount" && game.isReady()) {
                    ToastUtils.showIgnoringTokenError("你正在挑战，无法修改挑战设置")
                    return@GdfdChallengeSettingVDialog
                }
                socket.sendMessage(sendMultiple)
            }.show()
        }

        override fun showHistory() {
            GdfdHSAnn.reportIndexPage("历史按钮")
            historyDialog.show()
        }

        override fun showLoading() {
            mView.controlView.showLoading()
        }

        override fun hideLoading() {
            mView.controlView.hideLoading()
        }
    }

    /**
     * Handles the more-popup buttons, and the popup is dismissed after every click.
     */
    inner class MoreClickLister : View.OnClickListener {

        override fun onClick(v: View) {
            when (v.getId()) {
                R.id.btnTask -> {
                    GdfdTaskVDialog(mView.gameViewDialog).show()
                    //埋点
                    GdfdHSAnn.reportIndexPage("更多、每日任务、魔神争霸、活动说明、音乐开关、联系客服、退出")
                }

                R.id.btnRank -> {
                    if (rankDialog == null) {
                        mView.getActivity()?.let { rankDialog = GdfdRankDialog(it) }
                    }
                    rankDialog?.show()
                }

                R.id.btnMusic -> {
                    // The toggled selected state is the source of truth: it sets the icon,
                    // GameConfig.isMusicOpened and whether background music plays.
                    v.isSelected = !v.isSelected
                    morePopup?.setMusicIcon(v.isSelected)
                    GameConfig.isMusicOpened = v.isSelected
                    if (GameConfig.isMusicOpened) {
                        game.soundControl.playBgMusic()
                    } else {
                        game.soundControl.stopAll()
                    }
                    //埋点
                    GdfdHSAnn.reportIndexPage("更多、每日任务、魔神争霸、活动说明、音乐开关、联系客服、退出")
                }

                R.id.btnAct -> {
                    GdfdHelpVDialog(mView.gameViewDialog).show()
                    //埋点
                    GdfdHSAnn.reportIndexPage("更多、每日任务、魔神争霸、活动说明、音乐开关、联系客服、退出")
                }

                R.id.btnAppointment -> {
                    val activity = mView.getActivity() ?: return
                    // Reads the flag saved in observeAppointment; if it is missing, it falls back
                    // to false and the bind dialog opens.
                    val isBind = v.context.getExtra("#GdfdAppo/isBind") as Boolean? ?: false
                    if (isBind) {
                        GdfdAppoUnbindDialog.show(activity)
                    } else {
                        GdfdAppoBindDialog.show(activity)
                    }
                }

                R.id.btnWeekRank -> {
                    mView.getActivity()?.run {
                        // When the activity has no pool extra, the rank dialog opens with a pool
                        // of 0.
                        val poolPrize = this.getExtra("Hegemony&Pool") as Long? ?: 0L
                        showHegemonyRank(poolPrize)
                    }
                    //埋点
                    GdfdHSAnn.reportIndexPage("更多、每日任务、魔神争霸、活动说明、音乐开关、联系客服、退出")
                }
            }
            // Runs for any clicked id, including ids with no branch above.
            morePopup?.dismiss()
        }
    }
}

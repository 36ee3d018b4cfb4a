/*
 * Runs a socket-driven betting and fight panel inside a fragment. Taps in the view are routed to
 * an inner processor, which sends requests over FRoom and reacts to the Open, BetSuc and FightRes
 * replies. The processor's gameId is shared state. It stays empty until the first Open arrives and
 * blocks bet and fight sends until then. Each fight result moves gameId on to the next round. When
 * the battle animation finishes, the companion shows the reward dialog, plays a sound and arms the
 * repeat button with the round that just ended. Converters are registered before the join request
 * is sent, so they are subscribed when the Open reply arrives.
 */
package com.cq.game.room.ws.main

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.cq.game.room.ws.R
import com.cq.game.room.ws.databinding.WsFragmentWestSwimBinding
import com.cq.game.room.ws.king.KingFragment
import com.cq.game.room.ws.model.WsBetResult
import com.cq.game.room.ws.model.WsFightResult
import com.cq.game.room.ws.model.WsMMKV
import com.cq.game.room.ws.model.WsPanelBean
import com.cq.game.room.ws.model.WsSoundControl
import com.cq.game.room.ws.more.DadFragment
import com.cq.game.room.ws.reward.WsRewardDialog
import com.cq.game.room.ws.utils.WsHSAnn
import com.cq.game.room.ws.view.FirstGuideView
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.removeExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.library.json.JsonUtils
import com.cq.library.logger.XLog
import com.cq2.room.lib.FRoom
import org.json.JSONObject

class WestSwimFragment : Fragment(R.layout.ws_fragment_west_swim) {
    private lateinit var mBinding: WsFragmentWestSwimBinding

    /**
     * Created with the fragment, so its round and uuid state lasts as long as the fragment
     * instance.
     */
    private val fcProcessor = FcProcessor()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = WsFragmentWestSwimBinding.bind(view)
        mBinding.mBg.setFightClickListener {
            // When checkCanBet is false, no fight is sent, but the start-battle report below still
            // runs.
            val canBet = mBinding.bottomView.checkCanBet()
            if (canBet) {
                if (FRoom.isLive()) {
                    ToastUtils.showIgnoringTokenError("主播无法在自己房间开启战斗")
                    return@setFightClickListener
                }

                if (!FRoom.isSocketConnected()) {
                    ToastUtils.showIgnoringTokenError("网络已断开")
                    return@setFightClickListener
                }

                // Disables the tapped view so a second tap cannot send another fight for the same
                // round.
                it.isEnabled = false
                fcProcessor.sendFight()
            }

            WsHSAnn.reportStartBattle()
        }

        mBinding.bottomView.setBetClickListener { chipId, count, chipWin ->
            fcProcessor.sendBet(chipId, count)

            WsHSAnn.reportChipWin(chipId, chipWin)
        }
        mBinding.mRepeatIv.setSafeClickListener {
            // Hidden before the extra is read, so the button disappears even when no gameId is
            // stored and nothing is sent.
            it.isVisible = false
            val gameId = (it.getExtraValue("gameId") as String?) ?: return@setSafeClickListener
            fcProcessor.sendRepeatBet(gameId)
        }
        mBinding.wsTopView.setOnMoreClickListener {
            DadFragment.show(childFragmentManager)

            WsHSAnn.reportMoreButtonClick()
        }
        mBinding.wsTopView.setKingClickLister {
            KingFragment.show(childFragmentManager)

            WsHSAnn.reportEffectButtonClick()
        }
        // Subscribes to replies first; sendJoin then asks the server for the panel that Open
        // delivers.
        fcProcessor.register()
        fcProcessor.sendJoin()

        openRankIfTargeted()
    }

    private fun openRankIfTargeted() {
        // Only the exact argument value "rank" opens the rank screen on start; a missing argument
        // or any other value does nothing.
        val target = arguments?.getString("target")
        if (target == "rank") {
            KingFragment.show(childFragmentManager)
        }
    }

    /**
     * Inner, so its handlers can reach mBinding, parentFragment and childFragmentManager of the
     * hosting fragment.
     */
    private inner class FcProcessor {

        /**
         * An empty gameId means no round is known yet; sendBet and sendFight return early in that
         * case.
         */
        private var gameId = ""
        private var uuid = ""
        private var reloadUuid = ""

        fun register() {
            FRoom.createConverter("Activity-BrawlingWest-Open")
                .parseBeanByKey(WsPanelBean::class.java, "message")
                .setSuccessCallback { open(it) }
                .subscribeOn(this@WestSwimFragment)

            // Subscribes to the same Open event a second time, but as raw JSON, so reload can
            // compare uuids separately from open.
            FRoom.createConverter("Activity-BrawlingWest-Open")
                .parseJsonObjectByKey("message")
                .setSuccessCallback { reload(it) }
                .subscribeOn(this@WestSwimFragment)

            FRoom.createConverter("Activity-BrawlingWest-BetSuc")
                .parseBeanByKey(WsBetResult::class.java, "message")
                .setSuccessCallback { betResult(it) }
                .subscribeOn(this@WestSwimFragment)

            FRoom.createConverter("Activity-BrawlingWest-FightRes")
                .parseBeanByKey(WsFightResult::class.java, "message")
                .setSuccessCallback { fightResult(it) }
                .subscribeOn(this@WestSwimFragment)

        }

        fun sendJoin() {
            FRoom.sendToSocket(
                mapOf(
                    "fc" to "BrawlingWestJoin"
                )
            )
        }

        private fun open(panelBean: WsPanelBean) {
            // The uuid identifies this panel instance; reload keeps its own copy of the last Open
            // uuid, as this converter may run first. gameId is the round that bets and fights are sent for.
            uuid = panelBean.uuid
            gameId = panelBean.userGameInfo.gameId
            mBinding.apply {
                mBg.setLevel(panelBean.userGameInfo.levelId)

                bottomView.bindLevelInfo(panelBean.userGameInfo.levelId, panelBean.levelInfo)
                bottomView.setChipData(panelBean.chipList, panelBean.userGameInfo.betList)
                bottomView.updateBetCount(panelBean.userGameInfo.allBetCount)

                // The guide appears at most once, because the persisted flag is cleared right
                // after it is first shown.
                if (panelBean.remark.isNotEmpty() && WsMMKV.isShowFightGuide) {
                    FirstGuideView.show(root, panelBean.remark)
                    WsMMKV.isShowFightGuide = false
                }

                mHistoryListView.setData(panelBean.history)
                // A fresh panel never offers a repeat until a fight result arms the button.
                mRepeatIv.isVisible = false
                // The king entry is shown only when rank equals 1; any other rank hides it.
                wsTopView.setKingVisible(panelBean.rank == 1)
            }
        }

        // A panel opened with another uuid closes the hosting dialog
        private fun reload(message: JSONObject) {
            val openUuid = JsonUtils.getString(message, "uuid")
            val previousUuid = reloadUuid
            reloadUuid = openUuid
            // Example: the first Open with uuid "a" only stores "a". Another "a" changes nothing.
            // A later "b" dismisses the parent, but only when that parent is a DialogFragment.
            if (previousUuid.isNotEmpty() && openUuid != previousUuid) {
                val parent = parentFragment
                (parent as? DialogFragment)?.dismiss()
            }
        }

        fun sendBet(chipId: Int, count: Int) {
            if (gameId.isEmpty()) {
                return
            }
            FRoom.sendToSocket(mapOf("fc" to "BrawlingWestBet", "gameId" to gameId, "chipId" to chipId, "betCount" to count))
        }

        private fun betResult(result: WsBetResult) {
            // Results for any round other than the current one are logged and ignored.
            if (gameId != result.gameId) {
                XLog.logInfo("betResult gameId error...")
                return
            }

            // A new bet clears the repeat offer, since it is called without an id.
            updateRepeatButton()
            mBinding.apply {
                // The true flag is passed only here, not when open sets the count.
                bottomView.updateBetCount(result.allBetCount, true)
                bottomView.updateChip(result.chipId, result.betCount, result.addCount)
            }
        }

        fun sendFight() {
            if (gameId.isEmpty()) {
                return
            }
            FRoom.sendToSocket(mapOf("fc" to "BrawlingWestFight", "gameId" to gameId, "broadId" to FRoom.getBroadId()))
        }

        private fun fightResult(result: WsFightResult) {
            if (gameId != result.gameId) {
                XLog.logInfo("fightResult gameId error...")
                return
            }

            // Moves to the next round at once, so later sends use newGameId. result.gameId still
            // holds the round that just ended, which the repeat button uses.
            gameId = result.newGameId
            mBinding.apply {
                bottomView.setInterceptVisible(true)
                // The result is shown only after the battle animation for winChipId calls back.
                mBg.startBattle(result.winChipId) {
                    showResult(this@WestSwimFragment, result, this@FcProcessor)
                }
            }
        }

        fun sendRepeatBet(repeatGameId: String) {
            // Sends the current round's gameId together with the earlier round whose bets should
            // be repeated.
            FRoom.sendToSocket(mapOf("fc" to "BrawlingWestRepeatBet", "gameId" to gameId, "repeatGameId" to repeatGameId))
        }

        /**
         * With no argument, or with an empty id, the extra is removed and the button is hidden.
         * Any other id is stored and the button is shown.
         */
        fun updateRepeatButton(gameId: String? = null) {
            if (gameId.isNullOrEmpty()) {
                mBinding.mRepeatIv.removeExtraValue("gameId")
                mBinding.mRepeatIv.isVisible = false
            } else {
                mBinding.mRepeatIv.putExtraValue("gameId", gameId)
                mBinding.mRepeatIv.isVisible = true
            }
        }
    }

    private companion object {
        /**
         * The win chip is added to the history list only when the reward dialog fires its
         * callback. An isWin of 1 plays one sound and any other value plays the other. The repeat
         * button is then armed with the round that just ended, and the bottom view is reset.
         */
        private fun WestSwimFragment.showResult(fragment: WestSwimFragment, result: WsFightResult, processor: FcProcessor) {
            val dialogContainer = fragment.mBinding.mViewDialogContainer
            WsRewardDialog.show(dialogContainer, result) { fragment.addWinChip(fragment, result) }
            if (result.isWin == 1) {
                WsSoundControl.getInstance(fragment.mBinding.bottomView.context).playResult()

            } else {
                WsSoundControl.getInstance(fragment.mBinding.bottomView.context).playFresult()
            }
            processor.updateRepeatButton(result.gameId)
            fragment.mBinding.bottomView.reset()
        }

        private fun WestSwimFragment.addWinChip(fragment: WestSwimFragment, result: WsFightResult) {
            fragment.mBinding.mHistoryListView.addWinChip(result.winChipId)
        }
    }
}

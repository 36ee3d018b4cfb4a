/*
 * Runs a round-based betting game screen. It binds the layout, connects its buttons to dialogs and
 * child fragments, and subscribes to FRoom socket events that push stage changes, bet
 * confirmations and award results. A socket state of 1, or a socket that is already connected,
 * leads to readyInit. readyInit fetches a TulInitBean and passes it to init, which can replay the
 * current stage through stage1, stage2 or stage3. The shared state is the game id read from and
 * written to the root view: stage handlers set it, the bet listener refuses to bet without it, and
 * any socket state other than 1 clears it. stage3Award shows a result only while the fight
 * animation is playing.
 */
package com.cq.business.tul

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.cq.business.tul.databinding.TulFragmentBinding
import com.cq.business.tul.dialog.TulCaptureDialog
import com.cq.business.tul.dialog.TulCaptureV3Dialog
import com.cq.business.tul.dialog.TulFailDialog
import com.cq.business.tul.dialog.TulRechargeDialog
import com.cq.business.tul.dialog.TulSoundDialog
import com.cq.business.tul.history.TulHistoryFragment
import com.cq.business.tul.model.BetSuc
import com.cq.business.tul.model.Stage1Bean
import com.cq.business.tul.model.Stage2Bean
import com.cq.business.tul.model.Stage3AwardBean
import com.cq.business.tul.model.Stage3Bean
import com.cq.business.tul.model.TulInitBean
import com.cq.business.tul.model.TulModel
import com.cq.business.tul.model.TulSoundControl
import com.cq.business.tul.model.tulGameId
import com.cq.business.tul.model.rankUrl
import com.cq.business.tul.model.isBetEnabled
import com.cq.business.tul.model.playResultSvga
import com.cq.business.tul.model.setTulGameId
import com.cq.business.tul.model.setTulGoodsId
import com.cq.business.tul.model.setTulPrice
import com.cq.business.tul.model.setRankUrl
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.urlEncode
import com.cq2.room.lib.FRoom
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter

/**
 * Every method reaches its views through mBinding, so the public handlers (betSuc, init, stage1
 * and the rest) must not run before onViewCreated has bound the layout.
 */
@NBSInstrumented
class TulFragment : Fragment(R.layout.tul_fragment){

    /**
     * Assigned in onViewCreated before any socket converter is registered and before readyInit
     * runs, so their callbacks always find it set.
     */
    private lateinit var mBinding: TulFragmentBinding
    /**
     * Read from the arguments once, on first use, with no locking. A missing "fromType" argument
     * becomes an empty string, and later changes to the arguments are not seen.
     */
    private val fromTypeLazy by lazy(LazyThreadSafetyMode.NONE) { loadFromType() }
    /**
     * Empty until the first init arrives. After that it holds the server's fromUuid and is sent
     * with every bet.
     */
    private var fromUuid = ""

    private fun loadFromType(): String{
        return arguments?.getString("fromType").orEmpty()
    }

    private fun getFromType():String = fromTypeLazy

    /**
     * Handles a BetSuc push from the socket by adding the bet to the options view and playing the
     * charge sound.
     */
    fun betSuc(data: BetSuc){
        mBinding.options.addBet(data)

        TulSoundControl.getInstance(mBinding.root.context)
            .playSkillCharge()
    }

    /**
     * Handles a BetSucAll push by asking the options view to clear the effect for that bet instead
     * of adding it.
     */
    fun betSucAll(data: BetSuc){
        mBinding.options.clearOptionEffect(data)
    }

    /**
     * Applies the init payload: price, goods id, balance, rank URL, guide step 1 for userType 1,
     * and the win history. It then compares the stored game id with the incoming one to decide
     * whether to replay the stage, restore this user's bets, or both.
     */
    fun init(data: TulInitBean){
        mBinding.dialogContainer.setTulPrice(data.price)
        mBinding.balanceView.setTulGoodsId(data.goodsId)
        fromUuid = data.fromUuid
        mBinding.balanceView.setLYNumber(data.balance)
        mBinding.topView.mBinding.btnReward
            .setRankUrl(data.rankUrl)

        if(data.userType == 1){
            mBinding.guideView.showStep(1)
        }

        mBinding.topView.mBinding.mHistory.setData(data.winList)

        val oldGameId = mBinding.root.tulGameId

        // Example: stored "" and incoming "A" runs the stage handler here and the bet restore
        // below. Stored "A" and incoming "B" runs only the stage handler. Stored "A" and incoming
        // "A" skips this block, so the stage UI is not replayed.
        if(oldGameId.isEmpty() || oldGameId != data.stageInfo.gameId) {
            // Each handler receives a bean flagged true, which the handlers read as isInit00 and
            // which changes their behaviour. A stage id outside 1..3 only records the game id.
            when (data.stageInfo.stageId) {
                1 ->
                    stage1(Stage1Bean(data.stageInfo, true))
                2 ->
                    stage2(Stage2Bean(data.stageInfo, true))
                3 ->
                    stage3(
                        Stage3Bean(
                            data.stageInfo,
                            true,
                            data.stageInfo.winBetId
                        )
                    )
                else ->
                    mBinding.root
                        .setTulGameId(data.stageInfo.gameId)
            }
        }

        // Runs on a first init or a reconnect to the same round. For a new round, stage1 has
        // already cleared the bets.
        if(oldGameId.isEmpty() || oldGameId == data.stageInfo.gameId) {
            mBinding.options
                .setSelfBets(
                    data.stageInfo.gameId,
                    data.stageInfo.myBetCounts
                )
        }
    }

    /**
     * Stops the background sound started in onViewCreated, along with any other playing sound.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TulSoundControl.getInstance(mBinding.root.context).stopAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding = TulFragmentBinding.bind(view)

        // Gives the guide view the balance view before any init can call showStep on it.
        mBinding.guideView.balanceView = mBinding.balanceView

        mBinding.balanceView.binding.addIcon.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            val guideView = mBinding.guideView
            // The recharge dialog opens only while the guide view has no child views.
            if(guideView.childCount == 0) {
                TulRechargeDialog.show(mBinding.dialogContainer)
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        mBinding.topView.mBinding.btnRecord.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            TulHistoryFragment.show(childFragmentManager)
            NBSActionInstrumentation.onClickEventExit()
        }

        mBinding.topView.mBinding.btnSquare.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            TulRecordBaseFragment.show(childFragmentManager)
            NBSActionInstrumentation.onClickEventExit()
        }

        mBinding.topView.mBinding.btnReward.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            // The rank URL was attached to this button by init. It is empty until then, so clicks
            // before init do nothing. The early return still calls onClickEventExit to keep each
            // enter paired with an exit.
            val rankUrl = it.rankUrl
            if(rankUrl.isEmpty()) {
                NBSActionInstrumentation.onClickEventExit()
                return@setSafeClickListener
            }
            VLRouter.start("JHSS://MHT/Web?url=${rankUrl.urlEncode()}", it.context)
            NBSActionInstrumentation.onClickEventExit()
        }

        mBinding.topView.mBinding.btnRules.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)

            TulRulesBaseFragment.show(childFragmentManager)
            NBSActionInstrumentation.onClickEventExit()
        }

        mBinding.topView.mBinding.btnSet.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            TulSoundDialog.show(mBinding.dialogContainer)
            NBSActionInstrumentation.onClickEventExit()
        }

        // Moves the guide to step 0 on every bet click, even when no bet is sent. A bet is skipped
        // without a game id, for example before init or after a socket state other than 1.
        mBinding.options.setOnBetClickListener {
            mBinding.guideView.showStep(0)
            val gameId = mBinding.root.tulGameId
            if(gameId.isEmpty()) {
                return@setOnBetClickListener
            }
            TulModel.bet(it, mBinding.chipNum.currentNum, gameId, getFromType(), fromUuid)

            TulSoundControl.getInstance(mBinding.root.context).playClick()
        }

        mBinding.topView.mBinding.mHistory.mBinding.ivHeader.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)

            TulHistoryFragment.show(childFragmentManager)
            NBSActionInstrumentation.onClickEventExit()
        }

        // Each converter parses the "message" field of one named socket event into a bean and
        // routes it to the matching handler. subscribeOn(this) ties every subscription to this
        // fragment.
        FRoom
            .createConverter("Activity-DragonSlash-Stage1")
            .parseBeanByKey(Stage1Bean::class.java, "message")
            .setSuccessCallback {
                stage1(it)
            }
            .subscribeOn(this)

        FRoom
            .createConverter("Activity-DragonSlash-Stage2")
            .parseBeanByKey(Stage2Bean::class.java, "message")
            .setSuccessCallback {
                stage2(it)
            }
            .subscribeOn(this)

        FRoom
            .createConverter("Activity-DragonSlash-Stage3")
            .parseBeanByKey(Stage3Bean::class.java, "message")
            .setSuccessCallback {
                stage3(it)
            }
            .subscribeOn(this)

        FRoom
            .createConverter("Activity-DragonSlash-Stage3Award")
            .parseBeanByKey(Stage3AwardBean::class.java, "message")
            .setSuccessCallback {
                stage3Award(it)
            }
            .subscribeOn(this)

        FRoom
            .createConverter("Activity-DragonSlash-BetSuc")
            .parseBeanByKey(BetSuc::class.java, "message")
            .setSuccessCallback {
                betSuc(it)
            }
            .subscribeOn(this)

        FRoom
            .createConverter("Activity-DragonSlash-BetSucAll")
            .parseBeanByKey(BetSuc::class.java, "message")
            .setSuccessCallback {
                betSucAll(it)
            }
            .subscribeOn(this)

        // Only errors from this event are handled. Success results are parsed but ignored here.
        FRoom
            .createConverter("DragonSlashBet")
            .parseJsonObject()
            .setErrorCallback { code, msg ->
                // this error code opens the recharge dialog
                if(code == 661052){
                    TulRechargeDialog.show(mBinding.dialogContainer)
                }
            }
            .subscribeOn(this)

        // The same reconnect path also serves a later reconnect. State 1 fetches a fresh init,
        // which the game id check in init reconciles with what is on screen.
        FRoom
            .createConverter("ASocket001")
            .parseInt("state")
            .setSuccessCallback {
                // state 1 reloads the game, any other state clears the current game id
                if(it == 1){
                    readyInit()
                }else{
                    mBinding.root.setTulGameId("")
                }
            }
            .subscribeOn(this)

        // Init is fetched here only if the socket is already connected. Otherwise it waits for socket
        // state 1 above.
        if(FRoom.isSocketConnected()){
            readyInit()
        }

        // Paired with stopAll in onDestroyView.
        TulSoundControl.getInstance(mBinding.root.context).startBackground()
        FragmentTrackHelper.onFragmentViewCreated(
            this,
            view,
            savedInstanceState
        )
    }

    /**
     * lifeOnMain(this) delivers the result on the main thread, bound to this fragment's lifecycle.
     * A successful fetch goes straight to init, and a failure leaves the screen as it was.
     */
    private fun readyInit(){
        TulModel
            .fetchInit(getFromType())
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<TulInitBean>().apply {
                onSuccess(this@TulFragment::init)
            })
    }

    /**
     * Opens betting for a new round. It records the game id, dismisses every result dialog,
     * empties this user's bets for the round, enables the options and stops the fight animation.
     * The countdown's second argument is false only when replayed from init.
     */
    fun stage1(data: Stage1Bean){
        mBinding.guideView
            .currentStage = 1

        mBinding.root.setTulGameId(data.gameId)
        TulFailDialog.dismiss(mBinding.dialogContainer)
        TulCaptureDialog.dismiss(mBinding.dialogContainer)
        TulCaptureV3Dialog.dismiss(mBinding.dialogContainer)
        mBinding.options.setSelfBets(data.gameId, emptyArray())

        mBinding.options.isEnabled = true
        mBinding.fightSvga.stopAnimation(true)
        mBinding.stageTime
            .showCountDown(data.leftTime, !data.isInit00)

        mBinding.topView.getLoopMsg()
    }

    /**
     * Closes betting. An init replay only resets the countdown. A live push plays the timeout, the
     * kill sound and the fight animation, and stage3Award later requires that animation to be
     * running.
     */
    fun stage2(data: Stage2Bean){
        mBinding.guideView
            .currentStage = 2

        mBinding.root.setTulGameId(data.gameId)
        mBinding.options.isEnabled = false

        if(data.isInit00){
            mBinding.stageTime.showCountDown(-1)
        }else{
            mBinding.stageTime.playTimeOut()
            mBinding.fightSvga.startAnimation()
            TulSoundControl.getInstance(mBinding.root.context).playKill()
        }
    }

    /**
     * If the options view reports betting is not enabled for this game id, the award path runs at
     * once with a bean built from false and the winning bet id. The history record is added only
     * for live pushes, so an init replay does not add a second copy.
     */
    fun stage3(data: Stage3Bean){
        mBinding.guideView
            .currentStage = 3

        mBinding.root.setTulGameId(data.gameId)
        mBinding.options.isEnabled = false

        if(!mBinding.options.isBetEnabled(data.gameId)){
            stage3Award(Stage3AwardBean(false, data.winBetId))
        }
        if(!data.isInit00){
            mBinding.topView
                .mBinding.mHistory
                .addRecord(data.winBetId)
        }
    }

    /**
     * When no fight animation is running, for example after stage 3 is replayed from init, this
     * only resets the countdown and shows no result. Otherwise it stops the fight, plays the
     * result animation for winBetId, and does the cleanup and dialog choice in the animation's
     * callback.
     */
    fun stage3Award(data: Stage3AwardBean){
        if(!mBinding.fightSvga.isAnimating()){
            mBinding.stageTime.showCountDown(-1)
            return
        }
        mBinding.fightSvga.stopAnimation(true)
        mBinding.resultSvga.playResultSvga(data.winBetId){

            mBinding.stageTime.showCountDown(-1)
            mBinding.chipNum.reset()
            mBinding.dialogContainer.dismissAll()
            // pop one back stack entry per child fragment
            runCatching { childFragmentManager }.getOrNull()?.let { manager ->
                repeat(manager.fragments.size) {
                    manager.popBackStackImmediate()
                }
            }
            // An empty award list shows the fail dialog, and the lose sound plays only when
            // isPlayed001 is set. Otherwise a luckyType of 0 picks the plain capture dialog, any
            // other value picks the V3 dialog, and the win sound always plays.
            if(data.awardList.isEmpty()){
                TulFailDialog.show(mBinding.dialogContainer, data)
                if(data.isPlayed001){
                    TulSoundControl.getInstance(mBinding.root.context)
                        .playLose()
                }
            }else{
                if(data.luckyInfo.luckyType == 0){
                    TulCaptureDialog.show(mBinding.dialogContainer, data)
                }else{
                    TulCaptureV3Dialog.show(mBinding.dialogContainer, data)
                }

                TulSoundControl.getInstance(mBinding.root.context)
                    .playWin()
            }
        }
    }

    /**
     * This and the three overrides below report the lifecycle event to Tracker before calling the
     * framework implementation.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }
}

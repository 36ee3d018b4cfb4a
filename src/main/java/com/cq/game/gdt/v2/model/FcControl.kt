/*
 * Turns server push messages, keyed by a function-code string, into game state and UI updates for
 * a betting round. onFcMessage parses each payload with JsonUtils. It then defers view and
 * game-field work through postToMainThread, and app-provider and rank-panel calls through
 * scheduleTask. Activity messages are passed on to handleRankMessage and handleDemonsMessage.
 * Rounds move through StageReady, StageBet, StagePublish and StageAward, and the game object's
 * betGid, betHistory, awardCache and balance fields carry state between them. game.balance also
 * settles the order between FruitInit and a StageAward that arrives before it.
 */
package com.cq.game.gdt.v2.model

import com.cq.game.gdt.v2.gdx.IGdfdGame
import com.cq.game.gdt.v2.gdx.base.postToMainThread
import com.cq.game.gdt.v2.gdx.base.scheduleTask
import com.cq.game.gdt.v2.model.bean.AllAwardInfoBean
import com.cq.game.gdt.v2.model.bean.AwardInfoBean
import com.cq.game.gdt.v2.model.bean.AwardResultBean
import com.cq.game.gdt.v2.model.bean.BetInitBean
import com.cq.game.gdt.v2.model.bean.BetSucBean
import com.cq.game.gdt.v2.model.bean.BigGamerBean
import com.cq.game.gdt.v2.model.bean.BigGamerListItemBean
import com.cq.game.gdt.v2.model.bean.BigGamerSelfBean
import com.cq.game.gdt.v2.model.bean.InitBean
import com.cq.game.gdt.v2.model.bean.MasterListBean
import com.cq.game.gdt.v2.model.bean.PropInfoBean
import com.cq.game.gdt.v2.model.bean.StageBean
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.toast.ToastUtils
import com.cq.library.json.JsonUtils

/**
 * Holds per-session values copied from FruitInit (upMoney, maxAmount, upFirstAmount, nickTypeOne,
 * propInfoList). game.appProvider must be readable at construction time, because bigGamerPanel is
 * built from it in a field initializer.
 */
class FcControl(private val game: IGdfdGame) {

    /** Keeps the value that belongs to the newest timestamp seen so far. */
    class Balance {
        private var lastTime = 0L
        private var lastValue = 0L
        /**
         * Equal timestamps are accepted, so a repeat at the same time overwrites the value, while
         * an older time is ignored. Example: update(10, 5) returns 5, then update(8, 7) returns 5,
         * then update(10, 9) returns 9. Because lastTime starts at 0, any first call with a
         * non-negative time is accepted.
         */
        fun update(t: Long, v: Long): Long {
            if (lastTime <= t) {
                lastTime = t
                lastValue = v
            }
            return lastValue
        }
    }

    /**
     * The nick is visible only while a rank bean is held and enabled is true. List and self-rank
     * updates patch fields of the held bean, so they are dropped when no bean has arrived yet,
     * although visibility is still refreshed.
     */
    class BigGamerPanelState(private val appProvider: IGdfdAppProvider) {
        private var bean: BigGamerBean? = null
        private var enabled = false
        fun updateBean(bean: BigGamerBean?) {
            this.bean = bean
            // A null bean is passed through as well, so TotalRankClose also reaches
            // showBigGamerRank, this time with null.
            appProvider.showBigGamerRank(bean)
            refreshVisibility()
        }

        fun updateRankList(rankList: List<BigGamerListItemBean>?) {
            bean?.let {
                // Writes into the held bean itself, and the same instance is handed to
                // showBigGamerRank again.
                it.rankList = rankList
                appProvider.showBigGamerRank(it)
            }
            refreshVisibility()
        }

        fun updateSelfRank(selfRank: BigGamerSelfBean?) {
            bean?.let {
                it.selfRank = selfRank
                appProvider.showBigGamerRank(it)
            }
            refreshVisibility()
        }

        fun setEnabled(enable: Boolean) {
            this.enabled = enable
            refreshVisibility()
        }

        fun refreshVisibility() {
            appProvider.setNickVisible(bean != null && enabled)
        }
    }

    /**
     * Only FruitInit contribute values pass through this ordering. It is unrelated to
     * game.balance, which stores init and award timestamps.
     */
    private val balance = Balance()
    private var upFirstAmount = 0L
    val upFirstAmount2
        get() = upFirstAmount
    var nickTypeOne = false
        private set
    var maxAmount = 0L
        private set
    /**
     * The 50000 default stays in effect until a FruitInit message replaces it with
     * userInfo.upMoney.
     */
    private var upMoney = 50000L
    val upMoney2
        get() = upMoney
    /**
     * -1 means nothing is pending. FruitUpMaster applies only positive values, so 0 or a negative
     * amount leaves maxAmount unchanged.
     */
    private var pendingUpAmount = -1L
    private val bigGamerPanel = BigGamerPanelState(game.appProvider)
    /**
     * FruitInit replaces the whole list, while BagBalance changes the number of an entry in place.
     */
    var propInfoList: List<PropInfoBean> = emptyList()
        private set

    /**
     * Only the FruitBet code has a reaction here, which is cancelling the chip list's repeat. Any
     * other code, along with the error code and message, gets no handling in this method.
     */
    fun onFcError(fc: String, errorCode: Int, errorMsg: String) {
        when (fc) {
            "FruitBet" -> {
                postToMainThread {
                    game.view?.chipList?.cancelRepeat()
                }
            }
        }
    }

    /**
     * Stores the amount that the next FruitUpMaster message copies into maxAmount. It is not
     * cleared afterwards, so a later FruitUpMaster applies it again.
     */
    fun setPendingUpAmount(amount: Long) {
        this.pendingUpAmount = amount
    }

    /**
     * Each payload is parsed before scheduling, and the panel update runs inside scheduleTask.
     * TotalRankChange and TotalRankList only patch the held bean, TotalRank replaces it, and
     * TotalRankClose clears it, which hides the nick. Unknown message types are ignored.
     */
    fun handleRankMessage(msgType: String, message: String) {
        when (msgType) {
            "TotalRankChange" -> {
                val bigBean = JsonUtils.jsonToObject(message, BigGamerBean::class.java)
                scheduleTask {
                    bigGamerPanel.updateSelfRank(bigBean.selfRank)
                }
            }
            "TotalRankList" -> {
                val bigBean = JsonUtils.jsonToObject(message, BigGamerBean::class.java)
                scheduleTask {
                    bigGamerPanel.updateRankList(bigBean.rankList)
                }
            }
            "TotalRank" -> {
                val bigBean = JsonUtils.jsonToObject(message, BigGamerBean::class.java)
                scheduleTask {
                    bigGamerPanel.updateBean(bigBean)
                }
            }
            "TotalRankClose" -> {
                scheduleTask {
                    bigGamerPanel.updateBean(null)
                }
            }
        }
    }

    /**
     * Goes through scheduleTask, like every other bigGamerPanel update here.
     */
    fun disableBigGamerPanelAsync() {
        scheduleTask {
            bigGamerPanel.setEnabled(false)
        }
    }

    fun handleDemonsMessage(msgType: String, message: String) {
        when (msgType) {
            "Open" -> {
                // pool and rank are read now, but award is read only inside the posted block.
                val pool = JsonUtils.getLong(message, "pool")
                val rank = JsonUtils.getInt(message, "rank")
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    val award = JsonUtils.getLong(message, "award")
                    gameView.devilKing.showHegemony(pool, award, rank)
                }
                // This return leaves the whole method. Nothing follows it in the Open branch, so
                // without an activity only the extra is skipped.
                val activity = game.appProvider.activity ?: return
                activity.putExtra("Hegemony&Pool", pool)
            }

            "Close" -> {
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    gameView.devilKing.hideFloat()
                }
            }

            "PoolChange" -> {
                // pool is parsed separately in each deferred block. One block feeds devilKing, and
                // the other feeds the prize pool and the Hegemony&Pool extra that Open also
                // writes.
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    val pool = JsonUtils.getLong(message, "pool")
                    gameView.devilKing.setPool(pool)
                }
                scheduleTask {
                    val pool = JsonUtils.getLong(message, "pool")
                    game.appProvider.setPrizePool(pool)
                    val activity = game.appProvider.activity ?: return@scheduleTask
                    activity.putExtra("Hegemony&Pool", pool)
                }
            }

            "AwardChange" -> {
                val award = JsonUtils.getLong(message, "award")
                val rank = JsonUtils.getInt(message, "rank")
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    gameView.devilKing.updateFloat(award, rank)
                }
                // The same award and rank go to both the floating view and appProvider.
                scheduleTask {
                    game.appProvider.showRankAward(award, rank)
                }
            }
        }
    }

    /**
     * Unrecognised fc values match no branch and do nothing. Most branches parse the payload
     * before deferring, and they touch the view only if game.view is non-null when the deferred
     * block runs.
     */
    fun onFcMessage(fc: String, result: String) {
        when (fc) {
            "FruitInit" -> {
                val init = JsonUtils.jsonToObject(result, InitBean::class.java)
                // contribute goes through balance.update. If this init has an older nowTime than
                // one already seen, the earlier contribute value is shown instead.
                val contribute = balance.update(init.nowTime, init.userInfo.contribute)
                scheduleTask {
                    game.appProvider.showRules()
                }
                postToMainThread {
                    game.soundControl.playBgMusic()
                    // These fields are assigned inside the posted block, so code reading them sees
                    // the new values only after the block has run.
                    upMoney = init.userInfo.upMoney
                    maxAmount = init.userInfo.mastMoney
                    upFirstAmount = init.userInfo.upFirstAmount
                    nickTypeOne = init.userInfo.nickType == 1
                    // A missing propInfo becomes an empty list, so the forEach below and the
                    // BagBalance lookup need no null checks.
                    propInfoList = init.propInfo ?: emptyList()
                    // -2 marks an award result that arrived before the init data
                    val awardResult = if (game.balance == -2L) {
                        game.awardCache.result
                    } else null
                    // Example: with game.balance at -2, a cached result with nowTime 120 and
                    // init.nowTime 100 gives the cached fruitIndex. A cached nowTime of 90, or no
                    // cached result, gives -1.
                    val firstFruit = if (awardResult == null || awardResult.nowTime <= init.nowTime) -1
                    else awardResult.fruitIndex
                    // Replacing the marker with init.nowTime means a later StageAward compares
                    // against this time instead of setting -2.
                    game.balance = init.nowTime
                    // The fields above are set even when the view is gone; only the UI part is
                    // skipped.
                    val gameView = game.view ?: return@postToMainThread
                    gameView.topLeft.setCoins(contribute)
                    gameView.devilKing.setBakers(init.bakerList)
                    gameView.devilKing.setHistory(init.awards)
                    if (firstFruit != -1) {
                        gameView.devilKing.addHistory(firstFruit)
                        gameView.devilKing.clearHistory()
                    }
                    if (propInfoList.isNotEmpty()) {
                        propInfoList.forEach {
                            gameView.updateChips(it.moneyIndex, it.number)
                        }
                    }
                }
            }

            "ContributeBalance" -> {
                // Unlike FruitInit, this value skips the Balance timestamp ordering and is shown
                // as received.
                val balance = JsonUtils.getLong(result, "balance")
                scheduleTask {
                    game.appProvider.updateContribute(balance)
                }
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    gameView.topLeft.setCoins(balance)
                }
            }

            "BagBalance" -> {
                val bean = JsonUtils.jsonToObject(result, PropInfoBean::class.java)
                // find is used here for its side effect. The first entry with a matching goodsId
                // gets the new number and is returned. With no match the list is unchanged and no
                // chip update follows.
                val propInfo = propInfoList.find {
                    if (it.goodsId == bean.goodsId) {
                        it.number = bean.number
                        true
                    } else {
                        false
                    }
                }
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    if (propInfo != null) {
                        gameView.updateChips(propInfo.moneyIndex, propInfo.number)
                    }
                }
            }

            "FruitUpMaster" -> {
                // Runs immediately, not posted, and applies only a positive amount stored earlier
                // by setPendingUpAmount.
                if (pendingUpAmount > 0) {
                    maxAmount = pendingUpAmount
                }
            }

            "FruitSetUpAmount" -> {
                val amount = JsonUtils.getLong(result, "maxAmount")
                // Here maxAmount is written inside postToMainThread, whereas FruitUpMaster writes
                // it directly.
                postToMainThread { maxAmount = amount }
            }

            "FruitMasterList" -> {
                val masterList = JsonUtils.jsonToObject(result, MasterListBean::class.java)
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    gameView.devilKing.setBakers(masterList.bakerList)
                }
            }

            "StageReady" -> {
                // Resets the round: betGid is cleared, betHistory rolls over, the repeat list is
                // emptied, and the person list stays disabled until StageBet.
                val stage = JsonUtils.jsonToObject(result, StageBean::class.java)
                postToMainThread {
                    val gameView = game.view
                    if (gameView != null) {
                        gameView.status.showPrepare(stage.leftTime)
                        gameView.personList.reset()
                        game.betGid = ""
                        gameView.personList.setEnabled(false)
                        game.betHistory.rollover()
                        gameView.chipList.setRepeatList(emptyList())
                        gameView.fighting.reset()
                        gameView.awaitForeground.setVisible(false)
                        gameView.devilKing.clearHistory()
                    }
                    // Runs even without a view, so the previous round's award data is not kept
                    // into the new round.
                    game.awardCache.reset()
                }
                scheduleTask {
                    game.appProvider.onBetStart()
                    // The panel is enabled for the betting phase, and StagePublish disables it
                    // again.
                    bigGamerPanel.setEnabled(true)
                }
            }

            "StageBet" -> {
                val stage = JsonUtils.jsonToObject(result, StageBean::class.java)
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    gameView.status.startCountdown(stage.leftTime)
                    // The round's betGid is set from StageBet after StageReady cleared it.
                    game.betGid = stage.betgid
                    gameView.personList.setEnabled(true)
                    // StageReady emptied the repeat list, and it is refilled here from
                    // betHistory.settledBets once betting opens.
                    gameView.chipList.setRepeatList(game.betHistory.settledBets)
                    gameView.awaitForeground.setVisible(false)
                    gameView.devilKing.hideHint()
                }
                scheduleTask { bigGamerPanel.setEnabled(true) }
            }

            "MobileGodDemonChange" -> postToMainThread {
                val gameView = game.view ?: return@postToMainThread
                val count = JsonUtils.getInt(result, "count")
                gameView.setActivityCount(count)
            }

            "MobileGodDemonOpen" -> postToMainThread {
                val gameView = game.view ?: return@postToMainThread
                val imgUrl = JsonUtils.getString(result, "imgUrl")
                val count = JsonUtils.getInt(result, "count")
                val shortUrl = JsonUtils.getString(result, "shortUrl")
                gameView.showActivity(imgUrl, count, shortUrl)
            }

            "MobileGodDemonClose" -> postToMainThread {
                val gameView = game.view ?: return@postToMainThread
                gameView.removeActivity()
            }

            "StagePublish" -> {
                val stage = JsonUtils.jsonToObject(result, StageBean::class.java)
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    gameView.status.showFighting(stage.leftTime)
                    // only animate when the stage has not started yet
                    if (stage.startTime >= stage.nowTime) {
                        // Equal times count as not started. With startTime 100 and nowTime 100
                        // enter is called, but with nowTime 101 it is not; showFighting runs in
                        // both cases.
                        gameView.fighting.enter()
                    }
                }
                scheduleTask {
                    bigGamerPanel.setEnabled(false)
                    game.appProvider.showCountdown()
                }
            }

            "FruitBetInit" -> {
                // Restores this user's bets. Each entry's amount is added to betHistory, and the
                // returned running total for that fruit is displayed.
                val init = JsonUtils.jsonToObject(result, BetInitBean::class.java)
                postToMainThread {
                    game.view?.let { gameView ->
                        init.betInfoList.forEach {
                            val total = game.betHistory.addIndexMoney(it.fruitIndex, it.amount)
                            gameView.personList.updateAmount(it.fruitIndex, total)
                        }
                    }
                    // Any positive amount clears awardInfo, even when there is no view.
                    val hasBet = init.betInfoList.any { it.amount > 0 }
                    if (hasBet) {
                        game.awardCache.awardInfo = null
                    }
                }
            }

            "FruitBetSuc" -> {
                val bet = JsonUtils.jsonToObject(result, BetSucBean::class.java)
                postToMainThread {
                    game.soundControl.playBet()
                    val gameView = game.view
                    if (gameView != null) {
                        val indexMoneys = GameConfig.betAmounts
                        // moneyIndex is treated as 1-based, so moneyIndex 1 reads betAmounts[0].
                        val amount = indexMoneys[bet.moneyIndex - 1]
                        // Only this user's bets change totals and history, but every bet shows a
                        // chip icon, whoever placed it.
                        val isSelf = game.appProvider.isSelfUser(bet.beter)
                        if (isSelf) {
                            val total = game.betHistory.addIndexMoney(bet.fruitIndex, amount)
                            gameView.personList.showFloatNumber(bet.fruitIndex, amount)
                            gameView.personList.updateAmount(bet.fruitIndex, total)
                            game.betHistory.addBet(bet)
                        }
                        gameView.personList.showChipIcon(bet.fruitIndex, bet.moneyIndex)
                    }
                    // Checked again outside the view block, so awardInfo is cleared for the user's
                    // own bets even when the view is gone.
                    if (game.appProvider.isSelfUser(bet.beter)) {
                        game.awardCache.awardInfo = null
                    }
                }
            }

            "FruitPoolAmount" -> {
                val pool = JsonUtils.getLong(result, "pool")
                postToMainThread {
                    // The view check only gates the call, because the pool is sent to appProvider
                    // and not to the view.
                    game.view ?: return@postToMainThread
                    game.appProvider.updatePrizePool(pool)
                }
            }

            "FruitTaskFinishCount" -> {
                val count = JsonUtils.getInt(result, "count")
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    // The same count > 0 test drives both the red dot and the banner, so they
                    // switch together.
                    gameView.morePack.moreView.setTaskRedDot(count > 0)
                    game.appProvider.setBannerVisible(count > 0)
                }
            }

            "StageAwardUser" -> {
                val awardUser = JsonUtils.jsonToObject(result, AwardInfoBean::class.java)
                postToMainThread {
                    // A null parse is stored as AwardInfoBean.getEmpty() so the cache still records
                    // that the award message arrived.
                    game.awardCache.awardInfo = awardUser ?: AwardInfoBean.getEmpty()
                    if (awardUser != null) {
                        // addTotal returns the accumulated income, which becomes the record value.
                        // Without a view the income is still added, and only the display is
                        // skipped.
                        val total = game.betHistory.addTotal(awardUser.income)
                        val gameView = game.view ?: return@postToMainThread
                        gameView.devilKing.setRecordValue(total)
                    }
                }
            }

            "StageAwardList" -> {
                val awardList = JsonUtils.jsonToObject(result, AllAwardInfoBean::class.java)
                postToMainThread { game.awardCache.allAwardInfo = awardList }
            }

            "StageAward" -> {
                // Caches the result and plays it, and awardCache.ready becomes true only when
                // playResult's callback runs. Without a view nothing is cached, including the
                // balance marker step below.
                val award = JsonUtils.jsonToObject(result, AwardResultBean::class.java)
                postToMainThread {
                    val gameView = game.view ?: return@postToMainThread
                    game.awardCache.result = award
                    gameView.fighting.playResult(award) {
                        game.awardCache.ready = true
                    }
                    val balance = game.balance
                    if (balance == -1L) {
                        // init data not received yet, let it pick up this result
                        game.balance = -2L
                    } else {
                        // Only results newer than the stored init time add history. Example: with
                        // 100 stored, award.nowTime 100 is skipped and 101 is added.
                        if (award.nowTime > balance) {
                            gameView.devilKing.addHistory(award.fruitIndex)
                        }
                    }
                }
            }

            "FruitGameRocket" -> {
                scheduleTask {
                    game.appProvider.showResultJson(result)
                }
            }

            "Activity" -> {
                // The inner msgType and message are read as strings and dispatched. Names other
                // than the two below are ignored.
                val name = JsonUtils.getString(result, "name")
                when (name) {
                    "BigGamer2023" -> {
                        val msgType = JsonUtils.getString(result, "msgType")
                        val message = JsonUtils.getString(result, "message")
                        handleRankMessage(msgType, message)
                    }

                    "DemonsRank" -> {
                        val msgType = JsonUtils.getString(result, "msgType")
                        val message = JsonUtils.getString(result, "message")
                        handleDemonsMessage(msgType, message)
                    }
                }
            }

            "FruitDownMaster" -> {
                // Runs immediately rather than deferred, and returns from onFcMessage when there
                // is no view.
                val view = game.view ?: return
                val devilKing = view.devilKing ?: return
                // The fixed toast is shown only when devilKing.isTopOwned() returns true;
                // otherwise this message has no effect.
                if (devilKing.isTopOwned()) {
                    ToastUtils.showIgnoringTokenError("已取消挑战，本局活动结束后生效")
                }
            }
        }
    }

    companion object
}

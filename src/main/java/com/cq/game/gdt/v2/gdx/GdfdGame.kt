/*
 * Runs the game lifecycle on top of BaseGame. After the assets load, it shows either the guide
 * screen, with the rules shortly afterwards, or the main GdfdScreen created in initGame. It holds
 * the per-session state (bet id, balance, bet history, award cache and sound control) that the
 * view and resetGameState share. refresh clears the guide flag, ends loading and asks the host to
 * restart. scheduleReset posts a state wipe to the main thread and schedules the host countdown.
 */
package com.cq.game.gdt.v2.gdx

import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.game.gdt.v2.gdx.base.postToMainThread
import com.cq.game.gdt.v2.gdx.base.scheduleTask
import com.cq.game.gdt.v2.gdx.guide.GdfdGuideScreen
import com.cq.game.gdt.v2.model.AwardCache
import com.cq.game.gdt.v2.model.BetHistory
import com.cq.game.gdt.v2.model.GameConfig
import com.cq.game.gdt.v2.model.IGdfdAppProvider
import com.cq.game.gdt.v2.model.SoundControl
import com.cq.game.library.base.BaseGame
import com.cq.game.library.base.IAnnProvider
import java.util.concurrent.TimeUnit

class GdfdGame(
    dir: String, appProvider: IGdfdAppProvider, annProvider: IAnnProvider
) : BaseGame(GdfdAssets(dir), appProvider, annProvider), IGdfdGame {
    /**
     * Assigned in initGame. endLoading reads it directly and throws if it is still unset, while
     * view checks isInitialized first.
     */
    lateinit var mScreen: GdfdScreen
    override val appProvider: IGdfdAppProvider = appProvider
    private val annProvider: IAnnProvider = annProvider

    // An empty id is reported as "0"
    override var betGid: String = ""
        get() = field.ifEmpty { "0" }
    /**
     * -1 marks the balance as unknown. resetGameState sets it back to -1.
     */
    override var balance: Long = -1
    override val betHistory: BetHistory = BetHistory()
    override val awardCache: AwardCache = AwardCache(this)
    override val soundControl: SoundControl = SoundControl()

    /**
     * Clearing needNbGuide first makes later asset loads skip the guide screen; the host then
     * starts the session that startGame skipped while the guide was pending.
     */
    override fun refresh() {
        GameConfig.isNeedNbGuide = false
        endLoading()
        scheduleTask { (this as IGdfdGame).appProvider.restartGame() }
    }

    override fun onAssetsLoaded() {
        // While the guide is pending, the guide screen is shown and endLoading is left for refresh
        // to call.
        if (GameConfig.isNeedNbGuide) {
            setScreen(GdfdGuideScreen(this))
            // Asks the host to show the rules 150 ms after the guide screen is set.
            XScheduler.getMainScheduler().postDelayed({
                (this as IGdfdGame).appProvider.showRules()
            }, 150, TimeUnit.MILLISECONDS)
        } else {
            endLoading()
        }
    }

    override fun initGame() {
        mScreen = GdfdScreen(this)
    }

    override fun releaseGame() {
        soundControl.release()
        TextLib.clearCache()
    }

    /**
     * Switches to the main screen before the base class finishes loading.
     */
    override fun endLoading() {
        setScreen(mScreen)
        super.endLoading()
    }

    override val view: GdfdGameView?
        // Returns null when the stage is not yet set (initGame did not run, e.g. after a failed
        // asset load).
        get() = if (::mScreen.isInitialized) (mScreen.stage as GdfdScreen.Stage?)?.view else null

    /**
     * True once a view exists and its devilKing reports a top-ranked entry.
     */
    fun isReady(): Boolean {
        return view?.devilKing?.findTopRanked() != null
    }

    fun scheduleReset() {
        postToMainThread { resetGameState(this) }
        scheduleTask { stopAppProvider(this) }
    }

    companion object {
        private fun resetGameState(game: GdfdGame) {
            // With no view, nothing is reset, including the balance and the bet history.
            val view = game.view ?: return
            view.clearActions()
            game.betHistory.rollover()
            game.betHistory.resetTotal()
            game.betHistory.settledBets.clear()
            game.balance = -1
            game.awardCache.reset()
            view.personList.reset()
            view.fighting.reset()
            view.devilKing.resetHistory()
            view.awaitForeground.isVisible = true
            game.soundControl.stopAll()
        }

        private fun stopAppProvider(game: GdfdGame) {
            (game as IGdfdGame).appProvider.showCountdown()
        }
    }
}

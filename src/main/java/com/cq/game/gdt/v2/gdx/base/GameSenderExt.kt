/*
 * Actor extensions that turn UI taps into calls on the game's appProvider. Each one finds the
 * IGdfdGame through the actor's stage. An actor that is not on a GdfdScreen.Stage gets null, and
 * the call does nothing. Most of them post the work to XScheduler.mainScheduler. sendFruitBet is
 * the exception and calls reportEvent directly.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.scenes.scene2d.Actor
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.game.gdt.v2.ann.GdfdHSAnn
import com.cq.game.gdt.v2.gdx.GdfdScreen
import com.cq.game.gdt.v2.gdx.IGdfdGame
import com.cq.game.gdt.v2.model.GameConfig
import com.cq.game.library.base.assets.GameSize

fun Actor.findGame(): IGdfdGame? {
	// Returns null when the actor has no stage or its stage is of another type.
	return  (stage as? GdfdScreen.Stage)?.game
}

fun Actor.spin() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doSpin(it)
		}
	}
}

private fun doSpin(game: IGdfdGame) {
	game.appProvider.onBetEnd()
}

fun Actor.collect() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doCollect(it)
		}
	}
}

private fun doCollect(it: IGdfdGame) {
	it.appProvider.showHistory()
}

fun Actor.openPanel() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doOpenPanel(it)
		}
	}
}

private fun doOpenPanel(it: IGdfdGame) {
	it.appProvider.refreshBalance()
}

fun Actor.moveChip() {
	findGame()?.let { game ->
		XScheduler.mainScheduler.post {
			// Uses the actor's own x and y, which are relative to its parent. The y is flipped to
			// count down from the top of the full design height: y 300 with a total height of 1500
			// gives 1200.
			game.appProvider.showMusicButton(
				GameConfig.isMusicOpened,
				GameSize.designHeight + GameSize.topHeight - y,
				x
			)
		}
	}
}

fun Actor.startAuto() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doStartAuto(it)
		}
	}
}

private fun doStartAuto(it: IGdfdGame) {
	it.appProvider.showWinEffect()
}

fun Actor.cancelAuto() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doCancelAuto(it)
		}
	}
}

private fun doCancelAuto(it: IGdfdGame) {
	it.appProvider.closePage()
}

/**
 * 下注
 */
fun Actor.sendFruitBet(fruitIndex: Int, moneyIndex: Int) {
	findGame()?.let {
		// Builds the event map with the fruit index, the chip index and the current betGid, tagged
		// "FruitBet".
		val config = mutableMapOf<String, Any?>(
			"fc" to "FruitBet",
			"fruitIndex" to fruitIndex,
			"moneyIndex" to moneyIndex,
			"betgid" to it.betGid
		)
		it.appProvider.reportEvent(config)
	}

}

fun Actor.stopGame() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doStopGame(it)
		}
	}
}

private fun doStopGame(it: IGdfdGame) {
	it.appProvider.hideCountdown()
}

fun Actor.noop() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doNoop()
		}
	}
}

private fun doNoop() {
}

/**
 * Starts the game first, then reports an index-page event.
 */
private fun doPlusClick(it: IGdfdGame) {
	it.appProvider.startGame()
	GdfdHSAnn.reportIndexPage("糖果“+”号按钮")
}

fun Actor.onPlusClick() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doPlusClick(it)
		}
	}
}

fun Actor.updatePool(pool: Long) {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doUpdatePool(it, pool)
		}
	}
}

private fun doUpdatePool(it: IGdfdGame, pool: Long) {
	it.appProvider.updateJackpot(pool)
}

private fun doShowWinDialog(it: IGdfdGame) {
	it.appProvider.hideWinEffect()
}

fun Actor.showWinDialog() {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doShowWinDialog(it)
		}
	}
}

private fun doOpenActivity(it: IGdfdGame, content: String) {
	it.appProvider.openShortUrl(content)
}

fun Actor.openActivity(shortUrl: String) {
	findGame()?.let {
		XScheduler.mainScheduler.post {
			doOpenActivity(it, shortUrl)
		}
	}
}

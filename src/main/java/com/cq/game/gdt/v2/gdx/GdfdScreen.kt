/*
 * Screen for a Stage that holds the game and one GdfdGameView. Showing it routes input to that
 * stage, and hiding it disposes the stage.
 */
package com.cq.game.gdt.v2.gdx

import com.badlogic.gdx.Gdx
import com.cq.game.library.base.BaseScreen
import com.cq.game.library.base.BaseSkeletonStage

class GdfdScreen(game: IGdfdGame) : BaseScreen<GdfdScreen.Stage>(Stage(game)) {
	override fun show() {
		super.show()
		Gdx.input.inputProcessor = stage
	}

	override fun hide() {
		super.hide()
		stage.dispose()
	}

	/**
	 * Keeps the game reachable from its actors, which findGame relies on.
	 */
	class Stage(val game: IGdfdGame) : BaseSkeletonStage() {
		val view = GdfdGameView()

		init {
			addActor(view)
		}
	}
}

/*
 * Contract that the stage and the actor helpers use to reach the view, balance, bet history, award
 * cache, sound control, bet id and app provider.
 */
package com.cq.game.gdt.v2.gdx

import com.cq.game.gdt.v2.model.AwardCache
import com.cq.game.gdt.v2.model.BetHistory
import com.cq.game.gdt.v2.model.IGdfdAppProvider
import com.cq.game.gdt.v2.model.SoundControl

interface IGdfdGame {

	val view: GdfdGameView?

	var balance: Long

	val appProvider: IGdfdAppProvider

	val betHistory: BetHistory

	fun refresh()

	val awardCache: AwardCache

	val soundControl: SoundControl
	var betGid: String
}

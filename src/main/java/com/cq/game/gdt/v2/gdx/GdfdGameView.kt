/*
 * Builds the main game screen as one scene2d group, sized to the design width and to the design
 * height plus the top area. Children are added in a fixed order, and that order is also their draw
 * order, so later actors paint over earlier ones. A tap on the person list becomes a bet through
 * sendFruitBet, using the chip that is checked at that moment. The activity, history and synthesis
 * icons are created on first show and kept in fields. Each is inserted next to fighting, so its
 * layering stays tied to that layer.
 */
package com.cq.game.gdt.v2.gdx

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.alignHorizontally
import com.cq.game.gdt.v2.gdx.base.collect
import com.cq.game.gdt.v2.gdx.base.openActivity
import com.cq.game.gdt.v2.gdx.base.sendFruitBet
import com.cq.game.gdt.v2.gdx.base.stopGame
import com.cq.game.gdt.v2.gdx.views.ChipListGroup
import com.cq.game.gdt.v2.gdx.views.PersonListGroup
import com.cq.game.gdt.v2.gdx.views.devil_king.DevilKingGroup
import com.cq.game.gdt.v2.gdx.views.fighting.FightingGroup
import com.cq.game.gdt.v2.gdx.views.head.StatusView
import com.cq.game.gdt.v2.gdx.views.head.TopActivityGroup
import com.cq.game.gdt.v2.gdx.views.head.TopLeftView
import com.cq.game.gdt.v2.gdx.views.head.TopRightView
import com.cq.game.gdt.v2.gdx.views.head.more.MorePackView
import com.cq.game.library.base.assets.GameSize
import kotlin.math.abs
import kotlin.math.max

class GdfdGameView : Group() {
	val chipList = ChipListGroup()
	val personList = PersonListGroup()
	val morePack = MorePackView()
	val devilKing = DevilKingGroup(this)
	val topLeft = TopLeftView()
	val fighting = FightingGroup()
	val awaitForeground = GdImage("images/game_await_fg.png")
	val topRight = TopRightView()
	val status = StatusView()

	private var activityGroup: TopActivityGroup? = null
	private var historyIcon: GdImage? = null
	private var synthesisIcon: GdImage? = null

	init {
		setSize(GameSize.designWidth, GameSize.designHeight + GameSize.topHeight)

		// bg
		GdImage("images/game_bg.png").run {
			// Puts the top edge of the background titleHeight above this view's top, so it also
			// covers the title strip.
			y = this@GdfdGameView.height - height + GameSize.titleHeight
			addActor(this)
		}
		// chip
		addActor(chipList)

		// 魔王
		devilKing.run {
			setPosition(0f, this@GdfdGameView.height - devilKing.height)
			this@GdfdGameView.addActor(devilKing)
		}
		// top left
		topLeft.run {
			setPosition(10f, this@GdfdGameView.height - height - 15f)
			this@GdfdGameView.addActor(this@run)
		}

		// person list
		personList.run {
			setClickListener { coinIndex ->
				this@GdfdGameView.sendFruitBet(coinIndex, chipList.getCheckedIndex())
			}
			// 空间不足时缩小
			val remainHeight = this@GdfdGameView.height - devilKing.height - chipList.height
			if (remainHeight < this.height) {
				// For example, 400 px of room for a 500 px list gives scale 0.8. The group's own
				// height stays 500, because scaling does not change it.
				setScale(remainHeight / this.height)
			}
			// When the list fits, this centres it in the gap: 500 px of room for a 400 px list
			// puts it 50 px above the chips.
			y = chipList.height + (remainHeight - this.height) / 2
			this@GdfdGameView.addActor(this)
		}

		// run
		fighting.run {
			// Hidden at start. The header icons are inserted before or after this actor in the
			// child order.
			isVisible = false
			this@GdfdGameView.addActor(this)
		}
		// waiting
		awaitForeground.run {
			setOrigin(Align.center)
			val h = (this@GdfdGameView.height + GameSize.titleHeight) / awaitForeground.height
			// Uses the larger of the width and height ratios, so the image covers the view and the
			// title strip. With a centred origin it grows around its middle. For example, a
			// 720x1000 image over an area 720 wide and 1500 tall gets scale 1.5.
			this.setScale(max(this@GdfdGameView.width / awaitForeground.width, h))
			alignHorizontally(this@GdfdGameView)
			y = (this@GdfdGameView.height + GameSize.titleHeight - this.height) / 2
			this@GdfdGameView.addActor(this)
		}

		// status
		status.run {
			alignHorizontally(this@GdfdGameView)
			y = this@GdfdGameView.height - height - 20f
			this@GdfdGameView.addActor(this)
		}

		// top right
		topRight.run {
			setPosition(this@GdfdGameView.width - width, this@GdfdGameView.height - height - 3f)
			this@GdfdGameView.addActor(this)
		}
		addActor(morePack)
	}

	fun setActivityCount(count: Int) {
		activityGroup?.setRedDotCount(count)
	}

	/**
	 * Only detaches the group. The instance stays in activityGroup, and the next showActivity adds
	 * it again at the same spot.
	 */
	fun removeActivity() {
		activityGroup?.remove()
	}

	fun showActivity(imgUrl: String, count: Int, shortUrl: String) {
		with(activityGroup ?: run {
			TopActivityGroup().apply {
				// Placed just left of topRight and shifted down by half the height difference
				// between the two, whichever of them is taller.
				setPosition(topRight.x - width, topRight.y - abs(height - topRight.height) / 2)
				activityGroup = this
			}
		}) {
			// Clearing first stops repeated calls from stacking several click handlers on the
			// reused group.
			this.clearListeners()
			this.addClickListener { this@GdfdGameView.openActivity(shortUrl) }
			// Inserted before fighting, so the fight layer draws over the activity icon.
			this@GdfdGameView.addActorBefore(fighting, this)
			setIconAndCount(imgUrl, count)
		}
	}

	fun showHistoryIcon() {
		with(historyIcon ?: run {
			GdImage("images/head/ic_his_btn_icon.png").apply {
				setSize(42f, 52f)
				// Overlaps topRight by 5 px. A tap runs collect, which asks the app provider to
				// show history.
				setPosition(topRight.x - width + 5, topRight.y)
				historyIcon = this
			}
		}) {
			clearListeners()
			addClickListener { this@GdfdGameView.collect() }
			// Inserted after fighting, so it draws above the fight layer.
			this@GdfdGameView.addActorAfter(fighting, this)
		}
	}

	fun removeHistoryIcon() {
		historyIcon?.remove()
	}

	fun showSynthesisIcon() {
		with(synthesisIcon ?: run {
			GdImage("images/head/gdfd_synthesis_icon.png").apply {
				setSize(42f, 52f)
				// Ends up at topRight.x - 97. A tap runs stopGame, which hides the countdown.
				setPosition(topRight.x - width - 55f, topRight.y)
				synthesisIcon = this
			}
		}) {
			clearListeners()
			addClickListener { this@GdfdGameView.stopGame() }
			this@GdfdGameView.addActorAfter(fighting, this)
		}
	}

	fun removeSynthesisIcon() {
		synthesisIcon?.remove()
	}

	fun updateChips(moneyIndex: Int, number: Long) {
		chipList.setItemAmount(moneyIndex, number)
	}
}

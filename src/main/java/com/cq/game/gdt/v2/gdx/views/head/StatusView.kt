/*
 * Shows a status strip: a phase icon, a seconds counter and a trailing number image, centred on a
 * background. Each show method swaps the icon and restarts the same countdown. Only the fighting
 * phase passes a per-second callback, which plays a tick sound when a game is found from this
 * actor.
 */
package com.cq.game.gdt.v2.gdx.views.head

import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.game.gdt.v2.gdx.base.DefaultNumber
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.findGame
import com.cq.game.library.base.tools.Utils

class StatusView : Group() {
    val statusIcon = GdImage("images/devil_king/ic_prepare.png")
    val countLabel = DefaultNumber(0, 48f, minLength = 2)

    init {
        this.setSize(300f, 34f)

        this.addActor(
            GdImage(
                "images/devil_king/ic_status_bg.png"
            )
        )

        val statusGroup = Group()
        statusGroup.setSize(170f, 28f)
        // Children sit left to right at x = 0, at the icon width, and at the icon width plus the
        // counter width. Each is vertically centred in the 28-high group.
        statusIcon.setPosition(0f, Utils.centerOffsetY(statusGroup, statusIcon));
        statusGroup.addActor(statusIcon)
        countLabel.setPosition(statusIcon.width, Utils.centerOffsetY(statusGroup, countLabel))
        statusGroup.addActor(countLabel)
        val delegate =
            GdImage(GdfdAssets.Images.defNumbers[11])
        delegate.setPosition(statusIcon.width + countLabel.width, Utils.centerOffsetY(statusGroup, delegate))
        Utils.alignCenter(this, statusGroup)
        statusGroup.addActor(delegate)


        this.addActor(
            statusGroup
        )
    }

    fun showFighting(duration: Float) {
        statusIcon.setTexture("images/devil_king/ic_fighting.png")
        startCountdown(duration) { playTickSound(this, it) }
    }

    fun showPrepare(duration: Float) {
        statusIcon.setTexture("images/devil_king/ic_prepare.png")
        startCountdown(duration)
    }

    fun showResult(duration: Float) {
        statusIcon.setTexture("images/devil_king/ic_result.png")
        startCountdown(duration)
    }

    /**
     * @param onChange 倒计时的每一个整数回调
     * */
    fun startCountdown(duration: Float, onChange: ((Long) -> Unit)? = null) {
        // Dropping earlier actions stops any countdown still running, so a phase switch never
        // leaves two timers decrementing.
        clearActions()
        // Duration is truncated: 3.7 shows 3 at once, then 2, 1 and 0 one second apart, and the
        // callback receives 3, 2, 1 and 0.
        var countDownSeconds = duration.toLong()
        countLabel.setNumber(countDownSeconds)
        onChange?.invoke(countDownSeconds)
        val delay: Action = Actions.delay(1f, Actions.run {
            countDownSeconds--
            countLabel.setNumber(if(countDownSeconds < 0) 0 else countDownSeconds)
            onChange?.invoke(countDownSeconds)
        })
        val timeMax = countDownSeconds.toInt()
        // One delay action is replayed timeMax times; a duration from 0 up to 1 shows 0 and
        // schedules no tick.
        addAction(Actions.repeat(timeMax, delay))
    }

    companion object {
        fun playTickSound(statusView: StatusView, it: Long) {
            statusView.findGame()?.soundControl?.playCountdown(it)
        }
    }
}

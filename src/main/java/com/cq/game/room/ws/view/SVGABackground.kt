package com.cq.game.room.ws.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cq.game.room.ws.model.WsSoundControl

/**
 * Battle background of the Brawling West panel: shows the current level and the fight trigger,
 * and plays the battle before handing the round's result back.
 */
class SVGABackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val levelView = TextView(context)
    private val fightView = TextView(context)
    private var battleEnd: Runnable? = null

    init {
        addView(levelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        fightView.text = "战斗"
        addView(fightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setFightClickListener(listener: (View) -> Unit) {
        fightView.setOnClickListener(listener)
    }

    fun setLevel(levelId: Int) {
        levelView.text = "第${levelId}层"
    }

    /**
     * Plays the drum and fight sounds, then after the battle re-enables the fight trigger and
     * calls [onEnd]. The winning chip is kept on the view while the battle runs.
     */
    fun startBattle(winChipId: Int, onEnd: () -> Unit) {
        battleEnd?.let { removeCallbacks(it) }
        tag = winChipId
        val sound = WsSoundControl.getInstance(context)
        sound.playDrum()
        postDelayed({ sound.playFight() }, DRUM_DURATION)
        battleEnd = Runnable {
            battleEnd = null
            fightView.isEnabled = true
            onEnd()
        }.also { postDelayed(it, BATTLE_DURATION) }
    }

    override fun onDetachedFromWindow() {
        battleEnd?.let { removeCallbacks(it) }
        battleEnd = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DRUM_DURATION = 1000L
        const val BATTLE_DURATION = 2500L
    }
}

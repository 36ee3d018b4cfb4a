/*
 * Shows a pool value and a reward status text on a 188x142 card, with a clickable strip along the
 * bottom. The owner pushes text through setValue and setStatus. Clicking the strip reads the pool
 * back from valueLabel's text and passes it to updatePool. The label is therefore the only place
 * the pool is kept.
 */
package com.cq.game.gdt.v2.gdx.views.devil_king

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.updatePool
import com.cq.game.library.base.tools.Utils
import com.cq.game.library.base.ui.BaseLabel

class HegemonyFloat : Group() {

    private val valueLabel = BaseLabel("0", 18).apply {
        color = Color.valueOf("#F8F0CB")
        width = 188f
        setAlignment(Align.center)
    }
    private val statusLabel = BaseLabel("未参与", 18).apply {
        color = Color.valueOf("#FFE6A9")
        width = 188f
        setAlignment(Align.center)
    }

    private lateinit var topButton: Group

    init {
        val sh = 142f
        setSize(188f, sh)
        GdImage("images/hegemony/gdfd_hegemony_float_bg.png").apply {
            setSize(188f, sh)
            addActor(this)
        }
        valueLabel.run {
            // Places the value 17 units below the top edge: y = 142 - label height - 17.
            setPosition(Utils.centerOffsetX(this@HegemonyFloat, this), this@HegemonyFloat.height - height - 17f)
            addActor(this)
        }
        statusLabel.run {
            setPosition(Utils.centerOffsetX(this@HegemonyFloat, this), 46f)
            addActor(this)
        }
        val topLabel = BaseLabel("TOP玩家>>", 14).apply {
            setFontColor(Color.valueOf("#FFE6A9"))
        }
        // Assigned in init; the lateinit has no initialiser to overwrite it.
        this.topButton = Group().apply {
            setSize(188f, 28f)
            Utils.alignCenter(this, topLabel)
            topLabel.y += 7
            addActor(topLabel)
            addClickListener { onTopClick(this, this@HegemonyFloat) }
        }
        addActor(topButton)
    }

    private companion object {
        @JvmStatic
        fun onTopClick(group: Group, hf: HegemonyFloat) {
            // Parses the label text as a Long. The text is "0" until setValue writes the pool's
            // digits.
            group.updatePool(hf.valueLabel.text.toString().toLong())
        }
    }

    fun setStatus(content: String) {
        statusLabel.setText(content)
    }

    fun setValue(pool: Long) {
        valueLabel.setText("$pool")
    }
}

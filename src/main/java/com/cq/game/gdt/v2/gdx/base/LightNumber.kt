/*
 * Draws a number as a row of digit images from lightNumbers. Each setNumber call clears and
 * rebuilds the children, lays the digits out left to right with an overlap, and resizes the group.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.gdx.GdfdAssets

class LightNumber(number: Long? = null, val digitHeight: Float = 33f) : Group() {

    init {
        if (number != null) setNumber(number)
    }

    fun setNumber(number: Long) {
        clearChildren()
        val list = number.toString().toCharArray().map {
            // Each character's digit value 0-9 is the index into lightNumbers.
            val index = it.toString().toInt()
            GdImage(GdfdAssets.Images.lightNumbers[index]).apply {
                height = digitHeight
            }
        }
        list.forEach {
            addActor(it)
        }
        // digits overlap each other by 8 pixels
        var offsetX = 0f
        list.forEach {
            it.x = offsetX
            offsetX += it.width - 8f
        }
        // Width is the sum of the digit widths less 8 per digit, e.g. three 20-wide digits give
        // 36.
        width = offsetX
        height = digitHeight
    }
}

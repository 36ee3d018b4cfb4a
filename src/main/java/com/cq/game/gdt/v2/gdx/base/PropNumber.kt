/*
 * Draws a positive number as the image at index 10 of propIcons followed by zero-padded digit
 * images, all scaled to digitHeight. setNumber clears and rebuilds the children on each call. An
 * optional minWidth centres the digits in a fixed slot after that first image.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.library.utils.toIntOrDefault

class PropNumber(number: Long? = null, val minWidth: Float? = null, val digitHeight: Float = 20f, val minLength : Int = 0) :
    Group() {

    init {
        if (number != null) setNumber(number)
    }

    fun setNumber(number: Long) {
        clearChildren()
        // Zero or negative leaves the group with no children and keeps its visibility on, without
        // changing width or height.
        if (number <= 0) {
            isVisible = true
            return
        }
        var text = number.toString()
        // Adds minLength minus length zeros, e.g. 7 with minLength 3 becomes 007; at equal length
        // nothing is added.
        if (text.length <= minLength) {
            val sb = StringBuilder()
            val length = minLength - text.length
            for (index in 0 until length) {
                sb.append("0")
            }
            sb.append(text)
            text = sb.toString()
        }

        val scaleActor = GdImage(GdfdAssets.Images.propIcons[10]).apply {
            // Width is scaled by the same factor as height, so the aspect ratio is kept.
            width *= digitHeight / height
            height = digitHeight
        }

        addActor(scaleActor)

        val list = text.toCharArray().map {
            // A character that does not parse falls back to index 10, the same image as the
            // leading one.
            val index = it.toString().toIntOrDefault(10)
            GdImage(GdfdAssets.Images.propIcons[index]).apply {
                width *= digitHeight / height
                height = digitHeight
            }
        }

        list.forEach {
            addActor(it)
        }
        var offsetX = 0f
        list.forEach {
            it.x = scaleActor.width + offsetX
            offsetX += it.width
        }
        if (minWidth != null) {
            // Centres the digits in minWidth, e.g. minWidth 60 and 40 of digits shift each digit
            // by 10; wider digits give a negative shift.
            val offset = (minWidth - offsetX) / 2f
            list.forEach {
                it.x += offset
            }
        }
        // The width covers the digit area, or minWidth when set, plus the leading image.
        width = (if (minWidth != null) {
            minWidth
        } else {
            offsetX
        }) + scaleActor.width
        height = digitHeight
    }
}

/*
 * Group that shows a number as a row of floatNumbers images with a '+' in front, 24 high.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.library.utils.toIntOrDefault

open class FloatNumber(number: Long? = null) : Group() {

	init {
		number?.let { setNumber(it) }
		// Set after setNumber, because setNumber only sets the width.
		height = 24f
	}

	fun setNumber(number: Long) {
		clearChildren()
		// The '+' and any '-' go through toIntOrDefault with 10. For example, 30 becomes "+30".
		val children = "+$number".toCharArray().map {
			GdImage(GdfdAssets.Images.floatNumbers[it.toString().toIntOrDefault(10)])
		}
		children.forEach { addActor(it) }
		var totalWidth = 0f
		for (image in children) {
			image.x = totalWidth
			totalWidth += image.width
		}
		width = totalWidth
	}
}

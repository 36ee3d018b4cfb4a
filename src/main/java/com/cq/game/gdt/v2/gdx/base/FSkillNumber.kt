/*
 * Group that shows a number in fSkillNumbers images, laid out left to right at a height of 41,
 * with a leading '*' glyph when the number is doubled.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.gdx.GdfdAssets

open class FSkillNumber : Group() {
	init {
		height = 41f
	}

	fun setNumber(number: Long, isDouble: Boolean) {
		clearChildren()
		// For example, 25 doubled becomes "*25", which maps to indexes 11, 2 and 5. A '-' maps to
		// 10.
		val children = (if (isDouble) "*$number" else number.toString()).let {
			it.mapIndexed { index, c ->
				val movOrNum = when (c) {
					'-' -> 10
					'*' -> 11
					else -> c.toString().toInt()
				}
				val movImages = GdfdAssets.Images.fSkillNumbers
				GdImage(movImages[movOrNum])
			}
		}
		children.forEach { addActor(it) }
		if (isDouble) {
			// Only the '*' glyph is centred vertically; the digits keep y at 0.
			children.first().alignVertically(this)
		}

		var totalWidth = 0f
		children.forEach {
			it.x = totalWidth
			totalWidth += it.width
		}
		width = totalWidth
	}
}

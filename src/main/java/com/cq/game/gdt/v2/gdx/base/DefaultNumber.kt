/*
 * Group that shows a long as a row of digit images at one height, optionally zero-padded and
 * centred in a fixed width.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.library.utils.toIntOrDefault

class DefaultNumber(
	number: Long? = null,
	val fixedWidth: Float? = null,
	private val digitHeight: Float = 24f,
	private val minLength: Int = 0,
) : Group() {

	init {
		number?.let { setNumber(it) }
	}

	fun setNumber(number: Long) {
		clearChildren()
		var numberStr = number.toString()
		// The sign counts toward the length. For example, -5 with minLength 3 is "-5", which is
		// two characters, so one zero is added to give "-05".
		if (numberStr.length <= minLength) {
			numberStr = buildString {
				val zeroCount = minLength - numberStr.length
				if (number < 0) append("-")
				repeat(zeroCount) {
					append("0")
				}
				append(numberStr.removePrefix("-"))
			}
		}
		val children = numberStr.toCharArray().map {
			// Each character is looked up through toIntOrDefault with 10, so a '-' uses that
			// index.
			GdImage(GdfdAssets.Images.defNumbers[it.toString().toIntOrDefault(10)])
				.apply {
					// Keeps each digit's aspect ratio while setting its height to digitHeight.
					val ratio = digitHeight / height
					width *= ratio
					height = digitHeight
				}
		}
		children.forEach { addActor(it) }
		var totalWidth = 0f
		children.forEach {
			it.x = totalWidth
			totalWidth += it.width
		}
		if (fixedWidth != null) {
			// This offset is negative when the digits are wider than fixedWidth, which shifts them
			// past the left edge.
			val offset = (fixedWidth - totalWidth) / 2
			children.forEach {
				it.x += offset
			}
		}
		width = fixedWidth ?: totalWidth
		height = digitHeight
	}
}

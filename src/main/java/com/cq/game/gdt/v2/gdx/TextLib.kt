package com.cq.game.gdt.v2.gdx

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View.MeasureSpec
import android.widget.TextView
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.ext.view.captureViewBitmap
import com.cq.library.utils.truncateWithSuffix
import java.io.ByteArrayOutputStream

/**
 * Draws text with an Android TextView and turns it into a libGDX texture, cached per text, size,
 * color and maxLength.
 */
internal object TextLib {

	val cache by lazy { newCache() }

	private fun newCache() = mutableMapOf<String, Texture>()

	/**
	 * Disposes every cached texture; textures handed out earlier are no longer valid after this.
	 */
	fun clearCache() {
		cache.values.forEach { it.dispose() }
		cache.clear()
	}

	fun createTextTexture(
		text: String, size: Float, color: String, maxLength: Int
	): Texture {
		// maxLength is part of the key, so the same text with a different maxLength gets its own
		// texture.
		val key = "${text}_${size}_${color}_$maxLength"
		return cache.getOrPut(key) {
			val context = appContext
			val tv = TextView(context).apply {
				this.text = text.truncateWithSuffix(maxLength)
				val textSize = size
				setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
				// Color.parseColor throws on a malformed color string.
				setTextColor(Color.parseColor(color))
				measure(
					MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED
				)
			}
			val bitmap = tv.captureViewBitmap(
				width = tv.measuredWidth,
				height = tv.measuredHeight
			)
			val bos = ByteArrayOutputStream()
			// Round-trips through PNG bytes because Pixmap cannot read an Android Bitmap directly.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
			bitmap.recycle()
			val bytes = bos.toByteArray()
			// The pixmap is disposed once the texture is made.
			val pixmap = Pixmap(bytes, 0, bytes.size)
			return@getOrPut try {
				Texture(pixmap)
			} finally {
				pixmap.dispose()
			}
		}
	}
}

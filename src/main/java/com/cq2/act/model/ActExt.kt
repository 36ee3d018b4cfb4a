/*
 * Helpers shared by the act parsers and dialog: they forward messages to views that implement
 * BaseParser.Binding, read dp sizes from JSON configs, detect '$'-prefixed keys, shorten strings,
 * and fill SVGA dynamic slots with a round avatar or white centered text.
 */
package com.cq2.act.model

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.dipToPxFloat
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.library.utils.drawableToBitmap
import com.cq.library.utils.toCircleBitmap
import com.cq2.act.lib.R
import com.cq2.act.parser.BaseParser
import com.opensource.svgaplayer.SVGADynamicEntity
import org.json.JSONObject

/**
 * Views that do not implement Binding ignore the message, so callers can forward it to every child
 * without checking.
 */
internal fun View.dispatchMessage(msg: JSONObject) {
    if (this is BaseParser.Binding) {
        this.bind(msg)
    }
}

/**
 * Keeps only entries whose value is a JSON object, in the order keys() yields them; strings,
 * numbers and arrays are skipped.
 */
internal fun JSONObject.map(): Map<String, JSONObject> {
    val result = LinkedHashMap<String, JSONObject>()
    for (key in keys()) {
        val value = optJSONObject(key) ?: continue
        result[key] = value
    }
    return result
}

/**
 * Needs a non-empty string: on "" substring(1) throws StringIndexOutOfBoundsException.
 */
internal val String.dropFirstChar: String
    get() = substring(1)

internal val String.safe: String
    get() = ellipsize(6)

internal val JSONObject.isStackType: Boolean
    get() = optString("type") == "stack"

// A leading '$' marks a key that is looked up in the incoming message
internal val String.containsDollarSign: Boolean
    get() = startsWith('$')

// Design values are scaled by a fixed factor before the dp conversion
internal fun JSONObject.getDpValue(context: Context, key: String): Int {
    // A missing key reads as 0; a value of 100 is passed to dipToPx as about 104.53.
    return context.dipToPx(optInt(key) * 1.0453334f)
}

/**
 * With max 6, "abcdefgh" becomes "abcde…", six characters including the ellipsis; strings no
 * longer than max, and any max of 0 or below, come back unchanged.
 */
internal fun String.ellipsize(max: Int): String {
    if (max > 0 && length > max) {
        return substring(0, max - 1) + "\u2026"
    }
    return this
}

internal fun SVGADynamicEntity.setDynamicImage(context: Context, key: String, url: String) {
    // A round placeholder is set first and synchronously; a successful load later overwrites the
    // same key, and a failed load leaves the placeholder.
    ContextCompat.getDrawable(context, R.drawable.default_img)?.let {
        setDynamicImage(it.drawableToBitmap().toCircleBitmap(), key)
    }
    if (url.isEmpty()) {
        return
    }
    val config = ImageConfig.create(ImageUrlConstants.getAvatarMediumUrl(url), object : ImageConfig.Listener {
        override fun onSuccess(drawable: Drawable) {
            setDynamicImage(drawable.drawableToBitmap().toCircleBitmap(), key)
        }

        override fun onError(e: Exception?) {
        }
    })
    ImageLoader.getInstance().request(context, config)
}

internal fun SVGADynamicEntity.setDynamicText(context: Context, key: String, source: CharSequence) {
    setDynamicText(
        StaticLayout(
            source,
            0,
            source.length,
            TextPaint().apply {
                color = Color.WHITE
                // Size is capped at 22 px: if 8dp converts to 24 px, the text is drawn at 22.
                textSize = context.dipToPxFloat(8f).coerceAtMost(22f)
            },
            0,
            Layout.Alignment.ALIGN_CENTER,
            1f,
            context.dipToPxFloat(2f),
            false
        ),
        key
    )
}

/*
 * Maps a broadcast level to a badge drawable. Levels below 20 use a static drawable resource, and
 * higher levels use an animated LvSVGADrawable loaded from assets.
 */
package com.cq.wobo.braodcast

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.dipToPx
import com.cq.wobo.LevelImage
import com.cq.wobo.level.LvSVGADrawable

object BroadcastLevel {

    @JvmStatic
    fun getLevelDrawable(level: Int): Drawable? {
        if (level < 0) return null
        // Negative levels return null, 0 is raised to 1, and anything above 45 becomes 45. For
        // example, 50 loads brocastlevel_45.svga.
        val lv = level.coerceIn(1, 45)
        val drawable: Drawable? = if (lv < 20) {
            val resId = LevelImage.getResourceId("brocastlevel_$lv")
            ContextCompat.getDrawable(appContext, resId)
        } else {
            LvSVGADrawable("broad/level/brocastlevel_$lv.svga", getLevelHeight(), getLevelWidth())
        }
        // The bounds are set to the intrinsic size before returning.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    fun getLevelWidth() = appContext.dipToPx(15f)
    fun getLevelHeight() = appContext.dipToPx(29f)

}

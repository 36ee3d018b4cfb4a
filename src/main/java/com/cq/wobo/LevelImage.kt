package com.cq.wobo

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.cq.lib.appcompat.appContext

object LevelImage {

    /**
     * Get resource ID for a drawable name
     */
    @JvmStatic
    fun getResourceId(resName: String): Int {
        // Returns 0 when no drawable of this name exists.
        return appContext.resources.getIdentifier(
            resName,
            "drawable",
            appContext.packageName
        )
    }

    /**
     * Load drawable by resource ID
     */
    @JvmStatic
    fun loadDrawable(resId: Int): Drawable? {
        // Id 0 means no resource; a failed load also returns null rather than throwing.
        if (resId == 0) return null
        return try {
            ContextCompat.getDrawable(appContext, resId)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Get drawable by name (convenience method)
     */
    @JvmStatic
    fun getDrawableByName(resName: String): Drawable? {
        // An empty name is treated as no drawable without a lookup.
        if (resName.isEmpty()) return null
        val resId = getResourceId(resName)
        return loadDrawable(resId)
    }

}

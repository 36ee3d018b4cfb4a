package com.galnotec.live.main.tips

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cq2.user.lib.FUser
import com.galnotec.live.main.view.HomeNavigationBar
import java.util.WeakHashMap

/**
 * The red points on the home navigation bar. A tip's point shows until the user opens that tab
 * once; what has been seen is stored per user.
 */
class HomeTips private constructor(private val activity: FragmentActivity) {

    enum class Tip(val key: String) {
        Site("HomeTipSite"),
        Personal("HomeTipPersonal"),
    }

    private val prefs by lazy {
        activity.applicationContext.getSharedPreferences("HomeTips", Context.MODE_PRIVATE)
    }

    private fun storeKey(tip: Tip) = "${FUser.getUserId()}-${tip.key}"

    fun isSeen(tip: Tip): Boolean = prefs.getBoolean(storeKey(tip), false)

    fun markSeen(tip: Tip) {
        prefs.edit().putBoolean(storeKey(tip), true).apply()
    }

    /**
     * Shows the tip's point when it has not been seen; opening the item that holds the point marks
     * it seen. A null point (the item is not on the bar) shows nothing.
     */
    fun show(tip: Tip, point: View?) {
        point ?: return
        if (isSeen(tip)) {
            point.visibility = View.GONE
            return
        }
        point.visibility = View.VISIBLE
        var item = point.parent
        while (item != null && item !is HomeNavigationBar.NavigationItem) {
            item = item.parent
        }
        (item as? View)?.setOnClickListener {
            markSeen(tip)
            point.visibility = View.GONE
        }
    }

    companion object {
        private val instances = WeakHashMap<FragmentActivity, HomeTips>()

        @JvmStatic
        fun of(activity: FragmentActivity): HomeTips =
            instances.getOrPut(activity) { HomeTips(activity) }
    }
}

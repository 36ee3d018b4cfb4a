/*
 * Context helpers for the appcompat layer: appContext holds the application instance, getActivity
 * unwraps ContextWrapper chains to an Activity, getLifecycle gives any activity a Lifecycle, and
 * the rest convert dip values and read display metrics from the context's resources.
 */
package com.cq.lib.appcompat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.DisplayMetrics

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra

/**
 * Read before VLApplication.onCreate assigns it, this throws UninitializedPropertyAccessException.
 */
lateinit var appContext: VLApplication

fun Context.getActivity(): Activity? {
    var context: Context? = this
    do {
        if (context is Activity) return context
        context = (context as? ContextWrapper)?.baseContext
    } while (context != null)
    return null
}

val Context.fActivity get() = getActivity() as? FragmentActivity

// Activities that are not FragmentActivity get a registry driven by the
// application's lifecycle callbacks, cached on the activity itself.
internal fun Activity.getLifecycle(lifecycleOwner: LifecycleOwner): Lifecycle {
    val activityLifecycle = fActivity?.lifecycle
    if (activityLifecycle != null) return activityLifecycle
    // The registry is cached per activity, so later calls return it and ignore their
    // lifecycleOwner argument.
    var registry = getExtra("activity/lifecycleImpl28")
    if (registry == null) {
        registry = XLifecycleRegistry(this, lifecycleOwner)
        putExtra("activity/lifecycleImpl28", registry)
    }
    return registry as Lifecycle
}

internal fun Context.dipToPx(dipValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds: 10 dip at density 2.75 gives 27.5 + 0.5 = 28 px.
    return (dipValue * scale + 0.5f).toInt()
}

internal fun Context.dipToPxFloat(dipValue: Float): Float {
    val scale = resources.displayMetrics.density
    return dipValue * scale
}

/**
 * A missing resource id is 0 and the lookup throws, so any failure falls back to 24 dip.
 */
internal fun Context.getStatusBarHeight(): Int = runCatching {
    val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
    resources.getDimensionPixelSize(identifier)
}.getOrNull() ?: dipToPx(24f)

internal fun Context.getScreenHeight(): Int {
    val dm: DisplayMetrics = this.resources.displayMetrics
    return dm.heightPixels
}

internal fun Context.getScreenWidth(): Int {
    val dm: DisplayMetrics = this.resources.displayMetrics
    return dm.widthPixels
}

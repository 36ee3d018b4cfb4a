/*
 * Publishes and observes a Boolean horizontal flag on one shared bus key, with observers tied
 * either to a LifecycleOwner or to a View; the key string must match across all three calls.
 */
package com.dorraro.base

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.cq.library.bus.post
import com.cq.library.bus.subscribeLifecycle
import com.cq.library.bus.subscribeView

object LiveBus {
    @JvmStatic
    fun postHorizontal(horizontal: Boolean) {
        post("Room-Live-Horizontal", horizontal)
    }

    fun observeHorizontal(lifecycle: LifecycleOwner, call: (Boolean) -> Unit) {
        lifecycle.subscribeLifecycle("Room-Live-Horizontal", call)
    }

    @JvmStatic
    fun observeHorizontal(view: View, call: (Boolean) -> Unit) {
        view.subscribeView("Room-Live-Horizontal", call)
    }
}

/*
 * Keeps a process-wide registry of BindResult callbacks, keyed by a random UUID for each instance
 * and kept in insertion order by the LinkedHashMap. Instances are not added on construction;
 * callers must call register. bindLifecycle ties the registry to an activity, and that activity's
 * ON_DESTROY clears every entry, including entries registered from other activities.
 */
package com.cq.business.loginbasic.bind.model

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.LinkedHashMap
import java.util.UUID

class BindResult(val callback: Runnable) {

    /**
     * Each instance gets its own key, so registering the same instance twice replaces its own
     * entry and never adds a duplicate.
     */
    private val uuid: String = UUID.randomUUID().toString()

    companion object {
        private val registry: MutableMap<String, BindResult> = LinkedHashMap()

        // Starts as NoOpCallback, so running the fallback before anything else is set does nothing.
        private var fallbackCallback: Runnable = NoOpCallback

        fun bindLifecycle(activity: FragmentActivity) {
            activity.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                onLifecycleChanged(source, event)
            })
        }

        fun register(item: BindResult) {
            registry[item.uuid] = item
        }

        fun runAllCallbacks() {
            // A callback must not register or clear entries while this loop runs, or the
            // LinkedHashMap iterator throws ConcurrentModificationException.
            for (entry in registry.entries) {
                entry.value.callback.run()
            }
        }

        fun runFallbackCallback() {
            currentFallbackCallback().run()
        }

        fun currentFallbackCallback(): Runnable = fallbackCallback

        private fun onLifecycleChanged(owner: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                registry.clear()
            }
        }
    }

    @NBSInstrumented
    object NoOpCallback : Runnable {
        override fun run() {
            // no-op fallback callback.
        }
    }
}

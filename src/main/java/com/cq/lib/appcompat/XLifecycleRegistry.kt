/*
 * Gives a plain Activity a Lifecycle. The registry registers itself for application-wide activity
 * callbacks when constructed, forwards only its own activity's events (compared by identity) as
 * lifecycle events, and unregisters on destroy. Events before construction are not seen, so the
 * state stays INITIALIZED until the next forwarded event.
 */
package com.cq.lib.appcompat

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

internal class XLifecycleRegistry(
    val activity: Activity, lifecycleOwner: LifecycleOwner
) : LifecycleRegistry(lifecycleOwner),
    Application.ActivityLifecycleCallbacks {
    init {
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(
        activity: Activity, savedInstanceState: Bundle?
    ) {
        // Every activity's callbacks reach each registry, so each handler checks identity first.
        if (this.activity === activity) {
            handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            // Unregistering drops the application's reference to this registry and its activity
            // after destroy.
            this.activity.application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (this.activity === activity) {
            handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (this.activity === activity) {
            handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity, outState: Bundle
    ) {
        if (this.activity === activity) {
            // Once state is saved, the registry's target state moves to CREATED.
            handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (this.activity === activity) {
            handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (this.activity === activity) {
            handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }
}

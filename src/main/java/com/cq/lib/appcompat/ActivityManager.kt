package com.cq.lib.appcompat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.cq.lib.appcompat.dpi.adaptResources

import java.util.concurrent.atomic.AtomicReference

internal object ActivityManager {
    fun updateCurrentActivity(activity: Activity?) {
        setCurrentActivity(activity)
    }

    /**
     * Tracks created activities in creation order; the Runnable is run once for every activity
     * restored from saved state after process death.
     */
    class ActivityLifecycleCallbacksImpl(
        private val retrieveCallback: Runnable
    ) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // A non-null bundle before any activity was tracked in this process means the system
            // restored this activity after process death; it is finished on the next main-loop turn
            // instead of being tracked, so it never enters the list or becomes current.
            if (savedInstanceState != null && !hasTrackedActivity) {
                // Restored after process death: notify and close the restored activity
                retrieveCallback.run()
                Handler(Looper.getMainLooper()).post {
                    activity.finish()
                }
                return
            }
            activity.resources.adaptResources()
            activities.add(activity)
            hasTrackedActivity = true
            // Only the first tracked activity is made current here; later ones become current when
            // resumed.
            if (currentActivity == null) {
                updateCurrentActivity(activity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
            // When the current activity dies, the most recently created survivor takes over, or
            // null if none is left.
            if (currentActivity === activity) {
                updateCurrentActivity(activities.lastOrNull())
            }
        }

        override fun onActivityResumed(activity: Activity) {
            updateCurrentActivity(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }
    }

    internal fun registerLifecycleCallbacks(application: Application, onProcessRestored: Runnable) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksImpl(onProcessRestored))
    }

    private val activities = mutableListOf<Activity>()
    private var hasTrackedActivity = false
    @JvmStatic
    val currentActivity get() = currentActivity_.get()
    /**
     * False for null or for activities that are not FragmentActivity, whatever their real state.
     */
    internal val isTopActivityResumed get() = currentActivity?.let { (it as? FragmentActivity) }
        ?.lifecycle?.currentState == Lifecycle.State.RESUMED

    internal fun setCurrentActivity(activity: Activity?) {
        currentActivity_.set(activity)
    }

    /**
     * The live list of tracked activities in creation order; callers copy it before finishing any.
     */
    @JvmStatic
    fun getActivities(): List<Activity> = activities

    @JvmStatic
    fun finishAll() {
        // Iterates a copy because finish callbacks may remove entries from the list.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

     /**
      * Searches newest first, so the most recently created match wins.
      */
     fun findActivity(predicate: (Activity) -> Boolean): Activity? {
        val listIterator = activities.listIterator(activities.size)
        while (listIterator.hasPrevious()) {
            val item = listIterator.previous()
            if (predicate.invoke(item)) return item
        }
        return null
    }

    private val currentActivity_ = AtomicReference<Activity?>()
}

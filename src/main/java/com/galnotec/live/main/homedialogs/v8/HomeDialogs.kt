/*
 * Queues the home screen's startup dialogs and shows them one at a time, starting each child only
 * after the previous one has reported back. A child whose start callback reports false goes on a
 * deferred list. On a later ON_RESUME, once the queue has drained, the deferred children are
 * queued and the chain runs again. show keeps one instance per activity in its extras and replaces
 * it when the stored user id no longer matches the current user. ON_DESTROY removes the observer,
 * empties both lists and dismisses every child's dialog.
 */
package com.galnotec.live.main.homedialogs.v8

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.extra.removeExtra
import com.cq2.user.lib.FUser
import com.galnotec.live.main.homedialogs.v8.children.AppUpdateChild
import com.galnotec.live.main.homedialogs.v8.children.Child
import com.galnotec.live.main.homedialogs.v8.children.CiviYongChild
import com.galnotec.live.main.homedialogs.v8.children.PrivacyUpdateChild
import com.galnotec.live.main.homedialogs.v8.children.WelfareChild
import java.util.LinkedList

internal class HomeDialogs(activity: FragmentActivity) : LifecycleEventObserver {
    /**
     * Captured once at construction; show compares it with the current user to decide whether this
     * instance can be reused.
     */
    private val userId: Long = FUser.getUserId()
    /**
     * Order matters: enqueueChildren picks children by index 0 to 3.
     */
    private val children = mutableListOf(
            PrivacyUpdateChild(activity),
            AppUpdateChild(activity),
            CiviYongChild(activity),
            WelfareChild(activity),
    )

    private val pendingChildren = LinkedList<Child<*>>()
    /**
     * Children whose start reported false; held until the next ON_RESUME finds the pending queue
     * empty.
     */
    private val deferredChildren = LinkedList<Child<*>>()

    init {
        activity.lifecycle.addObserver(this)
    }

    private fun clearAll() {
        deferredChildren.clear()
        pendingChildren.clear()
        children.forEach {
            it.dismissDialog()
        }
    }

    private fun enqueueChildren() {
        // The first three children are always queued; the fourth only when
        // FUser.isEnabledForUser() is false.
        pendingChildren.addLast(children[0])
        pendingChildren.addLast(children[1])
        pendingChildren.addLast(children[2])
        if (FUser.isEnabledForUser().not()) {
            pendingChildren.addLast(children[3])
        }

        showNextChild()
    }

    /**
     * Starts at most one child. The next child begins only from inside the current child's
     * callback, so dialogs never overlap; the chain ends when the queue is empty.
     */
    private fun showNextChild() {
        if (pendingChildren.isEmpty()) {
            return
        }

        pendingChildren.removeFirst().run {
            start {
                if (it.not()) {
                    deferredChildren.addLast(this)
                }
                showNextChild()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // A non-empty queue means a chain is still running, and starting another would
                // show two dialogs at once.
                if (pendingChildren.isNotEmpty()) {
                    return
                }
                if (deferredChildren.isEmpty()) {
                    return
                }
                // Deferred children go back in their original order and the list is cleared, so
                // each one is retried once per resume.
                pendingChildren.addAll(deferredChildren)
                deferredChildren.clear()
                showNextChild()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Stops further events to this instance before clearing the lists and dismissing
                // any open dialogs.
                source.lifecycle.removeObserver(this)
                clearAll()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Reuses the stored instance for the same user. For a different user it detaches and tears
         * down the old instance, then builds a fresh queue.
         */
        fun show(activity: FragmentActivity) {
            val key = "HomeDialogs/Instance"
            val dialogs = activity.getExtra(key) as HomeDialogs?
            if (dialogs != null) {
                if (FUser.isTargetUser(dialogs.userId)) {
                    return
                }
                activity.removeExtra(key)
                // Delivered by hand to run the teardown now, while the activity itself is still
                // alive.
                dialogs.onStateChanged(activity, Lifecycle.Event.ON_DESTROY)
            }

            // The constructor registers the observer, which replays events up to the current
            // state; those replays find empty lists and do nothing.
            HomeDialogs(activity).also {
                activity.putExtra(key, it)
            }.run {
                enqueueChildren()
            }
        }
    }
}

package com.galnotec.live.main.homedialogs.v8.children

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

/**
 * Receives the outcome of one home pop-up: true when it is done (shown and closed, or not
 * needed), false when it could not run now and should be tried again on the next resume.
 */
fun interface Run {
    fun onResult(done: Boolean)
}

/**
 * One pop-up of the home queue. [check] decides whether to show its dialog and reports through
 * [Run] exactly once; [start] guards against a second report and against a closed screen.
 */
internal abstract class Child<D : Dialog>(val activity: FragmentActivity) {

    lateinit var dialog: D

    abstract fun check(run: Run)

    fun start(onResult: (Boolean) -> Unit) {
        if (activity.isFinishing || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            onResult(false)
            return
        }
        var reported = false
        check(Run { done ->
            if (!reported) {
                reported = true
                onResult(done)
            }
        })
    }

    fun dismissDialog() {
        if (::dialog.isInitialized && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}

/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers.
 */
package com.cq.library.permission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

internal object Utils {
    /**
     * 查找Activity
     */
    fun findActivity(context: Context?): Activity? {
        var parent = context
        while (true) {
            // Each wrapper's baseContext is followed until an Activity appears; a null context or
            // a base that is not a wrapper ends with null.
            when (parent) {
                is Activity -> {
                    return parent
                }
                is ContextWrapper -> {
                    parent = parent.baseContext
                }
                else -> {
                    return null
                }
            }
        }
    }

    fun findFragmentActivity(context: Context): FragmentActivity? {
        // Null when the Activity is not a FragmentActivity.
        return findActivity(context) as? FragmentActivity
    }
}

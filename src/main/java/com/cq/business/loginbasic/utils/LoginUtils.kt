/*
 * Identifies the home screen by comparing an activity's exact class name.
 */
package com.cq.business.loginbasic.utils

import android.app.Activity

object LoginUtils {
    fun isHomeActivity(activity: Activity): Boolean {
        return activity.javaClass.name == "com.galnotec.live.main.HomeActivity"
    }
}

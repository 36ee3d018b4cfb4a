/*
 * Context wrapper that resolves activity image paths from bundled assets for "test__" names and
 * from the activity's remote skin folder otherwise; subclasses supply action handling.
 */
package com.cq2.act

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.cq.lib.env.constants.UrlDomainConstants

abstract class ActContext(context: Context, val actName: String) : ContextWrapper(context) {
    open fun getImageUrl(path: String): String {
        return if (actName.startsWith("test__")) {
            "file:///android_asset/$actName/img_m/$path"
        } else {
            UrlDomainConstants.FIXED_ACT + "/actSkin/$actName/img_m/$path"
        }
    }

    abstract fun handleAction(view: View, action: String, event: String)
}

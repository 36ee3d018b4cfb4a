/*
 * Shows a FaceUnityView as a dialog's content, at full width along the bottom of the screen and
 * with no background dimming.
 */
package com.galnotec.room.zt.live2.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.faceunity.nama.ui.FaceUnityView
import com.galnotec.live.dialog.WboDialogParent

class FaceUnityDialog(
    context: Context
) : WboDialogParent(context) {

    val faceUnityView: FaceUnityView

    init {
        faceUnityView = FaceUnityView(context)
        setContentView(faceUnityView)
    }

    override fun configAttrs(attr: WindowManager.LayoutParams?, window: Window?, isFullScreen: Boolean) {
        // Always passes true as the full-screen flag to the parent, whatever the caller passed. It
        // then sets the width, gravity and dimming on the attributes.
        super.configAttrs(attr, window, true)
        if (attr != null) {
            attr.dimAmount = 0F
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.gravity = Gravity.BOTTOM
        }
    }

}

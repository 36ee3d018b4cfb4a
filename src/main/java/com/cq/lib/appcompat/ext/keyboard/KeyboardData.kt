/*
 * Reports the soft-keyboard height, the content view height minus the visible frame bottom, to the
 * callback whenever it changes after a layout.
 */
package com.cq.lib.appcompat.ext.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardData(private val contentView: View, private val callback: Function1<Int, Unit>) :
    ViewTreeObserver.OnGlobalLayoutListener {

    private var lastKeyboardHeight = -1

    override fun onGlobalLayout() {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        val bottom = rect.bottom
        val keyboardHeight = contentView.height - bottom
        if (keyboardHeight == lastKeyboardHeight) {
            return
        }
        lastKeyboardHeight = keyboardHeight
        // Small gaps report 0: with height 2000, the limit is 1500, so bottom 1600 gives 0.
        if (bottom < contentView.height / 4 * 3) {
            callback(keyboardHeight)
        } else {
            callback(0)
        }
    }

}

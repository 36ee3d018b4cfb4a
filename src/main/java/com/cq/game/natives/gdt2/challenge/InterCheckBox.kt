/*
 * A checkbox whose checking can be vetoed by a caller-supplied interceptor, and which ignores
 * every state change while it is not visible.
 */
package com.cq.game.natives.gdt2.challenge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible

class InterCheckBox(context: Context, attr: AttributeSet?) : AppCompatCheckBox(context, attr) {
    private var checkInterceptor: (() -> Boolean)? = null

    // the interceptor returns true to block checking
    fun setCheckInterceptor(interceptor: () -> Boolean) {
        checkInterceptor = interceptor
    }

    override fun setChecked(checked: Boolean) {
        // While hidden, the box keeps its current state; requests to check and to uncheck are both
        // dropped.
        if (!isVisible) return
        if (checked && checkInterceptor?.invoke() == true) return
        super.setChecked(checked)
    }
}

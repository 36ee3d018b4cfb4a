/*
 * Clickable span that runs a lambda on click and keeps the text's look unchanged.
 */
package com.cq.library.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ClickableSpanImpl(val listener: () -> Unit) : ClickableSpan() {
    /**
     * Left empty so the default link color and underline are not applied.
     */
    override fun updateDrawState(ds: TextPaint) {

    }

    override fun onClick(widget: View) {
        NBSActionInstrumentation.onClickEventEnter(widget)
        listener.invoke()
        NBSActionInstrumentation.onClickEventExit()
    }
}

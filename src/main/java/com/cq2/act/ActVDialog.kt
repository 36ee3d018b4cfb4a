/*
 * Dialog that hosts one content view and only appears once a JSON message has been applied to that
 * view.
 */
package com.cq2.act

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.act.model.dispatchMessage
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class ActVDialog(container: ViewDialogContainer, private val child: View, lp: FrameLayout.LayoutParams) :
    ViewDialog(container) {
    init {

        addContent(child, lp)
    }

    // Suppressed here; the parent implementation runs from applyMessage once the message is bound
    override fun show() {

    }

    /**
     * The message is dispatched first so the content is bound before the dialog becomes visible.
     */
    fun applyMessage(msg: JSONObject) {
        child.dispatchMessage(msg)
        super.show()
    }
}

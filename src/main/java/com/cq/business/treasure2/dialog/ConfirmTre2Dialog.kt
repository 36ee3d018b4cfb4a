/*
 * Builds a confirmation dialog from a fixed layout whose title image, content, optional checkbox
 * row, tips and two image buttons are set through setters after construction. A tap on the cancel
 * or sure button runs that button's stored callback with the dialog itself, then dismisses the
 * dialog while dismissAfterClick is true. The checkbox row only flips its selected state and
 * reports it. An optional delayed message is posted to dismissHandler when the view attaches and
 * removed when it detaches.
 */
package com.cq.business.treasure2.dialog

import android.annotation.SuppressLint
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cq.business.treasure2.R
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class ConfirmTre2Dialog(container: ViewDialogContainer) : ViewDialog(container) {
    private val titleImage: ImageView
    private val contentText: TextView
    private val checkedButton: LinearLayout
    private val checkIcon: View
    private val tipsView: View
    private val contentContainer: LinearLayout
    private val cancelButton: ImageView
    private val sureButton: ImageView

    /**
     * Callbacks are read at tap time, so they can be set before or after show. For the two
     * buttons, a null callback means a tap only dismisses, and only if dismissAfterClick is true.
     */
    private var sureCallback: ((ConfirmTre2Dialog) -> Unit)? = null
    private var checkCallback: ((Boolean) -> Unit)? = null
    private var cancelCallback: ((ConfirmTre2Dialog) -> Unit)? = null
    var dismissAfterClick = true
    /**
     * Read only in onAttachedToWindow, so this and dismissHandler must be set before the dialog is
     * shown. Zero or a negative value posts nothing.
     */
    var autoDismissSeconds = 0
    var dismissHandler: Handler? = null

    init {
        setDimAmount(0.3F)
        setContentView(R.layout.tre2_confirm_dialog)

        titleImage = findViewById(R.id.dialog_title)
        contentText = findViewById(R.id.dialog_content_text)
        checkedButton = findViewById(R.id.btn_checked)
        checkIcon = findViewById(R.id.iv_check)
        tipsView = findViewById(R.id.tv_tips)
        contentContainer = findViewById(R.id.dialog_content)
        contentText.text = ""

        cancelButton = findViewById(R.id.dialog_cancel)
        cancelButton.setSafeClickListener {
            cancelCallback?.invoke(this)
            if (dismissAfterClick) {
                dismiss()
            }
        }

        sureButton = findViewById(R.id.dialog_sure)
        sureButton.setSafeClickListener {
            sureCallback?.invoke(this)
            if (dismissAfterClick) {
                dismiss()
            }
        }

        checkedButton.setSafeClickListener {
            // The icon view holds the selection state, and the callback gets the state after the
            // flip: a tap on an unselected icon reports true.
            checkIcon.isSelected = !checkIcon.isSelected
            checkCallback?.invoke(checkIcon.isSelected)
        }
    }

    fun setTipsVisible(isShow: Boolean) {
        tipsView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * With no arguments this sets the back drawable, clears the callback and hides the button.
     */
    fun setCancelButton(
        resId: Int = R.drawable.tre2_confirm_dialog_btn_back,
        isShow: Boolean = false,
        click: ((ConfirmTre2Dialog) -> Unit)? = null
    ) {
        cancelButton.setImageResource(resId)
        cancelCallback = click
        if (isShow) {
            cancelButton.visibility = View.VISIBLE
        } else {
            cancelButton.visibility = View.GONE
        }
    }

    fun setContent(content: CharSequence, gravity: Int = Gravity.CENTER) {
        contentText.text = content
        contentText.gravity = gravity
    }

    fun inflateContent(layoutId: Int) {
        contentContainer.removeAllViews()
        inflate(context, layoutId, contentContainer)
    }

    fun setCheckCallback(click: ((Boolean) -> Unit)?) {
        checkCallback = click
        // A null callback hides the checkbox row, so the row is shown only while a listener is
        // set.
        checkedButton.visibility = if (click != null) View.VISIBLE else View.GONE
    }

    fun setSureButton(
        resId: Int = R.drawable.tre2_confirm_dialog_btn_confirm, click: ((ConfirmTre2Dialog) -> Unit)
    ) {
        sureButton.setImageResource(resId)
        sureCallback = click
    }

    fun setTitleImage(resId: Int) {
        titleImage.setImageResource(resId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posts message what 0 after autoDismissSeconds seconds, so 5 gives 5000 ms. What happens
        // next depends on the supplied handler.
        if (autoDismissSeconds > 0) {
            dismissHandler?.sendEmptyMessageDelayed(0, autoDismissSeconds * 1000L)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the pending message so it cannot arrive after the dialog has left the window.
        dismissHandler?.removeMessages(0)
    }

    interface IDialogBean

}

/*
 * Builds a confirm dialog from a fixed layout with a title, a replaceable content area, and cancel
 * and confirm buttons whose callbacks are stored and run on click. The init block binds every view
 * once, so each setter works directly on those views and may be called before or after the dialog
 * is shown. Each button click runs its stored callback first and then dismisses, unless
 * setDismissOnClick(false) was called. Auto-dismiss takes two steps: startAutoDismiss records the
 * delay and builds the handler, then attaching to the window schedules the message and detaching
 * cancels it.
 */
package com.cq.res.lib.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.cq.lib.appcompat.ext.view.setTextColorSafely
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.dialog.R
import com.galnotec.live.dialog.WboDialogParent

@NBSInstrumented
class ConfirmDialog(context: Context) : WboDialogParent(context) {

    private val titleView: TextView
    private val contentContainer: LinearLayout
    private val contentText: TextView
    private val cancelView: TextView
    private val lineMidView: View
    private val sureView: TextView

    /**
     * Both callbacks stay null until a button setter assigns them; a null callback is skipped and
     * the click goes straight to the dismiss check.
     */
    private var cancelCallback: ((ConfirmDialog) -> Unit)? = null
    private var sureCallback: ((ConfirmDialog) -> Unit)? = null
    /**
     * Delay in seconds, read only when the dialog attaches to its window; zero or less schedules
     * nothing.
     */
    private var autoDismissSeconds = 0;
    /**
     * Stays null until startAutoDismiss runs, so the attach and detach hooks do nothing without
     * it.
     */
    private var autoDismissHandler: Handler? = null

    // 是否调用setButton会自动dismiss
    private var dismissOnClick = true

    init {
        setContentView(R.layout.dialog_wbo)

        titleView = findViewById(R.id.dialog_title)
        contentContainer = findViewById(R.id.dialog_content)
        contentText = findViewById(R.id.dialog_content_text)
        // Starts empty until setContentText or setInfo fills it.
        contentText.text = ""

        cancelView = findViewById(R.id.dialog_cancel)
        cancelView.setOnClickListener {
            // The callback runs before the flag is checked, so a callback that calls
            // setDismissOnClick(false) keeps the dialog open for that click.
            cancelCallback?.invoke(this)
            if (dismissOnClick) {
                dismiss()
            }
        }
        lineMidView = findViewById(R.id.line_mid)
        sureView = findViewById(R.id.dialog_sure)
        sureView.text = "确定"
        sureView.setOnClickListener {
            sureCallback?.invoke(this)
            if (dismissOnClick) {
                dismiss()
            }
        }
    }

    fun setTitleText(title: CharSequence) {
        titleView.text = title
    }

    /**
     * Line spacing uses zero extra pixels and mult as a multiplier, e.g. mult 1.5 gives one and a
     * half times the normal line height.
     */
    fun setContentText(content: CharSequence, gravity: Int = Gravity.CENTER, mult: Float = 1f) {
        contentText.text = content
        contentText.gravity = gravity
        contentText.setLineSpacing(0f, mult)
    }

    fun setCancelButton(btn: CharSequence = "取消", color: String = "#A0A1AA", click: ((ConfirmDialog) -> Unit)? = null) {
        cancelView.text = btn
        cancelView.setTextColorSafely(color)
        this.cancelCallback = click
        // An empty label hides the cancel button and the divider, and switches the confirm button
        // to the single-corner background so it spans the row alone.
        if (btn.isEmpty()) {
            cancelView.visibility = View.GONE
            lineMidView.visibility = View.GONE
            sureView.setBackgroundResource(R.drawable.nim_touch_single_corner_bg)
        } else {
            cancelView.visibility = View.VISIBLE
            lineMidView.visibility = View.VISIBLE
            sureView.setBackgroundResource(R.drawable.nim_touch_right_corner_bg)
        }
    }

    /**
     * The default click is a no-op, so calling this without a click replaces any earlier confirm
     * callback.
     */
    fun setSureButton(btn: CharSequence = "确认", color: String = "#FF2773", click: (ConfirmDialog) -> Unit = {}) {
        sureView.text = btn
        sureView.setTextColorSafely(color)
        this.sureCallback = click
    }

    /* Other names callers use: setConfirm/setConfirmButton for setSureButton, setInfo for
       setContentText, setTips for setTitleText */
    fun setConfirmButton(btn: CharSequence, click: (ConfirmDialog) -> Unit) {
        // Uses setSureButton's default color, so the label also gets #FF2773.
        setSureButton(btn, click = click)
    }

    fun setConfirm(btn: CharSequence, click: (ConfirmDialog) -> Unit) {
        setSureButton(btn, click = click)
    }

    fun setInfo(content: CharSequence) {
        // Resets gravity to CENTER and the spacing multiplier to 1, overriding any values set
        // earlier through setContentText.
        setContentText(content)
    }

    fun setTips(title: CharSequence) {
        setTitleText(title)
    }

    fun setDismissOnClick(dismissOnClick: Boolean) {
        this.dismissOnClick = dismissOnClick
    }

    fun setContentLayout(layoutId: Int) {
        // Clearing first keeps repeated calls from stacking layouts; inflate with a parent
        // attaches the new view to the container.
        contentContainer.removeAllViews()
        View.inflate(context, layoutId, contentContainer)
    }

    override fun configAttrs(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window is set to wrap content first, then super always receives true for
        // isTransparent, whatever the caller passed.
        super.configAttrs(params, window, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // For example, startAutoDismiss(3) before show gives a 3000 ms delay; calling it after the
        // dialog is attached schedules nothing until the next attach.
        if (autoDismissSeconds > 0) {
            autoDismissHandler?.sendEmptyMessageDelayed(0, autoDismissSeconds * 1000L)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the pending message keeps a dismissed dialog from running the auto-dismiss
        // action later.
        autoDismissHandler?.removeMessages(0)
    }

    fun startAutoDismiss(second: Int, autoDismiss: Runnable? = null) {
        this.autoDismissSeconds = second;
        // The handler is built only on the first call, so the Runnable passed then is the one that
        // runs; later calls change only the delay.
        if (autoDismissHandler == null) {
            autoDismissHandler = Handler(Looper.getMainLooper()) { msg ->
                if (msg.what == 0) {
                    dismiss()
                    autoDismiss?.run()
                }
                // Returning true marks every message as handled, so nothing else processes it.
                true
            }
        }
    }
}

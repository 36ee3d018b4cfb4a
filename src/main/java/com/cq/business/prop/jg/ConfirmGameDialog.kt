/*
 * A confirmation dialog with a title, at most two image-and-text items in a non-scrolling grid,
 * and cancel and confirm buttons. Each button runs the caller's callback and then dismisses the
 * dialog unless autoDismiss is false. setCancelButton and setSureButton install labels and
 * callbacks, and fillContent fills the grid. When delaySeconds is positive, attaching the window
 * posts message 0 to timeoutHandler after that delay, and detaching removes it, so the caller's
 * handler decides what the timeout does.
 */
package com.cq.business.prop.jg

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.cq.business.prop.hc.R
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.setTextColorSafely
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.dialog.WboDialogParent

@NBSInstrumented
class ConfirmGameDialog(context: Context) : WboDialogParent(context) {
    val titleView: TextView
    val recyclerView: RecyclerView
    val cancelButton: TextView
    val sureButton: TextView
    private val adapter = GameItemAdapter(R.layout.dialog_game_item_view)
    var delaySeconds = 0 // 单位s 0表示不延时
    /**
     * Supplied by the caller; while it is null no timeout is posted, even when delaySeconds is
     * positive.
     */
    var timeoutHandler: Handler? = null
    private var cancelClick: ((ConfirmGameDialog) -> Unit)? = null
    private var sureClick: ((ConfirmGameDialog) -> Unit)? = null

    var autoDismiss = true // 点击完成后，是否自动 dismiss 窗口

    init {
        setContentView(R.layout.dialog_game)
        titleView = findViewById(R.id.dialog_title)
        recyclerView = findViewById(R.id.rv)
        recyclerView.adapter = adapter

        cancelButton = findViewById(R.id.dialog_cancel)
        cancelButton.setSafeClickListener { view ->
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            // The callback runs before dismissal, so it can still read the views, and setting
            // autoDismiss to false inside it keeps the dialog open for this click.
            cancelClick?.invoke(this)
            if (autoDismiss) {
                dismiss()
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        sureButton = findViewById(R.id.dialog_sure)
        sureButton.text = "确定"
        sureButton.setSafeClickListener { view ->
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            sureClick?.invoke(this)
            if (autoDismiss) {
                dismiss()
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    fun fillContent(list: List<IDialogBean>) {
        if (list.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            // At most two items are shown
            val list = if (list.size > 2) list.subList(0, 2) else list
            // The span count equals the item count, so one item fills the row and two items share
            // it in two columns.
            recyclerView.layoutManager = GameGridLayoutManager(context, list.size)
            adapter.replaceData(list)
        }
    }

    override fun configAttrs(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
        // isTransparent is forced to true whatever the caller passes; the window then wraps its
        // content and does not dim what lies behind it.
        super.configAttrs(params, window, true)
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (delaySeconds > 0) {
            // For example, delaySeconds 3 posts the message after 3000 ms.
            timeoutHandler?.sendEmptyMessageDelayed(0, delaySeconds * 1000L)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears a pending timeout so it cannot fire after the dialog has left the window.
        timeoutHandler?.removeMessages(0)
    }

    interface IDialogBean {
        val imgUrl: String
        val spanText: CharSequence
    }

    fun setDialogTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setCancelButton(btn: CharSequence = "取消", color: String = "#B68367", click: ((ConfirmGameDialog) -> Unit)? = null) {
        cancelButton.text = btn
        cancelButton.setTextColorSafely(color)
        cancelClick = click
        // An empty label hides the cancel button, and any other label shows it again.
        if (btn.isEmpty()) cancelButton.visibility = View.GONE else cancelButton.visibility = View.VISIBLE
    }

    /**
     * Unlike the cancel callback, the confirm callback must be given.
     */
    fun setSureButton(btn: CharSequence = "确认", color: String = "#000000", click: (ConfirmGameDialog) -> Unit) {
        sureButton.text = btn
        sureButton.setTextColorSafely(color)
        sureClick = click
    }


}

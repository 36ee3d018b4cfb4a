/*
 * Shows the current binding in a dialog and lets the user release it. The companion keeps one
 * instance per Context under the extra key "#GdfdAppoUnbindDialog", so showWithInfo and show reuse
 * the same dialog: showWithInfo only fills the text and show displays it. Tapping unbind calls
 * GdfdAppoModel.unbind. On success the dialog closes, "#GdfdAppo/isBind" is set to false and a
 * ConfirmDialog names the returned broadName. On error only the button is re-enabled.
 */
package com.cq.game.natives.gdt2.appointment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.cq.game.lib.app.XImageLoader
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.truncateWithSuffix
import com.cq.res.lib.widget.ConfirmDialog
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.WboDialogParent
import com.rensano.android.activity.R

@SuppressLint("ViewConstructor")
class GdfdAppoUnbindDialog(context: Context) : WboDialogParent(context) {

    private val infoText: TextView

    init {
        setContentView(R.layout.gdfd_appo_unbind_dialog)
        // findViewById works only after setContentView above, so the layout must be set first.
        infoText = findViewById<TextView>(R.id.mInputTv)
        val closeImg = findViewById<ImageView>(R.id.mCloseIv)
        XImageLoader.loadImage(closeImg, "images/dialog/gdfd_icon_close.png")
        closeImg.setOnClickListener { onCloseClick(it) }

        val helpImg = findViewById<View>(R.id.mHelpIv)
        helpImg.setSafeClickListener {
            // 帮助点击
            GdfdAppoHelpDialog.show(context)
        }

        val unbindImg = findViewById<View>(R.id.mUnbindIv)
        unbindImg.setSafeClickListener { onUnbindClick(context, it) }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * The button stays disabled until the request ends so repeated taps cannot send overlapping
     * unbind calls; .lifeOnMain(this) ties the subscription to the dialog and answers on the main thread.
     */
    private fun onUnbindClick(context: Context, view: View) {
        view.isEnabled = false
        // The request passes the literal "0" as broadId, not an id given to setBindInfo.
        GdfdAppoModel.unbind("0")
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<GdfdAppoBindInfo>().apply {
                onSuccess {
                    showUnbindConfirm(context, it)
                    // The button is re-enabled here too, but showUnbindConfirm has already
                    // dismissed the dialog.
                    view.isEnabled = true
                }
                onError { code, msg ->
                    onUnbindError(view, code, msg)
                }
            })
    }

    private fun showUnbindConfirm(context: Context, info: GdfdAppoBindInfo) {
        // The dialog is dismissed before the ConfirmDialog appears, so the two are not on screen
        // together. The instance stays in the Context extras and can be shown again.
        dismiss()
        // 清除缓存, 并显示解绑确定框
        context.putExtra("#GdfdAppo/isBind", false)
        ConfirmDialog(context).apply {
            // broadName goes through truncateWithSuffix(6), the same limit setBindInfo uses.
            setContentText("已解除与${info.broadName.truncateWithSuffix(6)}主播的勇者同行")
            setSureButton("")
            setCancelButton("关闭") { }
        }.show()
    }

    private fun onUnbindError(view: View, code: Int, msg: String) {
        // On failure the dialog stays open and the button is usable again for another try.
        view.isEnabled = true
    }

    override fun configAttrs(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
        // The isTransparent argument is ignored and true is always passed to the parent. The
        // window is then sized to wrap its content.
        super.configAttrs(params, window, true)
        params?.apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    fun setBindInfo(data: GdfdAppoBindInfo) {
        // Shows the id and the shortened name joined by " - ".
        infoText.text = "${data.broadId} - ${data.broadName.truncateWithSuffix(6)}"
    }

    companion object {
        fun showWithInfo(context: Context, data: GdfdAppoBindInfo) {
            // The cast expects the extra under this key to hold a GdfdAppoUnbindDialog. The first
            // call creates and stores one, and later calls reuse it. Only the text is updated
            // here; nothing is shown.
            val d = (context.getExtra("#GdfdAppoUnbindDialog")
                ?: GdfdAppoUnbindDialog(context).also {
                    context.putExtra("#GdfdAppoUnbindDialog", it)
                }) as GdfdAppoUnbindDialog
            d.setBindInfo(data)
        }

        fun show(context: Context) {
            // Shares the cache key with showWithInfo, so calling showWithInfo first and then show
            // displays the filled-in dialog.
            val d = (context.getExtra("#GdfdAppoUnbindDialog")
                ?: GdfdAppoUnbindDialog(context).also {
                    context.putExtra("#GdfdAppoUnbindDialog", it)
                }) as GdfdAppoUnbindDialog
            d.show()
        }
    }

}

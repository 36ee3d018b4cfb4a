/*
 * A dialog in which the user types an invite code to bind to a streamer, with close and help
 * buttons. The companion show keeps one instance per Context under an extra key and clears the
 * input on each call. The bind button sends the code through GdfdAppoModel.unbind and stays
 * disabled until the request ends. On success it closes this dialog, opens the unbind dialog with
 * the returned info, marks the Context as bound and shows a confirmation that names the streamer.
 */
package com.cq.game.natives.gdt2.appointment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView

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

/**
 * 我的预约, 绑定操作
 */
@SuppressLint("ViewConstructor")
class GdfdAppoBindDialog(context: Context) : WboDialogParent(context) {

    /**
     * The companion show clears this field, so a reused instance always opens with an empty input.
     */
    private val inputEdit: EditText

    init {
        setContentView(R.layout.gdfd_appo_bind_dialog)

        inputEdit = findViewById(R.id.mInputEt)

        //关闭
        findViewById<ImageView>(R.id.mCloseIv).also { closeView ->
            // 关闭按钮, 加载背景
            XImageLoader.loadImage(closeView, "images/dialog/gdfd_icon_close.png")

            closeView.setOnClickListener(View.OnClickListener { _ ->
                dismiss()
            })
        }

        //帮助
        findViewById<View>(R.id.mHelpIv).setSafeClickListener {
            GdfdAppoHelpDialog.show(context)
        }

        //绑定
        findViewById<View>(R.id.mBindIv).setSafeClickListener { v ->
            val inviteCode: String = inputEdit.text.toString()
            // Only a completely empty string is rejected. Whitespace is sent as typed, and the
            // button stays enabled.
            if (inviteCode.isEmpty()) {
                return@setSafeClickListener
            }

            // Disabled before the request so that repeated taps cannot send duplicate bind
            // requests. Both onSuccess and onError enable it again.
            v.isEnabled = false

            // 绑定请求
            GdfdAppoModel
                .unbind(inviteCode)
                .lifeOnMain(this)
                .subscribe(CallObserverImpl<GdfdAppoBindInfo>().apply {
                    // lifeOnMain(this) delivers this callback on the main thread and ties the
                    // subscription to this dialog's lifecycle.
                    onSuccess { info ->
                        dismiss()

                        // 显示解绑弹窗
                        GdfdAppoUnbindDialog.showWithInfo(context, info)
                        GdfdAppoUnbindDialog.show(context)

                        // 标记已绑定
                        context.putExtra("#GdfdAppo/isBind", true)

                        // 显示提示
                        ConfirmDialog(context).apply {
                            // truncateWithSuffix(6) shortens the streamer name before it is placed
                            // in the message.
                            setContentText("已完成与${info.broadName.truncateWithSuffix(6)}主播的勇者同行")
                            setCancelButton("")
                            setConfirmButton("关闭") {

                            }
                            show()
                        }

                        v.isEnabled = true
                    }

                    onError { _, _ ->
                        v.isEnabled = true
                    }
                })
        }
    }

    override fun configAttrs(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
        // The caller's isTransparent is ignored and true is always passed up. The window then
        // wraps its content in both directions.
        super.configAttrs(params, window, true)

        if (params != null) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    companion object {

        /**
         * 显示
         */
        fun show(context: Context) {
            // The dialog is cached on the Context under an extra key, so later calls with the same
            // Context reuse one instance instead of building a new one.
            var dialog: GdfdAppoBindDialog? = context.getExtra("#GdfdAppoBindDialog") as GdfdAppoBindDialog?

            if (dialog == null) {
                dialog = GdfdAppoBindDialog(context)
                context.putExtra("#GdfdAppoBindDialog", dialog)
            }

            // Clears any code left over from the previous time the dialog was shown.
            dialog.inputEdit.setText("")
            dialog.show()
        }

    }

}

/*
 * A help dialog that fetches explanatory text from the server and shows it, or shows an empty hint
 * when there is none. Construction inflates the layout, wires the close button and at once starts
 * a GET for the description with the business name DemonsPact. The returned content strings are
 * joined with line breaks into one TextView, while an empty list or an error switches to the empty
 * view. The companion show reuses one instance per Context, so the text loads only when that
 * instance is first built.
 */
package com.cq.game.natives.gdt2.appointment

import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.cq.game.lib.app.XImageLoader
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.WboDialogParent
import com.rensano.android.activity.R

/**
 * “我的预约”, 说明内容
 */
class GdfdAppoHelpDialog(context: Context) : WboDialogParent(context) {

    private var contentText: TextView
    private var emptyView: View

    init {
        setContentView(R.layout.gdfd_appo_help_dialog)

        contentText = findViewById(R.id.mText)
        emptyView = findViewById(R.id.mTextEmpty)

        //关闭
        findViewById<ImageView>(R.id.mCloseIv).also { closeView ->
            // 关闭按钮, 加载背景
            XImageLoader.loadImage(closeView, "images/dialog/gdfd_icon_close.png")

            closeView.setOnClickListener { _ ->
                dismiss()
            }
        }

        // Loading runs from init. A cached dialog that is shown again therefore keeps its first
        // result and does not fetch again.
        loadDescription()
    }

    // @ 加载说明
    private fun loadDescription() {
        // Login parameters plus businessName are added through XiuMap. asCusListParser then reads
        // the content field as a list of strings.
        XOk.get(UrlDomainConstants.getApi("system/description/query"))
            .addXiu(XiuMap.login().add("businessName", "DemonsPact"))
            .asCusListParser(String::class.java, "content")
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<String>>().apply {
                onSuccess { list ->
                    if (list.isEmpty()) {
                        showEmpty()
                    } else {
                        setData(list)
                    }
                }

                onError { _, _ ->
                    showEmpty()
                }
            })
    }


    // @ 空视图
    private fun showEmpty() {
        contentText.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    private fun setData(list: List<String>) {
        // Each entry gets its own trailing newline. For example, ["a", "b"] becomes "a\nb\n",
        // which leaves a blank final line.
        val buffer = StringBuffer()
        for (item in list) {
            buffer.append(item + "\n")
        }

        contentText.text = buffer.toString()
        contentText.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    override fun configAttrs(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
        super.configAttrs(params, window, true)

        if (params != null) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        // Unlike the bind dialog, this one removes the dim behind its window, so the screen behind
        // it keeps its normal brightness.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    companion object {

        /**
         * 显示
         */
        fun show(context: Context) {
            // Uses the same per-Context cache as the bind dialog, under its own key.
            var dialog: GdfdAppoHelpDialog? = context.getExtra("#GdfdAppoHelpDialog") as GdfdAppoHelpDialog?

            if (dialog == null) {
                dialog = GdfdAppoHelpDialog(context)
                context.putExtra("#GdfdAppoHelpDialog", dialog)
            }

            dialog.show()
        }

    }

}

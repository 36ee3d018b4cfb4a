/*
 * Builds a help popup. On construction it inflates its layout, loads the background and close icon
 * from asset paths, hides the empty-state view, shows the content text view and hands that view to
 * HelpContentUtils with the rank help JSON path. Window size and dimming are set separately in
 * configAttrs.
 */
package com.cq.game.natives.gdt2.help

import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.cq.game.lib.app.XImageLoader
import com.cq.game.natives.gdt2.utils.HelpContentUtils
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.dialog.WboDialogParent
import com.rensano.android.activity.R

@NBSInstrumented
class HelpDialog(ctx: Context) : WboDialogParent(ctx) {

    init {
        setContentView(R.layout.gdfd_help_vdialog)
        XImageLoader.loadView(findViewById(R.id.helperRoot), "images/dialog/gdfd_bg_help.png")
        val imgClose = findViewById<ImageView>(R.id.img_close)
        XImageLoader.loadImage(imgClose, "images/dialog/gdfd_icon_close.png")
        imgClose.setSafeClickListener {
            dismiss()
        }

        // Both visibilities are set here, so the content view is the one shown whatever the layout
        // declares for these two views.
        val mTextEmpty = findViewById<View>(R.id.mTextEmpty)
        mTextEmpty.visibility = View.GONE

        val mContentTv = findViewById<TextView>(R.id.mContentTv)
        mContentTv.visibility = View.VISIBLE
        HelpContentUtils.setContent(mContentTv, "json/rank_help.json")

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    public override fun configAttrs(params: WindowManager.LayoutParams?, window: Window, isTransparent: Boolean) {
        // Wraps both dimensions and removes the dim behind the dialog before the parent applies
        // its own attributes; the incoming isTransparent is ignored and true is always passed on.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        super.configAttrs(params, window, true)
    }

}

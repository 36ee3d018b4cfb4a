/*
 * Shows a bottom-anchored, full-width dialog with two text blocks and two buttons. The view
 * binding is set up in init, and configAttrs positions the window. The confirm button only closes
 * the dialog; the other button opens YoungOpenActivity from activity and then closes it. Every
 * click handler first calls the click tracker, then runs its work between matching instrumentation
 * enter and exit calls.
 */
package com.galnotec.live.main.homedialogs.v8.dialog

import android.os.Build
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.live.young.YoungOpenActivity
import com.rensano.android.activity.databinding.DialogGreenYoungBinding

@NBSInstrumented
@SuppressLint("SetTextI18n")
class GreenAndYoungDialog(context: Context, content1: String, content2: String)
    : WboDialogParent(context) {

    private val binding = DialogGreenYoungBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        binding.btnSure.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        binding.btnYoung.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            YoungOpenActivity.start(activity)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        // Only content1 can hide its view; content2 is shown even when it is empty.
        binding.tvContext1.visibility = if (TextUtils.isEmpty(content1)) View.GONE else View.VISIBLE
        binding.tvContext1.text = "重要提醒：$content1"
        binding.tvContext2.text = content2
    }

    override fun configAttrs(
        params: WindowManager.LayoutParams?,
        window: Window?,
        isTransparent: Boolean
    ) {
        // The isTransparent argument is ignored, and true is always passed on.
        super.configAttrs(params, window, true)
        window?.setDimAmount(0.3f)
        // setDecorFitsSystemWindows exists only from API 30, hence the version check; below that,
        // the window keeps its default inset handling.
        window?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) it.setDecorFitsSystemWindows(false) }
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
    }
}

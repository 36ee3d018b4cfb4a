/*
 * Shows a full-width, dimmed dialog with one remote image that acts as a link, plus two ways to
 * close it. The image is loaded from img when the dialog is built. Tapping it records a click
 * event, hands shortUrl to VLRouter and dismisses the dialog. Each handler first calls the click
 * tracker, then wraps its work in matching instrumentation enter and exit calls.
 */
package com.galnotec.live.main.homedialogs.v8.dialog

import android.content.Context
import android.view.Window
import android.view.WindowManager
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.router.VLRouter
import com.galnotec.router.isMhtLink
import com.rensano.android.activity.databinding.DialogWelfareBinding

@NBSInstrumented
class WelfareDialog(context: Context, img: String, shortUrl: String, remark: String)
    : WboDialogParent(context) {

    private val binding = DialogWelfareBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        // This close path records no index event, unlike btnClose below.
        binding.btnSideOut.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        binding.btnClose.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            HomeHSAnnV2.sendIndexClick("弹窗2关闭")
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        ImageLoader.getInstance().load(ImageConfig.create(binding.ivIcon, img, ImageOptions.create(0, 0)))
        binding.ivIcon.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            // Links into a room also record where the room was entered from
            if (shortUrl.isMhtLink("Room")) {
                // Room links use queueIndexClick instead of sendIndexClick for the same event
                // name.
                HomeHSAnnV2.queueIndexClick("弹窗2确认")
                RoomHSAnnV2.setRoomFromType("首页" to "弹窗2")
            } else {
                HomeHSAnnV2.sendIndexClick("弹窗2确认")
            }
            // Routing happens before dismiss and uses the context passed to the constructor.
            VLRouter.start(shortUrl, context)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun configAttrs(
        params: WindowManager.LayoutParams?,
        window: Window?,
        isTransparent: Boolean
    ) {
        // The isTransparent argument is ignored and true is always passed up; unlike
        // GreenAndYoungDialog, gravity is left to the parent.
        super.configAttrs(params, window, true)
        window?.setDimAmount(0.3f)
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
    }

}

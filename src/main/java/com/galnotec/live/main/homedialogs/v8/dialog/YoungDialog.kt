package com.galnotec.live.main.homedialogs.v8.dialog

import android.os.Build
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.galnotec.live.dialog.WboDialogParent
import com.galnotec.live.young.YoungOpenActivity
import com.rensano.android.activity.databinding.DialogGreenYoungBinding

/**
 * The young-mode notice on its own (the second of the two separate home notices): the text, a
 * button that opens young mode and one that closes the notice. It uses the layout of
 * [GreenAndYoungDialog] without the first line.
 */
class YoungDialog(context: Context, content: String) : WboDialogParent(context) {

    private val binding = DialogGreenYoungBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        binding.btnSure.setSafeClickListener {
            dismiss()
        }
        binding.btnYoung.setSafeClickListener {
            YoungOpenActivity.start(activity)
            dismiss()
        }
        binding.tvContext1.visibility = View.GONE
        binding.tvContext2.text = content
    }

    override fun configAttrs(
        params: WindowManager.LayoutParams?,
        window: Window?,
        isTransparent: Boolean
    ) {
        super.configAttrs(params, window, true)
        window?.setDimAmount(0.3f)
        window?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) it.setDecorFitsSystemWindows(false) }
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
    }
}

/*
 * Tells the user that a round ended without an award, in a non-cancelable dialog whose buttons
 * only dismiss it. The companion show reuses one instance per container, stored in the container's
 * extras, and hands it the Stage3AwardBean. updateResult then sets the tip text and background
 * from isPlayed001 and the icon from winBetId, and shows the dialog itself, so no separate show
 * call is needed.
 */
package com.cq.business.tul.dialog

import android.annotation.SuppressLint
import com.cq.lib.appcompat.ext.extra.getExtraValue
import android.view.LayoutInflater
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulDialogFailBinding
import com.cq.business.tul.model.Stage3AwardBean
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
@SuppressLint("ViewConstructor")
class TulFailDialog(
    container: ViewDialogContainer
) : ViewDialog(container) {

    private val binding = TulDialogFailBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.closeButton.setSafeClickListener {
            dismiss()
        }
        binding.sureButton.setSafeClickListener {
            dismiss()
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun updateResult(bean: Stage3AwardBean) {
        // isPlayed001 selects one of two fixed tip texts and its matching background: tul_pic_51
        // when true and tul_pic_78 when false.
        if (bean.isPlayed001) {
            binding.tip.text = "很遗憾斩杀失败未获得奖励"
            binding.background.setImageResource(R.drawable.tul_pic_51)
        } else {
            binding.tip.text = "您未参与本局斩杀"
            binding.background.setImageResource(R.drawable.tul_pic_78)
        }
        binding.icon.setImageResource(
            when (bean.winBetId) {
                1 -> R.drawable.tul_pic_45_1
                2 -> R.drawable.tul_pic_46_1
                3 -> R.drawable.tul_pic_47_1
                else -> 0
            }
        )
        show()
    }

    companion object {

        // Reuses the dialog stored on the container under this tag, creating it on first use.
        fun show(container: ViewDialogContainer, bean: Stage3AwardBean) {
            (container.getExtraValue("TulFailDialog") as TulFailDialog?
                ?: TulFailDialog(container).apply {
                    container.putExtraValue("TulFailDialog", this)
                }).updateResult(bean)
        }

        fun dismiss(container: ViewDialogContainer) {
            (container.getExtraValue("TulFailDialog") as TulFailDialog?)?.dismiss()
        }
    }
}

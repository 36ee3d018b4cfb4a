/*
 * Shows the same award dialog as TulCaptureDialog, but with a V3 layout and a lucky section built
 * from award.luckyInfo. The companion show caches one instance per container under its own extras
 * key, separate from the non-V3 key, so both dialogs can live on one container. showAward sets the
 * title, chooses the lucky images and count when luckyType is not 0, swaps in the award list, and
 * then shows the dialog.
 */
package com.cq.business.tul.dialog

import android.annotation.SuppressLint
import com.cq.lib.appcompat.ext.extra.getExtraValue
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulDialogCaptureV3Binding
import com.cq.business.tul.model.Stage3AwardBean
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class TulCaptureV3Dialog(
    container: ViewDialogContainer
) : ViewDialog(container) {

    private val binding = TulDialogCaptureV3Binding.inflate(LayoutInflater.from(context))
    private val adapter = TulCaptureV3Adapter(R.layout.tul_dialog_capture_item)

    init {
        setContentView(binding.root)
        setClipChildren(false)
        binding.recyclerView.apply {
            // The grid has three columns, so five awards lay out as a row of three followed by a
            // row of two.
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@TulCaptureV3Dialog.adapter
        }
        binding.sureButton.setSafeClickListener(DismissClick())
        binding.closeButton.setSafeClickListener(DismissClick())
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    inner class DismissClick : View.OnClickListener {

        override fun onClick(v: View) {
            dismiss()
        }
    }

    fun showAward(award: Stage3AwardBean) {
        binding.title.setImageResource(award.icon)
        award.luckyInfo.apply {
            // When luckyType is 0, none of the three lucky views are touched, so a reused dialog
            // keeps whatever an earlier call put there.
            if (this.luckyType != 0) {
                // luckyType 1 picks tul_v3_pic_14 here and tul_v3_pic_16 for the box, and 2 picks
                // 15 and 17. Any other nonzero type passes 0, which leaves the ImageView without a
                // drawable while lyNum still receives the count.
                binding.content.setImageResource(
                    when (this.luckyType) {
                        1 -> R.drawable.tul_v3_pic_14
                        2 -> R.drawable.tul_v3_pic_15
                        else -> 0
                    }
                )
                binding.box.setImageResource(
                    when (this.luckyType) {
                        1 -> R.drawable.tul_v3_pic_16
                        2 -> R.drawable.tul_v3_pic_17
                        else -> 0
                    }
                )
                binding.lyNum.text = this.luckyCountFormat
            }
        }
        adapter.replaceData(award.awardList)
        show()
    }

    companion object {

        // Reuses the dialog stored on the container under this tag, creating it on first use.
        fun show(container: ViewDialogContainer, award: Stage3AwardBean) {
            (container.getExtraValue("TulCaptureDialogV3") as TulCaptureV3Dialog?
                ?: TulCaptureV3Dialog(container).apply {
                    container.putExtraValue("TulCaptureDialogV3", this)
                }).showAward(award)
        }

        fun dismiss(container: ViewDialogContainer) {
            (container.getExtraValue("TulCaptureDialogV3") as TulCaptureV3Dialog?)?.dismiss()
        }
    }
}

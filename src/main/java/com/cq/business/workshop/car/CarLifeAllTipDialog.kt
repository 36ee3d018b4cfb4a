/*
 * Builds a confirmation dialog for reinforcing everything at once. bindProps first hands the
 * confirm button to the caller's listener. It then writes a description that lists each prop's
 * total cost for the given count, and fills two icon-and-text slots from the first two props. Only
 * after all views are filled does it show the dialog. The back button dismisses the dialog, and it
 * is set as not cancellable.
 */
package com.cq.business.workshop.car

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.cq.business.workshop.CarUpPropInfo
import com.cq.business.workshop.databinding.WorkpCarLifeAllTipDialogBinding
import com.cq.business.workshop.utils.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

/**
 * 加固全部提示弹框
 */
@SuppressLint("ViewConstructor")
class CarLifeAllTipDialog(parent: ViewDialogContainer) : ViewDialog(parent) {

    val binding =
        WorkpCarLifeAllTipDialogBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * There are only two slots, so props after index 1 appear only in the description text.
     */
    val slotViews = arrayOf(
        binding.goods1Iv to binding.goods1Tv,
        binding.goods2Iv to binding.goods2Tv,
    )

    init {

        setCancelable(false)
        setContentView(binding.root)

        binding.backTv.setSafeClickListener {
            dismiss()
        }
    }

    /**
     * The amount is the per-reinforcement base times count: base 2 with count 5 gives "name*10个".
     */
    private fun formatPropText(count: Int, it: CarUpPropInfo): CharSequence {
        return "${it.goodsName}*${it.base * count}个"
    }

    fun bindProps(count: Int, props: List<CarUpPropInfo>, sureListener: View.OnClickListener) {
        // The listener is set again on every call, so each bindProps replaces the confirm action
        // from the previous one.
        binding.sureTv.setSafeClickListener(sureListener)

        binding.descTv.text = "本次加固将消耗${
            props.joinToString("，") {
               formatPropText(count, it)
            }
        }\n" +
                "共计加固：${count}次\n(加固全部时不消耗幸运符，加固成功率：1%)"

        // Each slot shows the prop at the same index, or is hidden when there is none
        slotViews.forEachIndexed { index, slot ->
            val info = props.getOrNull(index)
            // A shorter props list hides the unused slots, and an empty list hides both.
            slot.first.isVisible = info != null
            slot.second.isVisible = info != null

            info?.also {
                slot.first.loadImage(
                    ImageUrlConstants.getGift(it.goodsId)
                )
                slot.second.text = formatPropText(count, it)
            }
        }

        // The dialog is shown only after every slot and the description have been bound.
        super.show()
    }

}

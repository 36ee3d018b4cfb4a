/*
 * Non-cancelable dialog that shows a title and at most one award item. CarStarUpFragment uses it
 * to show the first award when a star-up breaks down.
 */
package com.cq.business.workshop.car

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.cq.business.workshop.CarStarUpAward
import com.cq.business.workshop.databinding.WorkpCarUpPropListDialogBinding
import com.cq.business.workshop.utils.loadImage
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

@SuppressLint("ViewConstructor")
class CarUpPropListDialog(parent: ViewDialogContainer) : ViewDialog(parent) {

    /**
     * The layout is inflated without attaching and is then set as the content in init.
     */
    val binding = WorkpCarUpPropListDialogBinding.inflate(
        LayoutInflater.from(context), this, false
    )

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(binding.root)
        // With cancel and outside touch disabled, this button is the only shown way to close the
        // dialog.
        binding.cancelTv.setOnClickListener { dismiss() }
    }

    fun showAward(title: String, award: CarStarUpAward?) {
        binding.titleTv.text = title
        // With a null award only the title shows.
        binding.propIconIv.isVisible = award != null
        binding.propNameTv.isVisible = award != null
        if (award != null) {
            binding.propIconIv.loadImage(award.goodsImg)
            // For example, a name of Bolt, a count of 3 and a unit of pcs display as Bolt*3pcs.
            binding.propNameTv.text = award.goodsName + "*" + award.goodsCount + award.unit
        }
        super.show()
    }

}

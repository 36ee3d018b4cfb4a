/*
 * Builds a modal dialog that reports a failed car level-up. The layout is inflated once when the
 * dialog is created, and the init block makes the window dimmed and not cancellable. showResult
 * fills the level badge, car name and car image from a CarLevelUpResult, then shows the dialog.
 * The cancel button dismisses it.
 */
package com.cq.business.workshop.car

import android.annotation.SuppressLint
import android.view.LayoutInflater
import com.cq.business.workshop.CarLevelUpResult
import com.cq.business.workshop.databinding.WorkpCarLevelUpResultDialogBinding
import com.cq.business.workshop.utils.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq.wobo.LevelImage

/**
 * 升级失败弹框
 */
@SuppressLint("ViewConstructor")
class CarLevelUpResultDialog(parent: ViewDialogContainer) : ViewDialog(parent) {

    val binding =
        WorkpCarLevelUpResultDialogBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        setDimAmount(0.6F)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(binding.root)

        binding.dialogCancel.setSafeClickListener {
            dismiss()
        }
    }

    fun showResult(result: CarLevelUpResult) {
        // The badge resource is looked up by a name built from the level, so carLevel 3 gives
        // "workp_car_lv3".
        binding.carLevelIv.setImageResource(LevelImage.getResourceId("workp_car_lv${result.carLevel}"))
        binding.carNameTv.text = result.carName

        val carSourceUrl = ImageUrlConstants.getCarImg(result.carId)

        binding.carIconIv.loadImage(carSourceUrl)

        // The title is fixed failure text, whatever the result holds.
        binding.dialogTitle.text = "升级失败"
        show()
    }
}

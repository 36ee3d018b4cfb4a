/*
 * A card for the car currently worn: it sets its own background, inflates its layout into itself
 * and binds to it. setChildClickListener gives the preview, wearing and upgrade views one shared
 * listener. setData switches between an empty state and the car details, and stores the info in
 * the carInfo property from the workshop utils. It also sets the upgrade label and its animated
 * marker from upType and upCount.
 */
package com.cq.business.workshop.car

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.business.workshop.CarV3Info
import com.cq.business.workshop.R
import com.cq.business.workshop.databinding.WorkpWearingCarLayoutBinding
import com.cq.business.workshop.utils.cancelUpAnimation
import com.cq.business.workshop.utils.carInfo
import com.cq.business.workshop.utils.startUpAnimation
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.wobo.LevelImage

internal class WearingCarLayout(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    val binding: WorkpWearingCarLayoutBinding

    init {
        setBackgroundResource(R.drawable.workp_car_wearing_item_bg)
        // The layout is attached to this view, so the binding is created from this view and not
        // from a returned root.
        inflate(context, R.layout.workp_wearing_car_layout, this)
        binding = WorkpWearingCarLayoutBinding.bind(this)
    }

    fun setChildClickListener(listener: OnClickListener) {
        binding.previewIv.setOnClickListener(listener)
        binding.wearingTv.setOnClickListener(listener)
        binding.upgradeTv.setOnClickListener(listener)
    }

    @SuppressLint("SetTextI18n")
    fun setData(carInfo: CarV3Info) {
        // Any carId of 0 or below counts as no car. Only the empty views are shown, and the method
        // returns before loading anything.
        val noCar = carInfo.carId <= 0
        binding.carEmptyIv.isVisible = noCar
        binding.carEmptyTv.isVisible = noCar
        binding.carInfoGroup.isVisible = !noCar

        // carInfo is stored before the empty check, so it also sees the empty state.
        this.carInfo = carInfo
        if (noCar) {
            return
        }

        val config = ImageOptions.create(0).let {
            ImageConfig.create(binding.carIconIv, ImageUrlConstants.getCarImg(carInfo.carId), it)
        }
        ImageLoader.getInstance().load(config)
        binding.carLvIv.setImageResource(LevelImage.getResourceId("workp_car_lv${carInfo.carLevel}"))
        binding.carNameTv.text = carInfo.carName
        binding.starLv.setStars(carInfo.starLevel)
        // A negative starLevel, for example -1, hides the star row, while 0 still shows it.
        binding.starLv.isVisible = carInfo.starLevel >= 0
        binding.carTimeTv.text = "座驾有效期: ${carInfo.leftDays}天"

        // upType 1, 2 and 3 give the level-up, star-up and reinforce labels. Any other value gives
        // an empty label, which hides upgradeTv.
        val upStr = when (carInfo.upType) {
            1 -> "座驾升级"
            2 -> "座驾升星"
            3 -> "座驾加固"
            else -> ""
        }
        binding.upgradeTv.isVisible = upStr.isNotEmpty()
        binding.upgradeTv.text = upStr
        // The marker animates only when upCount is above 0 and a label is shown. For example,
        // upType 4 with upCount 2 still hides it and cancels any running animation.
        if (carInfo.upCount > 0 && upStr.isNotEmpty()) {
            binding.upIv.visibility = VISIBLE
            binding.upIv.startUpAnimation()
        } else {
            binding.upIv.visibility = GONE
            binding.upIv.cancelUpAnimation()
        }

        // Only isShow 1 shows the preview button; any other value hides it.
        binding.previewIv.isVisible = carInfo.isShow == 1
    }
}

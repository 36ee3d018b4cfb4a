/*
 * Shows a reinforce result with successes and failures side by side: two slots for sucList and a
 * third slot for the first failList item. The dialog cannot be cancelled by touch or back and
 * closes only through backTv. Unlike the first result dialog, it sets no runnable or carId, and
 * its sure button is hidden once in init and never shown again.
 */
package com.cq.business.workshop.car

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cq.business.workshop.CarLifeUpResult
import com.cq.business.workshop.databinding.WorkpCarUpDetailDialog2Binding
import com.cq.business.workshop.utils.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq.wobo.LevelImage

@SuppressLint("ViewConstructor")
class CarUpResult2Dialog(parent: ViewDialogContainer) : ViewDialog(parent) {

    private val binding = WorkpCarUpDetailDialog2Binding.inflate(LayoutInflater.from(context), this, false)

    /** 奖励控件列表 */
    private val awardSlots: Array<Pair<ImageView, TextView>> = arrayOf(
        binding.goods1Iv to binding.goods1Tv,
        binding.goods2Iv to binding.goods2Tv
    )

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(binding.root)
        binding.sureTv.visibility = View.GONE
        binding.backTv.setSafeClickListener(this::onBackClick)
    }

    private fun onBackClick(v: View) {
        dismiss()
    }

    /**
     * Shows every result it is given, with no check on type or counts. The title prints both
     * counts, for example 3 and 2 for three successes and two failures.
     */
    fun showReinforceResult(result: CarLifeUpResult) {
        binding.titleTv.text = "加固成功: ${result.sucCount}次  加固失败: ${result.failCount}次"
        binding.carIconIv.loadImage(ImageUrlConstants.getCarImg(result.carId))
        binding.carLevelIv.setImageResource(LevelImage.getResourceId("workp_car_lv${result.carLevel}"))
        binding.carNameTv.text = result.carName
        binding.starLv.setStars(result.starLevel, true)
        binding.timeTv.text = "有效期更新至: ${result.leftDays}天"

        // As in the other dialog, a one-item sucList hides the second slot, and items past the
        // second are not shown.
        awardSlots.forEachIndexed { index, pair ->
            val goods = result.sucList.getOrNull(index)
            pair.first.visibility = if (goods != null) View.VISIBLE else View.GONE
            pair.second.visibility = if (goods != null) View.VISIBLE else View.GONE
            if (goods != null) {
                pair.first.loadImage(goods.goodsImg)
                pair.second.text = "${goods.goodsName}*${goods.goodsCount}${goods.unit}"
            }
        }

        // firstOrNull gives null for an empty failList, which hides the third slot. Failure items
        // after the first are not shown.
        result.failList.firstOrNull().let { goods ->
            binding.goods3Iv.visibility = if (goods != null) View.VISIBLE else View.GONE
            binding.goods3Tv.visibility = if (goods != null) View.VISIBLE else View.GONE
            if (goods != null) {
                binding.goods3Iv.loadImage(goods.goodsImg)
                binding.goods3Tv.text = "${goods.goodsName}*${goods.goodsCount}${goods.unit}"
            }
        }
        show()
    }
}

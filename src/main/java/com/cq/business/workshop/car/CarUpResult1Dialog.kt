/*
 * Shows the result of a car level-up, star-up or reinforce request in one dialog that cannot be
 * cancelled, using the same layout and two reward slots for all three. Each show method fills the
 * views from its result, sets the runnable and carId properties from the workshop utils, and then
 * calls show(). The button handlers read those values later. Level-up and star-up keep the
 * runnable and the result's carId only when upType names the next step, so the sure button can
 * lead on to it. Reinforce always clears the runnable. Back resets carId to 0 before it runs any
 * runnable.
 */
package com.cq.business.workshop.car

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cq.business.workshop.CarLevelUpResult
import com.cq.business.workshop.CarLifeUpResult
import com.cq.business.workshop.CarStarUpResult
import com.cq.business.workshop.WorkPActivity
import com.cq.business.workshop.databinding.WorkpCarUpDetailDialog1Binding
import com.cq.business.workshop.utils.carId
import com.cq.business.workshop.utils.loadImage
import com.cq.business.workshop.utils.runnable
import com.cq.lib.appcompat.fActivity
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq.wobo.LevelImage
import com.cq2.app.FApp

/**
 * @desc ： 升级结果弹窗
 */
@SuppressLint("ViewConstructor")
class CarUpResult1Dialog(parent: ViewDialogContainer) : ViewDialog(parent) {

    /**
     * Inflated without attaching so that setContentView can place the root. It must be declared
     * before awardSlots, because that initializer reads its views.
     */
    private val binding = WorkpCarUpDetailDialog1Binding.inflate(LayoutInflater.from(context), this, false)

    /** 奖励控件列表 */
    private val awardSlots: Array<Pair<ImageView, TextView>> = arrayOf(
        binding.goods1Iv to binding.goods1Tv,
        binding.goods2Iv to binding.goods2Tv
    )

    init {
        // Outside taps and back cancellation are both turned off, so the dialog closes only
        // through backTv or sureTv.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(binding.root)
        binding.backTv.setSafeClickListener(this::onBackClick)
        binding.sureTv.setSafeClickListener(this::onSureClick)
    }

    /**
     * Dismisses first, then clears carId to 0, then runs whatever runnable the last show call
     * kept. If the runnable is null, only the dismiss and the reset happen.
     */
    private fun onBackClick(v: View) {
        dismiss()
        carId = 0
        runnable?.run()
    }

    /**
     * Unlike back, this leaves carId as the show method set it while the runnable runs.
     */
    private fun onSureClick(v: View) {
        dismiss()
        runnable?.run()
    }

    /**
     * 升级返回
     */
    fun showLevelUpResult(result: CarLevelUpResult, runnable: Runnable) {
        // upType 2 is the only value that keeps the runnable and the car id. Any other value
        // stores null and carId 0, and the sure button is hidden below to match.
        this.runnable = if (result.upType == 2) runnable else null
        carId = if (result.upType == 2) result.carId else 0

        binding.titleTv.text = "升级成功"
        binding.carIconIv.loadImage(ImageUrlConstants.getCarImg(result.carId))
        binding.carLevelIv.setImageResource(LevelImage.getResourceId("workp_car_lv${result.carLevel}"))
        binding.carNameTv.text = result.carName
        binding.starLv.visibility = View.GONE
        binding.timeTv.text = "有效期更新至: ${result.leftDays}天"
        binding.awardTitleTv.text = "额外奖励"
        binding.sureTv.text = "前往升星"
        binding.sureTv.visibility = if (result.upType == 2) View.VISIBLE else View.GONE
        binding.levelUpTips.visibility = View.VISIBLE
        // carLevel 2 gets the first tip text. Any other level, for example 3, gets the second.
        binding.levelUpTips.text = if (result.carLevel == 2) "升级为流光座驾" else "升级为顶级座驾"

        // Slot i shows awardList[i]. With one award the second slot is hidden, and awards past the
        // second are never shown.
        awardSlots.forEachIndexed { index, pair ->
            val goods = result.awardList.getOrNull(index)
            pair.first.visibility = if (goods != null) View.VISIBLE else View.GONE
            pair.second.visibility = if (goods != null) View.VISIBLE else View.GONE
            if (goods != null) {
                pair.first.loadImage(goods.goodsImg)
                pair.second.text = "${goods.goodsName}*${goods.goodsCount}${goods.unit}"
            }
        }
        show()

        // The car's preview for its level (from FApp) is shown only when the host activity is not
        // WorkPActivity; inside WorkPActivity this dialog is the only one shown.
        if (context.fActivity !is WorkPActivity) {
            FApp.showCarPreviewByLevel(context, result.carId, result.carLevel)
        }
    }

    /**
     * 升星返回
     */
    fun showStarUpResult(result: CarStarUpResult, runnable: Runnable) {
        // Same rule as level-up, except that upType 3 is the value that keeps the runnable and car
        // id.
        this.runnable = if (result.upType == 3) runnable else null
        carId = if (result.upType == 3) result.carId else 0

        binding.titleTv.text = "升星成功"
        binding.carIconIv.loadImage(ImageUrlConstants.getCarImg(result.carId))
        binding.carLevelIv.setImageResource(LevelImage.getResourceId("workp_car_lv${result.carLevel}"))
        binding.carNameTv.text = result.carName
        binding.starLv.visibility = View.VISIBLE
        binding.starLv.setStars(result.starLevel, true)
        binding.timeTv.text = "有效期更新至: ${result.leftDays}天"
        binding.awardTitleTv.text = "额外奖励"
        binding.sureTv.text = "前往加固"
        binding.sureTv.visibility = if (result.upType == 3) View.VISIBLE else View.GONE
        binding.levelUpTips.visibility = View.GONE

        awardSlots.forEachIndexed { index, pair ->
            val goods = result.awardList.getOrNull(index)
            pair.first.visibility = if (goods != null) View.VISIBLE else View.GONE
            pair.second.visibility = if (goods != null) View.VISIBLE else View.GONE
            if (goods != null) {
                pair.first.loadImage(goods.goodsImg)
                pair.second.text = "${goods.goodsName}*${goods.goodsCount}${goods.unit}"
            }
        }

        show()
    }

    /**
     * 加固返回
     */
    fun showReinforceResult(result: CarLifeUpResult) {
        // Reinforce has no follow-up step, so any runnable left from an earlier show call is
        // cleared, and sure is hidden below.
        runnable = null

        // Picks the title and the list for the reward slots. type 1 needs at least one success.
        // type 2 needs every attempt to succeed, which shows sucList, or every attempt to fail,
        // which shows failList. A mixed type 2 result returns early without updating or showing
        // the dialog; for example upCount 5, sucCount 3, failCount 2. So does type 1 with sucCount
        // 0.
        val goodsList = when {
            result.type == 1 && result.sucCount > 0 -> {
                binding.titleTv.text = "加固成功"
                binding.awardTitleTv.text = "额外奖励"
                result.sucList
            }
            result.type == 2 && result.sucCount == result.upCount -> {
                binding.titleTv.text = "加固成功: ${result.sucCount}次  加固失败: ${result.failCount}次"
                binding.awardTitleTv.text = "额外奖励"
                result.sucList
            }
            result.type == 2 && result.failCount == result.upCount -> {
                binding.titleTv.text = "加固成功: ${result.sucCount}次  加固失败: ${result.failCount}次"
                binding.awardTitleTv.text = "失败分解"
                result.failList
            }
            else -> return
        }

        binding.carIconIv.loadImage(ImageUrlConstants.getCarImg(result.carId))
        binding.carLevelIv.setImageResource(LevelImage.getResourceId("workp_car_lv${result.carLevel}"))
        binding.carNameTv.text = result.carName
        binding.starLv.visibility = View.VISIBLE
        binding.starLv.setStars(result.starLevel, true)
        binding.timeTv.text = "有效期更新至: ${result.leftDays}天"
        binding.sureTv.visibility = View.GONE
        binding.levelUpTips.visibility = View.GONE

        awardSlots.forEachIndexed { index, pair ->
            val goods = goodsList.getOrNull(index)
            pair.first.visibility = if (goods != null) View.VISIBLE else View.GONE
            pair.second.visibility = if (goods != null) View.VISIBLE else View.GONE
            if (goods != null) {
                pair.first.loadImage(goods.goodsImg)
                pair.second.text = "${goods.goodsName}*${goods.goodsCount}${goods.unit}"
            }
        }
        show()
    }
}

/*
 * Runs the spinning selection over eight gift views: a highlight hops from view to view with
 * shrinking delays, then the result view opens. onDataChanged must run before startDraw, which
 * reads the bound goods. scheduleStep and advanceStep call each other through postDelayed until
 * the delay list runs out. Stage changes prepare the views for a draw. A return to INITIALIZED
 * bumps drawGeneration, so steps still pending from the old draw do nothing.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cq.game.room.blindbox.v2.databinding.BlindBoxGiftContainerV2Binding
import com.cq.game.room.blindbox.v2.open.InfoItem
import com.cq.game.room.blindbox.v2.open.StageV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxDataControllerV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2
import java.util.LinkedList

class BlindBoxGiftContainerV2(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs),
    BlindBoxDataControllerV2.DataObserver, BlindBoxStageControllerV2.StageObserver {
    val binding: BlindBoxGiftContainerV2Binding
    private val tag = "BlindBoxGiftContainer"
    private var drawGeneration = 0
    private lateinit var mData: InfoItem

    init {
        binding = BlindBoxGiftContainerV2Binding.inflate(LayoutInflater.from(context), this, true)
    }

    var giftViews = arrayOf(
        binding.giftItem1,
        binding.giftItem2,
        binding.giftItem3,
        binding.giftItem4,
        binding.giftItem5,
        binding.giftItem6,
        binding.giftItem7,
        binding.giftItem8
    )

    companion object {

        // In a single draw, only the result view shakes and opens. In a multi draw, every view
        // opens, but only the result view's animation end fires call.
        private fun onOpenStep(isOnce: Boolean, v: BlindBoxGiftContainerV2, resultIndex: Int, call: () -> Unit) {
            if (isOnce) v.giftViews[resultIndex].playShake()
            v.giftViews[resultIndex].playOpenAnimation(isOnce) { call() }
            if (!isOnce) v.giftViews.forEachIndexed { index, view -> if (index != resultIndex) view.playOpenAnimation {} }
        }


        private fun advanceStep(
            v: BlindBoxGiftContainerV2,
            viewIndex: Int,
            step: Int,
            isOnce: Boolean,
            delays: LinkedList<Int>,
            stateCall: () -> Unit
        ) {
            // Moves the highlight to viewIndex and clears the previous view, wrapping from view 0
            // to the last view, then schedules the next step.
            v.giftViews[viewIndex].updateSelection(true)
            val lastIndex = viewIndex - 1
            if (lastIndex >= 0) v.giftViews[lastIndex].updateSelection(false)
            else v.giftViews.last().updateSelection(false)
            v.scheduleStep(isOnce, step + 1, delays, stateCall)
        }

    }

    fun startDraw(isOnce: Boolean, goodsId: Int, call: () -> Unit) {
        // Stays 0 for a multi draw or when goodsId is not found. With duplicate ids, the last
        // match wins.
        var resultIndex = 0
        if (isOnce) mData.goodsList.forEachIndexed { index, goodsItem ->
            if (goodsItem.goodsId == goodsId)
                resultIndex = index
        }
        scheduleStep(isOnce, 0, buildSchedule(isOnce, resultIndex), { onOpenStep(isOnce, this, resultIndex, call) })
    }

    override fun onDataChanged(boxData: InfoItem) {
        mData = boxData
        // With fewer than eight goods, nothing is rebound, though mData is still replaced. Goods
        // beyond the eighth are ignored.
        if (mData.goodsList.size < giftViews.size) return
        var index = 0
        giftViews.forEach {
            val goods = mData.goodsList[index]
            goods.boxIndex = mData.boxIndex
            it.bind(goods)
            ++index
        }
    }

    /**
     * 生成每一步的延时：从 280ms 起每步递减 30ms，最小 70ms
     *
     * @param count 步数，共生成 count + 1 个延时
     */
    private fun buildDelays(count: Int): LinkedList<Int> {
        val delays = LinkedList<Int>()
        var delay = 280
        // The range is inclusive. For count 24 this gives 250, 220, 190, 160, 130, 100, 70, then
        // 70 for the rest, 25 values in all.
        for (i in 0..count) {
            delay -= 30
            delays.add(delay.coerceAtLeast(70))

        }
        return delays
    }

    /**
     * 默认的调度方案,指定抽中哪一个
     *
     * @param index 指定抽中的item
     * @param maxQCount 转圈的最大圈数 指针回到原点记一圈
     */
    private fun buildSchedule(isOnce: Boolean = false, index: Int = -1, maxQCount: Int = 3): LinkedList<Int> {
        // Three rounds of eight views give 25 delays, and the 25th step lands on view 0. For a
        // single draw aiming at k > 0, k slower steps are appended. For example, k = 2 appends 70
        // then 80, and the last of 27 steps lands on view 26 % 8 = 2.
        val delays = buildDelays(maxQCount * giftViews.size)
        if (isOnce && index > 0)
            for (i in 0 until index)
                delays.add((delays.last()) + i * 10)
        return delays!!
    }


    /**
     * Each step posts the next one, so a draw runs until delays run out; a pending post is skipped
     * once the stage returns to initialized.
     */
    private fun scheduleStep(isOnce: Boolean, index: Int, delays: LinkedList<Int>, stateCall: () -> Unit) {
        var viewIndex = index % giftViews.size
        // 非单抽时，第 16 步重置所有礼物视图
        if (!isOnce && index == 16) {
            giftViews.forEach { it.reset() }
        }
        // Past the last delay, the previous step's view still holds the highlight. It is cleared
        // (view 7 when viewIndex is 0), and stateCall opens the result.
        if (index >= delays.size) {
            --viewIndex
            if (viewIndex >= 0) giftViews[viewIndex].updateSelection(false)
            else giftViews.last().updateSelection(false)
            stateCall()
            return
        }
        val delay = delays[index]
        val index1 = viewIndex
        val generation = drawGeneration
        giftViews[viewIndex].postDelayed({
            if (generation == drawGeneration) advanceStep(this, index1, index, isOnce, delays, stateCall)
        }, delay.toLong())
    }

    /**
     * DRAW_START also shakes every view. Stages such as DRAW_FLY leave the views alone.
     */
    override fun onStageChanged(stageV2: StageV2) {
        when (stageV2) {
            StageV2.INITIALIZED -> {
                ++drawGeneration
                giftViews.forEach { it.cancelAnimations() }
            }
            StageV2.DRAW_START_ONCE -> {
                giftViews.forEach {
                    it.prepareForDraw()
                }
            }
            StageV2.DRAW_START -> {
                giftViews.forEach {
                    it.playShake()
                    it.prepareForDraw()
                }
            }
            else -> {}
        }
    }
}

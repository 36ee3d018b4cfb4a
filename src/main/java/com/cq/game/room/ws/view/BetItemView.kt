/*
 * One betting slot in the bet row. setData shows the chip's role tag, price, goods name and image,
 * and stores chipId and price on the background view. updateBetCount draws the count as digit
 * images and remembers the highest count seen in an extra on the count text. Slots with no bets
 * are dimmed with a color filter. Click listeners go to the background view, so the clicked view
 * carries the chip extras that BetListView reads.
 */
package com.cq.game.room.ws.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.game.room.ws.R
import com.cq.game.room.ws.databinding.WsItemBettingViewBinding
import com.cq.game.room.ws.model.WsChipInfo
import com.cq.game.room.ws.utils.ResUtils
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.library.utils.appendImageRes
import com.cq.library.utils.buildSpannable
import kotlin.math.max

class BetItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * The first filter is transparent and leaves colors unchanged. The second overlays 20% black
     * over the content to dim it.
     */
    private val colorFilters = Pair(
        PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP),
        PorterDuffColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP)
    )

    private val binding: WsItemBettingViewBinding

    init {
        clipChildren = false
        inflate(context, R.layout.ws_item_betting_view, this)
        binding = WsItemBettingViewBinding.bind(this)
        // A new slot starts with count 0, which means it is dimmed and unselected.
        updateBetCount(0)
    }

    fun reset() {
        updateBetCount(0)
        isSelected = false
    }

    fun updateBetCount(count: Int, addCount: Int = 0) {
        val tvBetNum = binding.tvBetNum
        // A count of 0 clears the stored maximum, so the display can drop back to 0 after a reset.
        if (count == 0) {
            tvBetNum.putExtraValue("count", 0)
        }
        // 记录出现过的最大下注数，未记录时以当前值初始化
        val maxCount: Int = (tvBetNum.getExtraValue("count") as Int?) ?: count.also { tvBetNum.putExtraValue("count", it) }
        if (count > maxCount) {
            tvBetNum.putExtraValue("count", count)
        }
        binding.tvBetNum.text = buildSpannable {
            val n = max(maxCount, count).toString()
            // Each decimal digit becomes its own image, for example 120 shows ws_num_1, ws_num_2,
            // ws_num_0.
            repeat(n.length) {
                appendImageRes(context, ResUtils.numResId(n[it].toString().toInt()))
            }
        }

        // The selected state and the dimming follow the current count, not the displayed maximum.
        isSelected = count > 0
        if (count > 0) {
            binding.ivGood.colorFilter = colorFilters.first
            binding.ivLeftTag.colorFilter = colorFilters.first
            binding.ivUnit.colorFilter = colorFilters.first
            binding.tvGoodName.paint.colorFilter = colorFilters.first
            binding.tvPrice.paint.colorFilter = colorFilters.first
        } else {
            binding.ivGood.colorFilter = colorFilters.second
            binding.ivLeftTag.colorFilter = colorFilters.second
            binding.ivUnit.colorFilter = colorFilters.second
            binding.tvGoodName.paint.colorFilter = colorFilters.second
            binding.tvPrice.paint.colorFilter = colorFilters.second
        }

        binding.ivAdd.showAddCount(addCount)
    }

    fun setData(data: WsChipInfo) {
        binding.ivBg.apply {
            // BetListView.onClick reads these extras back from this view, because the background
            // is what receives the click.
            putExtraValue("chipId", data.chipId)
            putExtraValue("price", data.price)
        }
        binding.ivLeftTag.setImageResource(ResUtils.betRoleResId(data.chipId))
        binding.tvPrice.text = data.price.toString()
        binding.tvGoodName.text = data.goodsName
        ImageLoader.getInstance().load(ImageConfig.create(binding.ivGood, data.goodsImg, ImageOptions.create(0)))
    }

    /**
     * The listener is moved to the background view instead of the whole layout.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        binding.ivBg.setOnClickListener(listener)
    }

}

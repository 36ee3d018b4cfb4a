/*
 * A bottom betting panel for a room game. It stays hidden until bindLevelInfo supplies the level's
 * per-round amounts, bet limit and tip text. The selected amount is kept as a "count" extra on the
 * selected child of rgView. The running bet total and the limit are kept as "count" and "limit"
 * extras on tvSwTokenNum, so those views also hold state. Item clicks in mBetList go through
 * setBetClickListener, which adds the selected amount, and checkCanBet and updateBetCount read the
 * stored total to gate betting and redraw the limit label.
 */
package com.cq.game.room.ws.view

import android.annotation.SuppressLint
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEachIndexed
import androidx.core.view.isInvisible
import com.cq.game.room.ws.R
import com.cq.game.room.ws.databinding.WsLayoutBottomViewBinding
import com.cq.game.room.ws.model.BetH
import com.cq.game.room.ws.model.NumberRes
import com.cq.game.room.ws.model.WsChipInfo
import com.cq.game.room.ws.model.WsLevelInfo
import com.cq.game.room.ws.model.WsSoundControl
import com.cq.game.room.ws.utils.ResUtils
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import kotlin.math.max

@SuppressLint("SetTextI18n")
class BottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val binding: WsLayoutBottomViewBinding

    init {
        clipChildren = false
        // Stays GONE until bindLevelInfo runs, so the panel never appears without level data.
        visibility = GONE

        binding = WsLayoutBottomViewBinding.inflate(LayoutInflater.from(context), this)

        setBackgroundResource(R.drawable.ws_bottom_bg)
    }

    /**
     * Returns null when the selected child carries no "count" extra, for example before
     * setRadioGroupData has filled that slot.
     */
    private fun getSelectCount(): Int? {
        return (binding.rgView.getSelectChild().getExtraValue("count") as Int?)
    }

    private fun setRadioGroupData(list: List<NumberRes>) {
        //设置每局投入数量
        binding.rgView.forEachIndexed { index, child ->
            val bean = list.getOrNull(index)
            // isInvisible keeps the slot's layout space, so positions do not shift when the list
            // has fewer entries than there are children.
            child.isInvisible = bean == null
            if (bean != null) {
                child.putExtraValue("count", bean.count)
                // Every filled child must be a ChipView, or this cast throws.
                val chipView = child as ChipView
                chipView.setNum(bean.amount)
                // Only index 0 is checked and every other filled slot is unchecked, so each new
                // level starts on the first amount.
                chipView.setChecked(index == 0)
            }
        }
    }

    fun reset() {
        // Passing 0 clears the stored total before the label is redrawn.
        updateBetCount(0)
        binding.mBetList.resetAllItems()
        setInterceptVisible(false)
    }

    fun setChipData(chipList: List<WsChipInfo>, betList: List<BetH>) {
        binding.mBetList.setChipList(chipList)
        binding.mBetList.setBetList(betList)
    }

    fun bindLevelInfo(level: Int, levelInfo: WsLevelInfo) {
        visibility = VISIBLE

        binding.tvSwTip.text = buildSpannable {
            this.appendText("贡献天书*")
            val r = Text("${levelInfo.goodsCount}")
            r.setColor("#FFED21")
            builder.append(r.toSpannable())
            this.appendText(" 得${ResUtils.levelTitle(level)}")
            val r2 = Text(" 1")
            r2.setColor("#FFED21")
            builder.append(r2.toSpannable())
            this.appendText("个")
        }
        // Stored here for updateBetCount, which falls back to 0 when it is missing. The label
        // itself is only redrawn on the next updateBetCount call.
        binding.tvSwTokenNum.putExtraValue("limit", levelInfo.betLimit)
        binding.rgView.selectFirstChip()
        setRadioGroupData(levelInfo.countList)
    }

    fun updateBetCount(count: Int, isBet: Boolean = false) {
        if (isBet) {
            WsSoundControl.getInstance(context).stopAll()
        }
        if (count == 0) {
            binding.tvSwTokenNum.putExtraValue("count", 0)
        }
        // The stored total works as a high-water mark. If nothing is stored, count is stored and
        // used, and a smaller count never replaces it. For example, with 5 stored, count 3 shows 5
        // and keeps 5, while count 7 stores and shows 7. Only count 0 lowers the total.
        val preCount = (binding.tvSwTokenNum.getExtraValue("count") as Int?) ?: count.also {
            binding.tvSwTokenNum.putExtraValue("count", it)
        }
        if (count > preCount)
            binding.tvSwTokenNum.putExtraValue("count", count)

        val betLimit = (binding.tvSwTokenNum.getExtraValue("limit") as Int?) ?: 0
        binding.tvSwTokenNum.text = buildSpannable {
            this.appendText("每场上限  ")
            this.appendText("${max(preCount, count)}/")
            val rBetLimit = Text(betLimit.toString())
            rBetLimit.setColor("#E5814B")
            builder.append(rBetLimit.toSpannable())
        }
        // The limit tip fires only on an exact match. With a limit of 10, a bet that brings the
        // total to exactly 10 shows the tip, but a total that jumps past 10 does not.
        if (isBet && count == betLimit) {
            TipPopup.showLimitTip(binding.tvSwTokenNum)
        }
    }

    fun checkCanBet(): Boolean {
        // A missing total is written as 0 first. Any positive total allows betting without
        // checking the selected amount.
        if (((binding.tvSwTokenNum.getExtraValue("count") as Int?) ?: 0.also {
                binding.tvSwTokenNum.putExtraValue("count", it)
            }) > 0
        ) {
            return true
        }
        // When nothing has been bet yet, a missing amount is reported at the amount row. Otherwise
        // the tip points at ivSession and asks for a gift.
        if (getSelectCount() == null) {
            TipPopup.showSendTip(
                binding.rgView,
                "请先选择为主播助力的数量"
            )
            return false
        }
        TipPopup.showChipTip(
            binding.ivSession,
            "请先选择想要的礼物"
        )
        return false
    }

    fun setInterceptVisible(intercept: Boolean) {
        binding.interceptView.visibility = if (intercept) VISIBLE else GONE
    }

    fun updateChip(chipId: Int, betCount: Int, addCount: Int) {
        binding.mBetList.updateItemCount(chipId, betCount, addCount)
    }

    /**
     * The listener receives chipId, the selected amount and mBetList's betCount. A click with no
     * selected amount shows a tip instead and never reaches the listener.
     */
    fun setBetClickListener(listener: (Int, Int, Long) -> Unit) {
        binding.mBetList.setOnItemClickListener { chipId, betCount ->
            val count = getSelectCount()
            if (count == null) {
                TipPopup.showSendTip(
                    binding.rgView,
                    "请先选择为主播助力的数量",
                )
            } else {
                listener(chipId, count, betCount)
            }
        }
    }
}

/*
 * A row of five betting slots. The slot for chipId n is the child at index n-1. Chip data, bet
 * counts and resets are pushed to the slots by index. Each slot's clicks reach onClick at most
 * once per 80 ms. onClick reads the chip id and price stored on the clicked view and forwards them
 * to the registered OnItemClickListener.
 */
package com.cq.game.room.ws.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.get
import com.cq.game.room.ws.model.BetH
import com.cq.game.room.ws.model.WsChipInfo
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.view.setSafeClickListenerWithInterval

class BetListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener {

    private var itemClickListener: OnItemClickListener? = null

    init {
        clipChildren = false
        repeat(5) {
            val view = BetItemView(context, null)
            // The row itself is every slot's click listener; the listener ends up on the slot's
            // background view.
            view.setSafeClickListenerWithInterval(80L, this)
            addView(view)
        }
    }

    fun resetAllItems() {
        repeat(childCount) {
            (getChildAt(it) as BetItemView).reset()
        }
    }

    fun updateItemCount(chipId: Int, betCount: Int, addCount: Int = 0) {
        // Chip ids 1 to 5 map to indices 0 to 4; any other id is ignored without error.
        val index = chipId - 1
        if (index >= 0 && index < childCount) {
            get(index).let {
                (it as BetItemView).updateBetCount(betCount, addCount)
            }
        }
    }

    /**
     * A slot whose setData has not run has no chipId extra, so its clicks are dropped; a missing
     * price is reported as 0.
     */
    override fun onClick(v: View) {
        (v.getExtraValue("chipId") as Int?)?.also { chipId ->
            val price = (v.getExtraValue("price") as Long?) ?: 0L
            itemClickListener?.onChipClick(chipId, price)
        }
    }

    fun setBetList(betList: List<BetH>) {
        // Only chips in the list are updated; other slots keep their current counts.
        betList.forEach {
            updateItemCount(it.chipId, it.betCount)
        }
    }

    fun setChipList(chipList: List<WsChipInfo>) {
        chipList.forEach {
            val index = it.chipId - 1
            if (index >= 0 && index < childCount) {
                get(index).let { view ->
                    (view as BetItemView).setData(it)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }


    /**
     * Children added without params get width 0 and weight 1, so in a horizontal row the five
     * slots share the width equally.
     */
    override fun generateDefaultLayoutParams() =
        LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)

    fun interface OnItemClickListener {
        fun onChipClick(chipId: Int, price: Long)
    }

}

/*
 * A horizontal row of three ChipViews with the amounts 1000, 5000 and 10000 that behaves as a
 * single-choice group. Tapping a chip checks it, unchecks the others and reports its number
 * through WsHSAnn. The selected chip is found later by scanning each child's isSelected flag,
 * which ChipView.setChecked keeps in step with its checked look.
 */
package com.cq.game.room.ws.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.forEach
import androidx.core.view.get
import com.cq.game.room.ws.R
import com.cq.game.room.ws.utils.WsHSAnn
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ChipViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        ChipView(context).apply {
            setNum(1000)
            setBg(R.drawable.ws_sel_chip_1_bg)
            // Only the first chip starts checked, so getSelectChild has a selected child from the
            // start.
            setChecked(true)
            setSafeClickListener {
                selectChip(it)
                // Inside apply, this is the chip itself, so the reported value is the chip's
                // current label text, not the literal set here.
                WsHSAnn.reportDouhuangAmount(this.getNum())
            }
        }.run {
            this@ChipViewLayout.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        ChipView(context).apply {
            setNum(5000)
            setBg(R.drawable.ws_sel_chip_10_bg)
            setSafeClickListener {
                selectChip(it)
                WsHSAnn.reportDouhuangAmount(this.getNum())
            }
        }.run {
            this@ChipViewLayout.addView(
                this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    // The second and third chips get a 15dp start margin, and the first sits
                    // flush.
                    marginStart = context.dipToPx(15f)
                }
            )
        }

        ChipView(context).apply {
            setNum(10000)
            setBg(R.drawable.ws_sel_chip_50_bg)
            setSafeClickListener {
                selectChip(it)
                WsHSAnn.reportDouhuangAmount(this.getNum())
            }
        }.run {
            this@ChipViewLayout.addView(
                this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    marginStart = context.dipToPx(15f)
                }
            )
        }
    }

    fun selectChip(view: View) {
        // Each child must be a ChipView. Exactly the passed view ends up checked, or none if it is
        // not a child.
        forEach { item ->
            (item as ChipView).setChecked(view == item)
        }
    }

    fun selectFirstChip() {
        selectChip(this[0])
    }

    /**
     * Falls back to the first child when no chip is selected. The three chips added in init keep
     * this[0] valid.
     */
    fun getSelectChild(): View {
        forEach { view ->
            if (view.isSelected) {
                return view
            }
        }
        return this[0]
    }
}

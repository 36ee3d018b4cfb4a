/*
 * A horizontal tip bar with a text line and an optional button that opens a small popup above the
 * button, listing the tips one per line. One TipPopup is kept per Context in its extras and reused
 * across clicks. It is dismissed when this bar goes GONE, and dismissed and dropped when the bar
 * is detached, so the next click builds a fresh one.
 */
package com.galnotec.live.gift2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.extra.removeExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.LiveGiftTipLayoutBinding

@NBSInstrumented
class BagTipsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    var mIndex = 0

    /**
     * A plain alias for mIndex: reads and writes go straight through.
     */
    var index: Int
        get() = mIndex
        set(value) {
            mIndex = value
        }

    val mBinding: LiveGiftTipLayoutBinding =
        LiveGiftTipLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.room_bag_tips_bg)
        orientation = HORIZONTAL
        mBinding.btnTip.visibility = View.GONE
    }

    /**
     * Appends a newline after each tip, then cuts the last character. For example, ["a", "b"]
     * becomes "a\nb\n" and then "a\nb".
     */
    fun joinTips(tips: List<String>):String{
        var result = ""
        tips.forEach { result = "$result$it\n" }
        result = result.substring(0,result.length - 1)
        return result
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context.getExtra(TipPopup.EXTRA_KEY) as? PopupWindow)?.dismiss()
        context.removeExtra(TipPopup.EXTRA_KEY)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE dismisses the popup, which stays in the context extras for reuse. INVISIBLE
        // leaves it showing.
        if (visibility == View.GONE)
            (context.getExtra(TipPopup.EXTRA_KEY) as? PopupWindow)?.dismiss()
    }

    fun setText(remark: CharSequence?) {
        mBinding.tvTips.text = remark
    }

    fun setTipCLickLister(tips: List<String>) {
        // The button is hidden first, so an empty list leaves no button. The tips are joined on
        // each click, not once.
        mBinding.btnTip.visibility = GONE
        if (tips.isEmpty()) return
        mBinding.btnTip.visibility = VISIBLE
        mBinding.btnTip.setSafeClickListener {
            TipPopup.showTip(it, joinTips(tips))
        }
    }

    class TipPopup(context: Context) : PopupWindow(context) {
        private val textView = AppCompatTextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 11f
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundResource(R.drawable.room_bag_tips_bg)
            setPadding(10, 10, 10, 10)
        }

        init {
            contentView = textView
            // The transparent window background leaves only the text view's own background drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        companion object {
            const val EXTRA_KEY = "#bagTips20250818"
            fun showTip(anchor: View, content: CharSequence?) {
                if (content.isNullOrEmpty()) return
                val offset = IntArray(2)
                anchor.getLocationInWindow(offset)
                val context = anchor.context
                val instance = context.getExtra(EXTRA_KEY) as? TipPopup
                    ?: TipPopup(anchor.context).also { context.putExtra(EXTRA_KEY, it) }
                instance.textView.text = content
                // Measuring with 0, 0 means UNSPECIFIED, which gives the text's natural size for
                // the offsets below.
                instance.contentView.measure(0, 0)
                // Centres the popup on a point half of 15dp to the right of the anchor's left
                // edge, and puts the popup's bottom 10dp above the anchor's top. With the anchor
                // at 200, 500, a popup of 100 by 40, and 2 px per dp, x = 200 - 50 + 15 = 165 and
                // y = 500 - 40 - 20 = 440.
                val x = offset[0] - instance.contentView.measuredWidth / 2 + anchor.context.dipToPx(15f) / 2
                val y = offset[1] - instance.contentView.measuredHeight - anchor.context.dipToPx(10f)
                instance.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
            }
        }
    }
}

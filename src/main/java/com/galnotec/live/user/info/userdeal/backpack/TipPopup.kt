/*
 * Shows a white text tip under an anchor view. One instance is cached per root view under the
 * "#backpack" extra key. Repeated showTip calls reuse that popup and just replace its text, and
 * dismissTip can close it from any view under the same root. The horizontal position either puts
 * the tip 8dp right of the anchor's left edge or lines it up near the anchor's right edge.
 */
package com.galnotec.live.user.info.userdeal.backpack

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.rensano.android.activity.R

class TipPopup(context: Context) : PopupWindow(context) {

    val textView: TextView = AppCompatTextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 11f
        gravity = Gravity.CENTER_VERTICAL
    }.apply(::setContentView).apply {
        // TextView has no animationStyle, so this sets the popup's own.
        animationStyle = R.style.BackpackTipAnim
    }.apply {
        // The transparent popup background leaves the drawn tip background to the text view.
        this@TipPopup.setBackgroundDrawable(ColorDrawable(0))
    }

    companion object {

        fun dismissTip(view: View) {
            (view.rootView.getExtraValue("#backpack") as? TipPopup)?.dismiss()
        }

        /**
         * Gives an x offset that puts the popup's right edge 4dp inside the anchor's right edge.
         * Example: popup 120px, anchor 40px and 4dp = 12px give -(80 + 12) = -92, so the right
         * edge sits at 28px.
         */
        fun calcOffsetX(anchor: View, popup: PopupWindow): Int {
            anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            popup.contentView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            return -((popup.contentView.measuredWidth - anchor.measuredWidth) + anchor.context.dipToPx(4f))
        }

        fun showTip(anchor: View, content: CharSequence?, isLeft: Boolean) {
            // Null or empty content does nothing, and any tip already shown stays open.
            if (content.isNullOrEmpty()) {
                return
            }
            val root = anchor.rootView
            // The background and 8dp padding are set only when the popup is first created; a
            // reused popup keeps them.
            val tip = root.getExtraValue("#backpack") as? TipPopup ?: TipPopup(anchor.context).apply {
                textView.setBackgroundResource(R.drawable.backpack_item_tip_bg)
                textView.setPadding(
                    textView.context.dipToPx(8f),
                    textView.context.dipToPx(8f),
                    textView.context.dipToPx(8f),
                    textView.context.dipToPx(8f)
                )
            }.also { root.putExtraValue("#backpack", it) }
            tip.textView.text = content
            val offsetX: Int = if (isLeft)
                anchor.context.dipToPx(8f)
            else
                calcOffsetX(anchor, tip)
            tip.showAsDropDown(
                anchor,
                offsetX,
                -(anchor.context.dipToPx(4f))
            )
        }

    }

}

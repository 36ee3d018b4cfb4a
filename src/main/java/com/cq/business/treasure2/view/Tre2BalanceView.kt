package com.cq.business.treasure2.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Header text showing the user's coin balance; Tre2Fragment sets it from the balance notifier
 * and from the current balance on resume.
 */
class Tre2BalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    @SuppressLint("SetTextI18n")
    fun setCount(count: Long) {
        text = count.toString()
    }
}

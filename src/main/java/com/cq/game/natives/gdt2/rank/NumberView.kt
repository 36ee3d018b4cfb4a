package com.cq.game.natives.gdt2.rank

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the prize pool amount of the rank and hegemony dialogs.
 */
class NumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setNumber(number: Long) {
        text = number.toString()
    }
}

/*
 * Inflates a bar with a left and a right LinearLayout and appends option views to either side;
 * both containers exist right after construction because init inflates and binds them.
 */
package com.dorraro.base.bottom.options

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.rensano.room.base.R

class OptionsBottomLayout(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {
    val leftLayout: LinearLayout
    val rightLayout: LinearLayout

    init {
        inflate(context, R.layout.layout_option_full, this)
        leftLayout = findViewById(R.id.optionLeft)
        rightLayout = findViewById(R.id.optionRight)
    }

    fun addLeftView(view: View) {
        leftLayout.addView(view)
    }

    /**
     * Use this overload when the item needs its own LinearLayout parameters, such as weight or
     * margins.
     */
    fun addLeftView(view: View, params: LinearLayout.LayoutParams) {
        leftLayout.addView(view, params)
    }

    fun addRightView(view: View) {
        rightLayout.addView(view)
    }
}

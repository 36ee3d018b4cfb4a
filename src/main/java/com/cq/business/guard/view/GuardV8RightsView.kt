/*
 * Inflates the rights layout into a vertical LinearLayout with a fixed background drawable.
 */
package com.cq.business.guard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cq.business.guard.R
import com.cq.business.guard.databinding.ViewGuardV8RightsBinding

class GuardV8RightsView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr) {

    init {
        ViewGuardV8RightsBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        // Lets children draw into the padding area.
        clipToPadding = false
        setBackgroundResource(R.drawable.guard_v8_pic_7)
    }
}

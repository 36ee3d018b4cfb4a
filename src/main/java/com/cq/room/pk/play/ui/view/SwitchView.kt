/*
 * Toggle whose selected state means mic-link requests are refused. It starts as the inverse of
 * PkPlayController's micOpen. Each click flips the state and writes the inverse back through
 * setMicEnabled. The overridden setSelected slides the knob image to one edge of its parent.
 */
package com.cq.room.pk.play.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.ext.view.setSafeClickListenerWithInterval
import com.cq.lib.toast.ToastUtils
import com.cq.room.pk.play.PkPlayController
import com.cq.room.pk.play.databinding.ViewSwitchBinding

class SwitchView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    val binding = ViewSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Setting isSelected already runs the overridden setSelected. That override reads binding,
        // which works only because binding is declared before this init block.
        isSelected = !PkPlayController.get(context).micOpen
        binding.root.setSafeClickListenerWithInterval(1000) {
            isSelected = !isSelected
            if (isSelected) {
                ToastUtils.showIgnoringTokenError("您本场开播期间，将不再接受连麦消息")
            }
            PkPlayController.get(context).setMicEnabled(!isSelected)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val imgTab = binding.imgTab
        val layoutParams = imgTab.layoutParams as ConstraintLayout.LayoutParams
        if (selected) {
            // In ConstraintLayout, -1 is UNSET and 0 is PARENT_ID. So selected pins the knob to
            // the right edge and unselected pins it to the left.
            layoutParams.leftToLeft = -1
            layoutParams.rightToRight = 0
        } else {
            layoutParams.leftToLeft = 0
            layoutParams.rightToRight = -1
        }
        // Reassigning layoutParams requests a new layout, which makes the move visible.
        imgTab.layoutParams = layoutParams
    }
}

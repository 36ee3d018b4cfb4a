/*
 * Background image that follows the current box, swapping to the drawable that matches the box's
 * boxIndex on each data change.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cq.game.room.blindbox.v2.R
import com.cq.game.room.blindbox.v2.open.InfoItem
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxDataControllerV2

class BlindBoxBackGroundViewV2(context: Context, attributeSet: AttributeSet) :
        AppCompatImageView(context, attributeSet), BlindBoxDataControllerV2.DataObserver {

    private val bgResIds = arrayOf(
            R.drawable.bg_box_v2_1_v2,
            R.drawable.bg_box_v2_2_v2,
            R.drawable.bg_box_v2_3_v2
    )

    override fun onDataChanged(boxData: InfoItem) {
        // boxIndex must be 0, 1 or 2. Any other value throws ArrayIndexOutOfBoundsException.
        setImageResource(bgResIds[boxData.boxIndex])
    }

}

/*
 * Shows the opening-box hint as a single line ending in an ellipsis, and is updated by the data
 * controller through onDataChanged with each new box item.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.cq.game.room.blindbox.v2.open.InfoItem
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxDataControllerV2

/**
 * 开箱提示语
 */
class BlindBoxTipsViewV2(
    context: Context, attributeSet: AttributeSet
) : AppCompatTextView(context, attributeSet), BlindBoxDataControllerV2.DataObserver {

    override fun onDataChanged(boxData: InfoItem) {
        // An empty context leaves the previous text and line settings untouched.
        if (boxData.context.isNotEmpty()) {
            setText(boxData.context)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.valueOf("END")
        }
    }
}

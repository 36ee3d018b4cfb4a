/*
 * Inflates the open-live layout into itself and exposes its beauty, open-live and close image
 * views so callers can attach handlers to them.
 */
package com.galnotec.room.zt.live2.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.getStatusBarHeight
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomV2OpenLiveViewBinding

class RoomOpenLiveView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    val binding: RoomV2OpenLiveViewBinding

    init {
        inflate(context, R.layout.room_v2_open_live_view, this)
        binding = RoomV2OpenLiveViewBinding.bind(this)

        // Top padding is set to the status bar height so the content starts below the status bar.
        // The other padding values are kept.
        context.getStatusBarHeight().let {
            setPadding(paddingLeft, it, paddingRight, paddingBottom)
        }
    }

    val openBeautyIv: ImageView get() = binding.openBeautyIv
    val openLiveIv: ImageView get() = binding.openLiveIv

    val closeIv: ImageView get() = binding.closeIv

}

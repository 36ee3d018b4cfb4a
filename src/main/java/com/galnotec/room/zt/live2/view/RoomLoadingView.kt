/*
 * A black loading overlay whose image runs the room_v2_loading_anim animation while it is shown.
 * Showing and hiding change visibility and start or clear that animation, and detaching from the
 * window also clears it.
 */
package com.galnotec.room.zt.live2.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomV2LoadingViewBinding

class RoomLoadingView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    private val binding: RoomV2LoadingViewBinding


    init {
        setBackgroundColor(Color.BLACK)
        // Inflating with this view as root attaches the layout's children here, so bind can find
        // them on this view.
        inflate(context, R.layout.room_v2_loading_view, this)
        binding = RoomV2LoadingViewBinding.bind(this)
    }

    fun hide() {
        isVisible = false
        binding.loadingIv.clearAnimation()
    }

    fun show() {
        isVisible = true
        // A fresh animation is loaded on each show, so it restarts from the beginning.
        val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.room_v2_loading_anim)
        binding.loadingIv.startAnimation(loadAnimation)
    }

    override fun onDetachedFromWindow() {
        binding.loadingIv.clearAnimation()
        super.onDetachedFromWindow()
    }

}

/*
 * Image view that shows a fixed loading drawable cropped to fill its bounds; hide and show only
 * toggle visibility.
 */
package com.cq.game.gdt.v2.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.rensano.android.activity.R

class GdfdLoadingView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.drawable.gdfd_game_loading_icon)
    }


    //隐藏加载中View
    fun hide() {
        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        visibility = View.GONE
    }


    //显示加载中View
    fun show() {
        visibility = View.VISIBLE
    }


}

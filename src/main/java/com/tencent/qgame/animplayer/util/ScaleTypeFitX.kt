/*
 * Sizes a video view to the full layout width with height scaled to keep the video's aspect ratio,
 * centred in its FrameLayout, and remembers the last size for getRealSize.
 */
package com.tencent.qgame.animplayer.util

import android.view.Gravity
import android.widget.FrameLayout

class ScaleTypeFitX : IScaleType {
    private var realWidth = 0
    private var realHeight = 0

    private fun getFitXSize(layoutWidth: Int, videoWidth: Int, videoHeight: Int): Pair<Int, Int> {
        // Example: layout width 1080 and video 750x1334 give 1334/750*1080 = 1920.96, truncated to
        // 1920.
        return Pair((layoutWidth), (videoHeight.toFloat() / videoWidth * layoutWidth).toInt())
    }

    override fun getLayoutParam(
        layoutWidth: Int,
        layoutHeight: Int,
        videoWidth: Int,
        videoHeight: Int,
        layoutParams: FrameLayout.LayoutParams
    ): FrameLayout.LayoutParams {
        // 这里使用getFitXSize计算出需要缩放的宽高，保持视频的缩放比缩放
        val (width, height) = getFitXSize(layoutWidth, videoWidth, videoHeight)
        // When both sizes are non-positive, the params and the remembered size stay as they were.
        if (width <= 0 && height <= 0) return layoutParams
        realWidth = width
        realHeight = height
        layoutParams.width = width
        layoutParams.height = height
        // 设置layout_gravity为居中
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        return layoutParams
    }

    /**
     * Returns (0, 0) until getLayoutParam has stored a size.
     */
    override fun getRealSize(): Pair<Int, Int> {
        return Pair(realWidth, realHeight)
    }
}

/*
 * Builds, once, a copy of the display metrics whose density comes from the screen's short side,
 * and adaptResources writes those density fields onto any Resources it is given; getScaledMetrics
 * throws until initMetrics has run.
 */
package com.cq.lib.appcompat.dpi

import android.content.res.Resources
import android.util.DisplayMetrics

@JvmField
var originalMetrics: DisplayMetrics? = null

@JvmField
var scaledMetrics: DisplayMetrics? = null

// 以屏幕短边 392dp 为基准计算缩放后的 DisplayMetrics,只初始化一次
fun initMetrics(baseResources: Resources) {
    if (originalMetrics != null && scaledMetrics != null) {
        return
    }
    val displayMetrics = baseResources.displayMetrics
    originalMetrics = DisplayMetrics().apply {
        setTo(displayMetrics)
    }
    scaledMetrics = DisplayMetrics().apply {
        setTo(displayMetrics)
        // A 1080x2340 screen gives 1080 / 392 ≈ 2.755, so densityDpi becomes 440 after truncation.
        val scale = minOf(widthPixels, heightPixels) / 392f
        density = scale
        densityDpi = (160f * scale).toInt()
        scaledDensity = scale
    }
}

fun Resources.adaptResources(): Resources = apply {
    initMetrics(this)
    val currentMetrics = displayMetrics
    val realMetrics = getScaledMetrics()
    currentMetrics.density = realMetrics.density
    currentMetrics.densityDpi = realMetrics.densityDpi
    currentMetrics.scaledDensity = realMetrics.scaledDensity
}

fun getScaledMetrics(): DisplayMetrics = scaledMetrics!!

package com.cq.business.loginbasic.splash

import androidx.annotation.Keep

/**
 * Kept for reflection-based parsing; any type other than 1 or 2 falls back to the default
 * resource.
 */
@Keep
class BackgroundInfo(
    val type: Int = 0,            // 类型。0：默认，1：静态图。2：视频.
    // type = 1 时为背景图，type = 2 时为视频封面
    val imgUrl: String = "",
    val videoUrl: String = "",    // type = 2 时的视频地址
    val remark: String = ""
)

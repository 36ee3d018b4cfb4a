/*
 * Guide data for the login page; NewbieIcon shows imgUrl only when type is 1.
 */
package com.cq.business.loginbasic.splash

import androidx.annotation.Keep

@Keep
class GuideInfo(
    val type: Int = 0,        //类型。1：显示 imgUrl 图标
    val imgUrl: String = "",
    val remark: String = ""
)

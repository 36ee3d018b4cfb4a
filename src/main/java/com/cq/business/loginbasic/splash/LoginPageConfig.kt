/*
 * Login page config holding the background and guide blocks, each defaulting to an empty instance.
 */
package com.cq.business.loginbasic.splash

import androidx.annotation.Keep

@Keep
class LoginPageConfig(
    val backInfo: BackgroundInfo = BackgroundInfo(),   //背景图
    val guideInfo: GuideInfo = GuideInfo()             //引导信息
)

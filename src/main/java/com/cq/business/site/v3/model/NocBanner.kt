package com.cq.business.site.v3.model

import androidx.annotation.Keep

/**
 * @description noc 弹窗配置
 */
@Keep
class NocBanner @JvmOverloads constructor(
        val smtImg: String = "" // 图片链接
) : ClickBase()

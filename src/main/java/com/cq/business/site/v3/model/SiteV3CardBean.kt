package com.cq.business.site.v3.model

import androidx.annotation.Keep

/**
 * @description 首页新版卡片
 */
@Keep
class SiteV3CardBean(
        val businessName: String = "", // 模块名称
        private val showType: Int = 1, // 展示样式: 1->单图 2->头像展示
        val content: String = "", // 模块内容
        val avatarList: List<String> = emptyList(), // 头像列表
        val img: String = "", // 模块图标
        val clickShow: String = "",
        val bigImg: String = "", // 大卡片图片
        val bannerImg: String = "", // 模块轮播图
        val tagImg: String = "", // 模块标签图
        val siteImg: String = "" // 默认站点icon
) : ClickBase() {

    // 是否展示头像
    val isShowAvatar: Boolean
        get() = showType == 2
}

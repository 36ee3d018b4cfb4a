/*
 * Resolves the click-through link for home-page configuration items. shortLink is built lazily
 * from the clickInfo map: it prefers the history entry or the m entry, and otherwise falls back to
 * the raw short URLs. Cards and the noc banner inherit this behaviour.
 */
package com.cq.business.site.v3.model

import androidx.annotation.Keep
import com.cq.library.json.JsonUtils
import com.cq.library.utils.urlEncode
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

/**
 * @description 首页相关配置点击基类
 */
@Keep
open class ClickBase(
        val businessCode: String = "", // 业务号
        val typeId: Int = 1,
        val actStates: Int = 0, // 2.表示点击历史
        private val clickInfo: Map<String, String> = emptyMap()
) {

    // 点击跳转链接
    val shortLink: String by lazy(LazyThreadSafetyMode.NONE) {
        // When actStates is 2, only the history entry is used. If that entry is absent, the link
        // is empty and there is no fallback to shortUrl.
        if (actStates == 2) { // 历史 (历史链接为 M 标签对应的 url)
            clickInfo["history"]?.let {
                // The history value is parsed as JSON, and its m field is URL-encoded into the web
                // route.
                val m = JsonUtils.getString(it, "m")
                "JHSS://MHT/Web?url=${m!!.urlEncode()}"
            } ?: ""
        } else {
            clickInfo["m"]?.let {
                // 1、跳转 H5, 其它跳转房间
                if (JsonUtils.getInt(it, "type") == 1) {
                    val url = JsonUtils.getString(it, "url")
                    "JHSS://MHT/Web?url=${url!!.urlEncode()}"
                } else {
                    "JHSS://MHT/RecommendRoom?type=39&operate=${"JHSS://MHT/RoomHd?hd_businessCode=$businessCode&hd_typeId=${max(typeId, 1).toString()}".urlEncode()}"
                }
            } ?: let {
                // Without an m entry, a non-empty shortUrlFull is used. Otherwise shortUrl is
                // used, or an empty string if neither is present.
                clickInfo["shortUrlFull"]?.takeIf { link ->
                    link.isNotEmpty()
                } ?: (clickInfo["shortUrl"] ?: "")
            }
        }
    }
}

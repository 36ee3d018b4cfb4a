/*
 * Decides whether a page URL may send a given event. Entries whose eventBus is "1" become a map
 * from URL to allowed events, and the shared current instance answers isAllowed. Until a list is
 * configured, every non-empty url and fc pair is allowed. Once a list is set, current is never
 * replaced.
 */
package com.galnotec.room.zt.base.model

import kotlin.collections.toMap

/**
 * 协议控制开关列表
 */
class H5ProtocolMap(items: List<H5ProtocolItem>?) {
    /**
     * 是否配置过，即列表存在
     */
    val hasList = items != null

    /**
     * 协议开关，key-url，value-eventList
     * 列表为null，表示没有配置，不控制
     * value为null，表示拦截所有此url的通知
     * value列表不包含fc，则也拦截
     */
    private val urlEventMap = items?.mapNotNull {
        // Entries with any other eventBus are dropped, and for a repeated URL toMap keeps the last
        // entry.
        if (it.eventBus == "1")
            it.url to it.eventList
        else
            null
    }?.toMap()

    /**
     * 检查发送通知的全路径
     * @param fc 完整fc
     */
    private fun containsEvent(url: String, fc: String): Boolean {
        // An empty configured list leaves the map empty, so every URL is then denied; e.g. the map
        // {a:[x]} gives a/x true, a/y false and b/x false.
        urlEventMap?.let {
            //配置的开关列表
            return it[url]?.contains(fc) == true
        }
        //未配置，默认全允许
        return true
    }

    companion object {
        /**
         * 开关列表，已配置过时不再替换
         */
        @JvmStatic
        var current: H5ProtocolMap = H5ProtocolMap(null)
            set(value) {
                // Only the first assignment that carries a list sticks; later ones are ignored for
                // the life of the process.
                if (!field.hasList) {
                    field = value
                }
            }

        /**
         * 检查
         * @param url
         * @param fc 完整fc
         */
        @JvmStatic
        fun isAllowed(url: String?, fc: String?): Boolean {
            // A null or empty url or fc is denied even when nothing is configured.
            if (!url.isNullOrEmpty() && !fc.isNullOrEmpty())
                return current.containsEvent(url, fc)
            return false
        }
    }
}

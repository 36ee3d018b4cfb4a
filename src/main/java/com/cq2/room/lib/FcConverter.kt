/*
 * Builds typed result parsers over one shared Flowable. Each call returns a new parser bound to
 * the same source, and the parsers differ only in how the result object is read: a primitive under
 * a key, a bean, or a raw JSONObject.
 */
package com.cq2.room.lib

import io.reactivex.Flowable
import org.json.JSONObject

/**
 * A null source is allowed; parsers built from it never subscribe, and their subscribeOn calls
 * return null.
 */
class FcConverter(private val source: Flowable<*>? = null) {
    fun parseString(key: String, defValue: String): FcResultParser<String> {
        return FcResultParserByPrimitive(source, String::class.java, defValue, key)
    }

    fun parseLong(key: String, defValue: Long = -1L): FcResultParser<Long> {
        return FcResultParserByPrimitive(source, Long::class.java, defValue, key)
    }

    fun parseInt(key: String, defValue: Int = -1): FcResultParser<Int> {
        return FcResultParserByPrimitive(source, Int::class.java, defValue, key)
    }

    fun <T : Any> parseBean(clazz: Class<T>): FcResultParser<T> {
        return FcResultParserByBean(source, clazz)
    }

    fun <T : Any> parseBeanByKey(clazz: Class<T>, key: String): FcResultParser<T> {
        return FcResultParserByBean(source, clazz, key)
    }

    fun parseJsonObject(): FcResultParser<JSONObject> {
        return FcResultParserByJSONObject(source)
    }

    fun parseJsonObjectByKey(key: String): FcResultParser<JSONObject> {
        return FcResultParserByJSONObject(source, key)
    }
}

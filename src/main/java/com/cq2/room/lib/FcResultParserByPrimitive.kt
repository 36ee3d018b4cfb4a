/*
 * Reads one Int, Long, Double or string value under childKey, falling back to defaultValue when
 * the key is missing or cannot be converted.
 */
package com.cq2.room.lib

import io.reactivex.Flowable
import org.json.JSONObject

internal class FcResultParserByPrimitive<T>(source: Flowable<*>?, private val clazz: Class<*>, private val defaultValue: Any?, private val childKey: String) : FcResultParser<T>(source) {

    @Suppress("UNCHECKED_CAST")
    override fun parseResult(result: JSONObject): T? {
        // defaultValue must match clazz's type, or its cast throws; any other class goes through
        // optString with defaultValue's text.
        return when (clazz) {
            Int::class.java -> result.optInt(childKey, defaultValue as Int)
            Long::class.java -> result.optLong(childKey, defaultValue as Long)
            Double::class.java -> result.optDouble(childKey, defaultValue as Double)
            else -> result.optString(childKey, defaultValue.toString())
        } as T?
    }
}

/*
 * Returns the result as it is, or its child object under childKey.
 */
package com.cq2.room.lib

import io.reactivex.Flowable
import org.json.JSONObject

/**
 * JSONObject 解析器
 *
 */
internal class FcResultParserByJSONObject(source: Flowable<*>?, private val childKey: String? = null) : FcResultParser<JSONObject>(source) {
    override fun parseResult(result: JSONObject): JSONObject? {
        // Null if the key is absent or does not hold an object.
        if (childKey != null) {
            return result.optJSONObject(childKey)
        } else {
            return result
        }
    }
}

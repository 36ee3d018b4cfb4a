/*
 * Maps a JSON result, or the text under childKey, onto an instance of clazz through JsonUtils.
 */
package com.cq2.room.lib

import com.cq.library.json.JsonUtils
import io.reactivex.Flowable
import org.json.JSONObject

internal class FcResultParserByBean<T : Any>(source: Flowable<*>?, private val clazz: Class<T>, private val childKey: String? = null) : FcResultParser<T>(source) {

    override fun parseResult(result: JSONObject): T? {
        // A missing key gives an empty string from optString, and so null.
        if (childKey != null) {
            val json = result.optString(childKey)
            return if (json.isNotEmpty()) JsonUtils.jsonToObject(json, clazz) else null
        } else {
            return JsonUtils.jsonToObject(result.toString(), clazz)
        }
    }
}

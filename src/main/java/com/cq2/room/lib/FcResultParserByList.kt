/*
 * Parses the JSON array text under childKey into a list of clazz's element type through JsonUtils.
 */
package com.cq2.room.lib

import com.cq.library.json.JsonUtils
import io.reactivex.Flowable
import org.json.JSONObject

internal class FcResultParserByList<T>(source: Flowable<*>?, private val clazz: Class<Array<T>>, private val childKey: String) : FcResultParser<List<T>>(source) {


    override fun parseResult(result: JSONObject): List<T>? {
        val json = result.optString(childKey)
        // optString gives an empty string for a missing key, which turns into null.
        return if (json.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val items = JsonUtils.jsonToList(json, clazz) as List<T>
            // A result that is not an ArrayList is copied into one.
            if (items is ArrayList)
                items
            else
                ArrayList(items)
        } else null
    }
}

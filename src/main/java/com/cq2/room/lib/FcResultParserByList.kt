package com.cq2.room.lib

import com.cq.library.json.JsonUtils
import org.json.JSONObject

internal class FcResultParserByList<T> private constructor() : FcResultParser<List<T>>(null) {

    private lateinit var clazz: Class<T>
    private lateinit var childKey: String


    override fun parseResult(result: JSONObject): List<T>? {
        val json = result.optString(childKey)
        return if (json.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val items = JsonUtils.jsonToList(json, clazz) as List<T>
            // The result is always an ArrayList; any other list type is copied into one.
            if (items is ArrayList)
                items
            else
                ArrayList(items)
        } else null
    }
}

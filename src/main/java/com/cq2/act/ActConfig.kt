/*
 * Loads per-activity JSON configuration as a map keyed by message type. Names starting with
 * "test__" read conf.json and ui.json from assets and substitute each key from conf.json into the
 * text of ui.json before parsing. Other names fetch a remote conf_m.json. Either result is stored
 * on the instance when it is emitted, so getConf can answer later lookups without loading again.
 * Instances are shared per name through getOrCreate.
 */
package com.cq2.act

import com.cq.lib.appcompat.appContext
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq2.act.model.map
import io.reactivex.Observable
import java.io.InputStreamReader
import kotlin.io.readText
import org.json.JSONArray
import org.json.JSONObject

class ActConfig(val actName: String) {
    private val confUrl = UrlDomainConstants.FIXED_ACT + "/actSkin/${actName}/conf_m.json"
    /**
     * This stays null until loadConf emits, and getConf checks it to decide whether to load.
     */
    private var conf: Map<String, JSONObject?>? = null
    fun loadConf(): Observable<Map<String, JSONObject?>> {
        return if (actName.startsWith("test__")) {
            val conf = InputStreamReader(
                appContext.assets.open("$actName/baseConf/m/conf.json"),
                Charsets.UTF_8
            ).use { it.readText() }
            val ui = InputStreamReader(
                appContext.assets.open("$actName/baseConf/m/ui.json"),
                Charsets.UTF_8
            ).use { it.readText() }

            val confJson = JSONArray(conf)
            var uiJson = ui
            for (i in 0 until confJson.length()) {
                val json = confJson.optJSONObject(i) ?: continue
                val key = json.optString("key")
                if (key.isEmpty()) {
                    continue
                }
                val value = json.optString("value")
                // This is a plain text replace applied in order, so later pairs see earlier
                // substitutions; a pair with key A and value B turns every A in ui.json into B.
                uiJson = uiJson.replace(key, value)
            }
            Observable.just<Map<String, JSONObject?>>(JSONObject(uiJson).map())
        } else {
            XOk.get(confUrl)
                .asString()
                .map { parseConf(it) }
        }.doOnNext { storeConf(this, it) }
    }

    fun getConf(msgType: String): Observable<JSONObject?> {
        val conf = this.conf
        return if (conf != null) {
            // Once cached, a message type that is not in the map fails the stream with an error
            // instead of emitting.
            conf[msgType]?.let { Observable.just<JSONObject?>(it) }
                ?: Observable.error<JSONObject?>(RuntimeException())
        } else {
            loadConf().map { it[msgType] }
        }
    }

    companion object {
        private val cache = mutableMapOf<String, ActConfig>()
        fun getOrCreate(name: String): ActConfig {
            return cache.getOrPut(name) { ActConfig(name) }
        }

        private fun parseConf(json: String): Map<String, JSONObject?> {
            return JSONObject(json).map()
        }

        private fun storeConf(config: ActConfig, conf: Map<String, JSONObject?>) {
            config.conf = conf
        }
    }
}

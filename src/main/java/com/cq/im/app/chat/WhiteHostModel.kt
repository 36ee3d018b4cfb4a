/*
 * Keeps a host whitelist in memory, loaded from a remote JSON file. isWhiteHost returns false for
 * every host until fetchJumpUrls has emitted.
 */
package com.cq.im.app.chat

import com.cq.lib.env.view.AppEnvironment
import com.cq.library.http.okx.XOk
import com.cq.library.json.JsonUtils
import io.reactivex.Observable

object WhiteHostModel {

    private var hosts: List<String> = listOf()

    @JvmStatic
    fun isWhiteHost(host: String): Boolean {
        // Matches an exact name or a subdomain, ignoring case and edge dots: "img.Example.com."
        // matches the item ".example.com", but "badexample.com" does not.
        if (host.isNotEmpty()) {
            val name = host.trim().trimEnd('.')
            for (item in hosts) {
                val domain = item.trim().trim('.')
                if (domain.isEmpty()) {
                    continue
                }
                if (name.equals(domain, ignoreCase = true) ||
                    name.endsWith(".$domain", ignoreCase = true)
                ) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun fetchJumpUrls(): Observable<List<String>> {
        // The list is stored only after a subscriber's fetch succeeds, and each success replaces
        // it whole.
        return XOk.get(AppEnvironment.pointAtStandIn("http://static.example/system/im/im_jump_url.json"))
            .asString()
            .map {
                JsonUtils.jsonToList(JsonUtils.getString(it, "urls"), Array<String>::class.java) as List<String>
            }
            .doOnNext { hosts = it }
    }
}

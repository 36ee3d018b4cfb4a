package com.cq.lib.env.view

import com.cq.library.mmap.XMMap

/**
 * 环境切换
 */
object AppEnvironment {

    /**
     * Opened on first use, so the store is not touched until the environment is read or written.
     */
    val storage: XMMap by lazy { createStorage() }
    /**
     * Computed once from defaultEnv, which is fixed, so release mode cannot change while the
     * process runs.
     */
    private val releaseFlag by lazy { isNotDebugEnv() }

    @JvmStatic
    val envText: String
        get() = if (isRelease()) "release" else storage.getString("envText", defaultEnv)

    @JvmStatic
    fun isRelease(): Boolean = releaseFlag

    fun isNotDebugEnv(): Boolean {
        return defaultEnv != "dev" && defaultEnv != "debug"
    }

    fun createStorage(): XMMap {
        return XMMap.open("mht_env_428")
    }

    val defaultEnv: String
        get() {
            return "release"
        }

    /**
     * Ignored in release builds; any value other than "dev" or "debug" is stored as "release".
     */
    @JvmStatic
    fun setEnvText(value: String) {
        if (isRelease()) return
        val env = when (value) {
            "dev", "debug" -> value
            else -> "release"
        }
        storage.putString("envText", env)
    }

    /**
     * Base URL ("http://127.0.0.1:port") of a stand-in server that every host is pointed at, from
     * the system property "rensano.backend"; null when none is set.
     */
    @JvmStatic
    val standInHost: String?
        get() = System.getProperty("rensano.backend")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /**
     * The url with its scheme, host and port replaced by standInHost (path and query kept), or
     * unchanged when none is set.
     */
    @JvmStatic
    fun pointAtStandIn(url: String?): String? {
        val host = standInHost ?: return url
        if (url == null) return null
        val match = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*").find(url) ?: return url
        return host + url.substring(match.range.last + 1)
    }
}

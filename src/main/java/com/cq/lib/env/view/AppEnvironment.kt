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

    val envText: String
        get() = if (isRelease()) "release" else storage.getString("envText", defaultEnv)

    private fun isRelease(): Boolean = releaseFlag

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
    fun setEnvText(value: String) {
        if (isRelease()) return
        val env = when (value) {
            "dev", "debug" -> value
            else -> "release"
        }
        storage.putString("envText", env)
    }
}

/*
 * Writes media log messages with Log.e under one fixed tag, but only while logEnabled is true;
 * traceEnabled is a separate switch that callers check before verbose output.
 */
package com.cq.lib.mlive

import android.util.Log

object MLiveLog {

    private fun write(message: String) {
        if (logEnabled)
            Log.e("MLog001", message)
    }

    fun log(message: String) {
        write(message)
    }

    @JvmStatic
    var logEnabled: Boolean = false

    @JvmStatic
    var traceEnabled: Boolean = false// 是否启用详细跟踪日志

    fun isTraceEnabled(): Boolean = traceEnabled

    fun logEngineNotRunning(name: String) {
        log("RtcEngine not running.[$name]")
    }
}

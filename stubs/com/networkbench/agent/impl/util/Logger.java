/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the agent's own
 * log, written to android.util.Log. */
package com.networkbench.agent.impl.util;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

/*
 * Debug and error logging that prints only while XPushHelper reports push as enabled.
 */
package com.cq.lib.xpush;

import android.util.Log;

public class PLog {

    public static void debug(String tag, String msg) {
        if (XPushHelper.isEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (XPushHelper.isEnabled()) {
            Log.e(tag, msg);
        }
    }

}

/*
 * Default device-id change listener that logs the old and new ids at error level under tag X8UUID.
 */
package com.cq2.lib.privacy;

import android.util.Log;

public abstract class AuthChangeLogger {
    public static void onDeviceIdChanged(String oldDeviceId, String newDeviceId) {
        Log.e("X8UUID", "AuthChangeListener oldDeviceId:" + oldDeviceId + ",newDeviceId:" + newDeviceId);
    }
}

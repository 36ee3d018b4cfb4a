package com.cq.lib.utils;

import android.app.Activity;

public class AppUtils {
    /**
     * Does nothing; the message is ignored.
     */
    public static void showActivityMessage(Activity activity, String message) {
    }
}

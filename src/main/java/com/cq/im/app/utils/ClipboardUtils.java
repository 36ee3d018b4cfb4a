/*
 * Puts the given text on the system clipboard through the application context's ClipboardManager,
 * replacing whatever it held before.
 */
package com.cq.im.app.utils;

import android.content.ClipboardManager;
import android.content.Context;

import com.cq.lib.appcompat.AppExtKt;

public class ClipboardUtils {
    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) AppExtKt.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }
}

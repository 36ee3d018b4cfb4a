/*
 * Static helpers for young mode: hasPassword treats a missing, empty or unreadable key_psw value
 * as no password, and openYoungMode opens the locked video page.
 */
package com.galnotec.live.young;

import android.content.Context;
import android.text.TextUtils;

import com.cq.library.mmap.XMMap;

public class YoungHelper {
    /**
     * 密码设置
     */
    public static boolean hasPassword() {
        String password = null;
        try {
            password = XMMap.createDefault().getString("key_psw", null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return !TextUtils.isEmpty(password);
    }
    /**
     * 打开青少年模式
     */
    public static void openYoungMode(Context context) {
        YoungActivity.start(context);
    }
}

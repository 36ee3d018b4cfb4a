/*
 * Static entry point that holds the current push manager and an enabled flag, both set together by
 * setManager. Every call goes through getManager, which substitutes EMPTY when no manager is set.
 * In that case openPush only logs, and token reads and writes land on the shared EMPTY instance.
 */
package com.cq.lib.xpush;

import android.content.Context;
import android.util.Log;

public class XPushHelper {
    /**
     * 空的管理器
     */
    public static final IXPushManager EMPTY = new IXPushManager() {
        @Override
        public void openPush(Context context) {
            Log.d("XPushManager", "IXPushManager.EMPTY.openPush");
        }
    };

    /**
     * 推送管理器
     */
    public static IXPushManager manager;

    /**
     * 是否可用
     */
    public static boolean enabled = false;

    /**
     * 得到Token
     *
     * @return
     */
    public static String getToken() {
        return getManager().getToken();
    }

    /**
     * 设置推送管理器
     * @param manager
     */
    public static void setManager(IXPushManager manager, boolean enabled) {
        XPushHelper.manager = manager;
        // PLog reads this flag through isEnabled to decide whether to log.
        XPushHelper.enabled = enabled;
    }

    /**
     * 是否可用
     * @return
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 开启推送
     * @param context
     */
    public static void openPush(Context context) {
        getManager().openPush(context);
    }

    /**
     * 得到管理器
     * @return
     */
    public static IXPushManager getManager() {
        // Never returns null, so callers need no null check.
        return manager == null ? EMPTY : manager;
    }

    /**
     * 设置Token
     * @param token
     */
    public static void setToken(String token) {
        getManager().setToken(token);
    }
}

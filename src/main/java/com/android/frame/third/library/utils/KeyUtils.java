/*
 * Reads app ids and similar strings from the application's manifest meta-data and caches them in
 * static fields. getMetaData loads the meta-data Bundle and keeps it, getValue pulls one string
 * key from that Bundle, and each public getter stores its own result in a static field.
 */
package com.android.frame.third.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class KeyUtils {
    private static String QQ_AppId;
    private static String Weibo_AppId;
    private static String Weibo_AuthUrl;
    private static String Baidu_AppId;
    private static String WeChat_AppId;
    private static String WeChat_Secret;
    private static Bundle mMetaData;

    public static Bundle getMetaData(Context context) {
        PackageManager pm = context.getPackageManager();
        // The bundle is kept only once it is found. If the lookup throws or the app declares no
        // meta-data, it stays null and is fetched again on the next call.
        if (mMetaData == null) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                mMetaData = appInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mMetaData;
    }

    public static String getBaidu_AppId(Context context) {
        // A null or empty result passes isEmpty again, so a missing key is looked up anew on every
        // call, while a found value stays cached for the process.
        if (TextUtils.isEmpty(Baidu_AppId)) {
            Baidu_AppId = getValue(context, "Baidu_AppId");
        }
        return Baidu_AppId;
    }

    public static String getQQ_AppId(Context context) {
        if (TextUtils.isEmpty(QQ_AppId)) {
            QQ_AppId = getValue(context, "QQ_AppId");
        }
        return QQ_AppId;
    }

    private static String getValue(Context context, String key) {
        Bundle bundle = getMetaData(context);
        // With no meta-data the result is the empty string; otherwise Bundle.getString returns
        // null when the key is absent or its value is not a String.
        if (bundle == null)
            return "";
        return bundle.getString(key);
    }

    public static String getWeChat_AppId(Context context) {
        if (TextUtils.isEmpty(WeChat_AppId)) {
            WeChat_AppId = getValue(context, "WeChat_AppId");
        }
        return WeChat_AppId;
    }

    /**
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static String getWeChat_Secret(Context context) {
        if (TextUtils.isEmpty(WeChat_Secret)) {
            WeChat_Secret = getValue(context, "WeChat_Secret");
        }
        return WeChat_Secret;
    }

    public static String getWeibo_AppId(Context context) {
        if (TextUtils.isEmpty(Weibo_AppId)) {
            Weibo_AppId = getValue(context, "Weibo_AppId");
        }
        return Weibo_AppId;
    }

    public static String getWeibo_AuthUrl(Context context) {
        if (TextUtils.isEmpty(Weibo_AuthUrl)) {
            Weibo_AuthUrl = getValue(context, "Weibo_AuthUrl");
        }
        return Weibo_AuthUrl;
    }

}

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
    /**
     * Application meta-data, read once and kept for the life of the process. It stays null, and is
     * looked up again on the next call, if the lookup fails.
     */
    private static Bundle mMetaData;

    public static Bundle getMetaData(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        if (mMetaData == null) {
            ApplicationInfo appInfo = null;
            try {
                // GET_META_DATA is required; without it appInfo.metaData is null.
                appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                mMetaData = appInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mMetaData;
    }

    public static String getBaidu_AppId(Context mContext) {
        // Each getter caches its value. A null or empty result is not kept, so the next call reads
        // the meta-data again.
        if (TextUtils.isEmpty(Baidu_AppId)) {
            Baidu_AppId = getValue(mContext, "Baidu_AppId");
        }
        return Baidu_AppId;
    }

    public static String getQQ_AppId(Context mContext) {
        if (TextUtils.isEmpty(QQ_AppId)) {
            QQ_AppId = getValue(mContext, "QQ_AppId");
        }
        return QQ_AppId;
    }

    /**
     * Returns an empty string when no meta-data exists, and null when the key is absent or not
     * stored as a string.
     */
    private static String getValue(Context mContext, String key) {
        Bundle bundle = getMetaData(mContext);
        if (bundle == null)
            return "";
        return bundle.getString(key);
    }

    public static String getWeChat_AppId(Context mContext) {
        if (TextUtils.isEmpty(WeChat_AppId)) {
            WeChat_AppId = getValue(mContext, "WeChat_AppId");
        }
        return WeChat_AppId;
    }

    /**
     * @param mContext
     * @return
     * @deprecated
     */
    @Deprecated
    public static String getWeChat_Secret(Context mContext) {
        if (TextUtils.isEmpty(WeChat_Secret)) {
            WeChat_Secret = getValue(mContext, "WeChat_Secret");
        }
        return WeChat_Secret;
    }

    public static String getWeibo_AppId(Context mContext) {
        if (TextUtils.isEmpty(Weibo_AppId)) {
            Weibo_AppId = getValue(mContext, "Weibo_AppId");
        }
        return Weibo_AppId;
    }

    public static String getWeibo_AuthUrl(Context mContext) {
        if (TextUtils.isEmpty(Weibo_AuthUrl)) {
            Weibo_AuthUrl = getValue(mContext, "Weibo_AuthUrl");
        }
        return Weibo_AuthUrl;
    }

}

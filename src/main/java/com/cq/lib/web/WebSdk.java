package com.cq.lib.web;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Prepares the app's web pages: the WebView data directory of this process, cookies, and the
 * device model and id that the pages may ask for. {@link #init(Context)} runs in the Application;
 * the full {@link #init(Context, String, String, InitCallback)} runs after consent, when the
 * device values may be read.
 */
public final class WebSdk {

    /** Told whether the web SDK is ready; both methods do nothing unless overridden. */
    public interface InitCallback {
        default void onSuccess() {
        }

        default void onError(Throwable error) {
        }
    }

    private static Context appContext;
    private static String deviceModel = "";
    private static String deviceId = "";
    private static boolean ready;

    private WebSdk() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void init(Context context, String model, String id, InitCallback callback) {
        init(context);
        deviceModel = model == null ? "" : model;
        deviceId = id == null ? "" : id;
        try {
            CookieManager.getInstance().setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
            ready = true;
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (RuntimeException e) {
            ready = false;
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    public static boolean isReady() {
        return ready;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}

/* Stand-in for the Volcengine DataFinder analytics SDK (com.bytedance.applog), which no registry serves:
 * keeps the user id, header fields and events in memory and reports nothing remote. */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLog {

    private static InitConfig config;
    private static boolean started;
    private static boolean encryptAndCompress;
    private static String userUniqueId;
    private static final Map<String, Object> headerInfo = new HashMap<>();
    private static final List<String> events = new ArrayList<>();

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        if (initConfig.autoStart()) start();
    }

    public static void start() {
        started = true;
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) return;
        synchronized (events) {
            events.add(event + " " + (params == null ? "{}" : params.toString()));
        }
    }

    /** The events reported so far, each as "event params". */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void setHeaderInfo(Map<String, ?> custom) {
        synchronized (headerInfo) {
            headerInfo.clear();
            if (custom != null) headerInfo.putAll(custom);
        }
    }
}

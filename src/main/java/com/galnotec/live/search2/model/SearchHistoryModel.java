/*
 * Keeps a short list of recent search keywords, cached in one process-wide instance and stored as
 * a JSON string array in the search_history_file preferences. loadHistory reads the stored list on
 * first use, migrating it from the older store if needed, and also opens prefs. removeKeyword and
 * addKeyword load the list before saving, and clearHistory loads it before clearing. Each change
 * edits the cached list in place and rewrites the whole array through saveHistory, while
 * getHistory hands out a copy.
 */
package com.galnotec.live.search2.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.frame.utils.VLSharedPreferences;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.json.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistoryModel {
    public static SearchHistoryModel instance;

    // 最多保留搜索记录的数量
    public int maxSize = 5;
    public List history;
    public SharedPreferences prefs;

    public static synchronized SearchHistoryModel getInstance() {
        if(instance == null) {
            instance = new SearchHistoryModel();
        }
        return instance;
    }

    /**
     * Dropping the instance discards the cached list, so the next getInstance reloads it from
     * preferences.
     */
    public static void clearInstance() {
        instance = null;
    }

    public final List loadHistory() {
        if(history == null) {
            history = new ArrayList();

            prefs = AppExtKt.appContext.getSharedPreferences("search_history_file", Context.MODE_PRIVATE);

            String json = prefs.getString("search_history_key", "");
            // An empty string or "[]" counts as no history and triggers a one-time migration from
            // VLSharedPreferences: the old value is blanked there and copied into this file.
            if (isEmptyJson(json)) {
                // 旧版搜索记录保存在 VLSharedPreferences 当中，在这里做兼容处理。
                String old_json = VLSharedPreferences.getString("search_history_key", "");
                if (!isEmptyJson(old_json)) {
                    VLSharedPreferences.putString("search_history_key", "");
                    prefs.edit().putString("search_history_key", old_json).apply();
                    json = old_json;
                }
            }
            // A stored "[]" still reaches the parser and yields an empty list; with nothing
            // stored, the fresh ArrayList is kept.
            if (!TextUtils.isEmpty(json)) {
                history = JsonUtils.getGson().fromJson(json,
                        new TypeToken<List<String>>() {
                        }.getType());
            }
        }

        return history;
    }

    public void clearHistory() {
        loadHistory().clear();
        // Clears every key in this preferences file, not only the history key.
        prefs.edit().clear().apply();
    }

    public List getHistory() {
        // Returns a copy so callers cannot change the cached list.
        return new ArrayList(loadHistory());
    }

    public final boolean isEmptyJson(String json) {
        return TextUtils.isEmpty(json) || "[]".equals(json);
    }

    public final void saveHistory() {
        prefs.edit().putString("search_history_key",
                JsonUtils.getGson().toJson(loadHistory(), new TypeToken<List<String>>() {
                }.getType())).apply();
    }

    /**
     * Removes only the first matching entry, and saves even when nothing matched.
     */
    public void removeKeyword(String keyword) {
        List keywordList = loadHistory();
        for(Iterator iterator = keywordList.iterator(); iterator.hasNext();) {
            String item = (String) iterator.next();
            if(item.equals(keyword)) {
                iterator.remove();
                break;
            }
        }
        saveHistory();
    }

    public void addKeyword(String keyword) {
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        List keywordList = loadHistory();
        Iterator iterator = keywordList.iterator();
        while(iterator.hasNext()) {
            if(keyword.equals(iterator.next())) {
                iterator.remove();
            }
        }
        // Earlier copies were removed above, so the keyword appears once, at the front, before the
        // tail is cut to maxSize. With [a,b,c,d,e], adding c gives [c,a,b,d,e] and adding f gives
        // [f,a,b,c,d].
        keywordList.add(0, keyword);
        while(keywordList.size() > maxSize) {
            keywordList.remove(keywordList.size() - 1);
        }

        saveHistory();
    }
}

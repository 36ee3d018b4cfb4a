/*
 * Loads area-code records over HTTP and keeps the last good response body in shared preferences as
 * a fallback. fetchAreaCodes requests the JSON as a string and parses it with parseAreaCodes. It
 * caches the raw text only after parsing succeeds. Any error on the way, from the request or from
 * the parse, goes to loadCachedAreaCodes, which parses the cached text or rethrows when nothing is
 * cached.
 */
package com.galnotec.live.areacode;

import android.text.TextUtils;

import com.cq.library.http.okx.XOk;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;

import java.util.List;

public class AreaCodeModle {

    /**
     * Fetches the list; each raw response is cached once it parses, and any failure falls back to
     * the cached JSON.
     */
    public static Observable<List<AreaCodeEntry>> fetchAreaCodes() {
        return XOk
                .get(UrlConstants.userJsonUrl)
                .asString()
                .map(str -> {
                    List<AreaCodeEntry> entries = parseAreaCodes(str);
                    // In RxJava 2 a null returned from map becomes a NullPointerException. A body
                    // that does not parse therefore skips the cache write and lands in
                    // onErrorReturn.
                    if (entries != null) {
                        AreaCodeUtils.cacheAreaCodeJson(str);
                    }
                    return entries;
                })
                .onErrorReturn(throwable -> loadCachedAreaCodes(throwable));
    }


    public static List<AreaCodeEntry> parseAreaCodes(String str) {
        return JsonUtils.jsonToList(str,AreaCodeEntry[].class);
    }

    public static List<AreaCodeEntry> loadCachedAreaCodes(Throwable throwable) {
        // 获取缓存的地域码json数据
        String areaCodeJson = AreaCodeUtils.getCachedAreaCodeJson();

        // 根据是否存在缓存的地域码json,确认应该使用何种方式获取地域码对象
        List<AreaCodeEntry> areaCodeEntries;

        if (TextUtils.isEmpty(areaCodeJson)) {
            // 当前无缓存的地域码json,抛出异常
            throw new RuntimeException(throwable);
        } else {
            // 有缓存的地域码json,使用缓存的地域码json得到地域码对象
            areaCodeEntries = JsonUtils.jsonToList(areaCodeJson,AreaCodeEntry[].class);
        }

        return areaCodeEntries;
    }
}

/*
 * Reads a JSON config file once and keeps the parsed object in a static map keyed by the caller's
 * path, so later getJson calls return it without reading storage again. load turns the path into a
 * URL through XAssets.getUrl, opens either a packaged Android asset or a file on disk depending on
 * the URL prefix, reads all bytes, decodes them as UTF-8 and parses them. getUrl is called outside
 * the try block, so its GdxException before XAssets.init reaches the caller.
 */
package com.cq.game.gdt.v2.gdx;

import android.util.Log;

import com.cq.game.library.base.assets.XAssets;
import com.cq.lib.appcompat.AppExtKt;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用来读取xjson的配置
 */
public class XJsonReader {

    public static final Map<String, JSONObject> jsonCache = new HashMap<>();

    public static JSONObject getJson(String filePath) {

        // Returns null when load has not run for this path, or when its read or parse failed,
        // because failures never add an entry.
        return jsonCache.get(filePath);

    }

    public static void load(String filePath) {

        if (jsonCache.containsKey(filePath)) {
            return;
        }

        String path = XAssets.getUrl(filePath);

        InputStream inputStream = null;
        try {
            if (path.startsWith("file:///android_asset/")) {
                int length = "file:///android_asset/".length();

                inputStream = AppExtKt.appContext.getAssets().open(path.substring(length));
            } else if (path.startsWith("file://")) {

                inputStream = new FileInputStream(path.substring(7));
            } else {
                Log.e("XJsonReader", "错误的filePath");
                return;
            }

            ByteArrayOutputStream outputStream =
                    new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            String jsonString = outputStream.toString("UTF-8");

            JSONObject jsonObject = new JSONObject(jsonString);
            jsonCache.put(filePath, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on success and on a read or parse failure alike.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }


}

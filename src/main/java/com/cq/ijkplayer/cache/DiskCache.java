/*
 * Provides one process-wide HTTP caching proxy that stores media in a folder under the app cache,
 * built lazily on first request.
 */
package com.cq.ijkplayer.cache;

import android.content.Context;

import com.cq.playerlib.PlayerContext;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class DiskCache {
    // 代理 缓存 服务器
    public static volatile HttpProxyCacheServer proxyServer;

    /**
     * 缓存音频的文件夹位置
     *
     */
    public static File getCacheDirectory(Context context) {
        // External cache is preferred and internal cache is the fallback; null is returned when
        // neither exists.
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            return null;
        } else {
            try {
                return new File(appCacheDir, "video-cache");
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Returns null when no context is set or no cache folder is found; otherwise the first
     * successful call builds the server and every later call returns that same instance.
     */
    public static HttpProxyCacheServer getProxyServer() {
        Context context = PlayerContext.getContext();
        if (context == null) {
            return null;
        }
        File cacheDirectory = getCacheDirectory(context);
        if (cacheDirectory == null) {
            return null;
        }
        // proxyServer is volatile, so the outer check without the lock sees a fully built server
        // or null.
        if (proxyServer == null) {
            synchronized (DiskCache.class){
                if (proxyServer == null) {
                    proxyServer = new HttpProxyCacheServer.Builder(context)
                            .cacheDirectory(cacheDirectory)
                            .build();
                }
            }
        }
        return proxyServer;
    }
}

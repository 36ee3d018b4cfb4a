/* Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves. No local
 * proxy is run: a URL whose file is already in the cache folder (named by the MD5 of the URL) is
 * answered with that file's URI, any other URL is handed back unchanged. */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HttpProxyCacheServer {

    private final File cacheRoot;

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public String getProxyUrl(String url) {
        if (cacheRoot != null) {
            File cached = new File(cacheRoot, md5(url));
            if (cached.isFile()) return Uri.fromFile(cached).toString();
        }
        return url;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    public static class Builder {

        private File cacheRoot;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}

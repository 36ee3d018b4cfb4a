/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves; the SVGA rendering
 * engine is not rebuilt here:
 * the parser reads the animation's bytes (from assets, a stream or a URL) without decoding them,
 * and reports on the main thread an entity holding them, or an error where they can't be read. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static SVGAParser shareParser;

    private Context mContext;

    public SVGAParser(Context context) {
        this.mContext = context == null ? null : context.getApplicationContext();
    }

    public static SVGAParser shareParser() {
        if (shareParser == null) shareParser = new SVGAParser(null);
        return shareParser;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<File> file);
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback, PlayCallback playCallback) {
        if (mContext == null) {
            reportError(callback);
            return;
        }
        threadPool.execute(() -> {
            try (InputStream inputStream = mContext.getAssets().open(name)) {
                report(readAll(inputStream), "file:///assets/" + name, callback);
            } catch (IOException | RuntimeException e) {
                reportError(callback);
            }
        });
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, false);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream,
                                      PlayCallback playCallback, String alias) {
        decodeFromInputStream(inputStream, cacheKey, callback, closeInputStream);
    }

    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey, final ParseCompletion callback, final boolean closeInputStream) {
        threadPool.execute(() -> {
            try {
                report(readAll(inputStream), cacheKey, callback);
            } catch (IOException | RuntimeException e) {
                reportError(callback);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                        // nothing more to release
                    }
                }
            }
        });
    }

    /** Returns an action that cancels the download; a cancelled download reports nothing. */
    public Runnable decodeFromURL(final URL url, final ParseCompletion callback) {
        final boolean[] cancelled = {false};
        threadPool.execute(() -> {
            try (InputStream inputStream = url.openStream()) {
                byte[] bytes = readAll(inputStream);
                if (!cancelled[0]) report(bytes, url.toString(), callback);
            } catch (IOException | RuntimeException e) {
                if (!cancelled[0]) reportError(callback);
            }
        });
        // Cancelling only silences the report: the pool thread still reads the stream to its end,
        // whereas SVGAPlayer's downloader stops reading once cancelled.
        return () -> cancelled[0] = true;
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = inputStream.read(buffer)) != -1) out.write(buffer, 0, count);
        return out.toByteArray();
    }

    private static void report(byte[] bytes, String cacheKey, final ParseCompletion callback) {
        if (bytes.length == 0) {
            reportError(callback);
            return;
        }
        final SVGAVideoEntity entity = new SVGAVideoEntity(bytes, cacheKey);
        mainHandler.post(() -> {
            if (callback != null) callback.onComplete(entity);
        });
    }

    private static void reportError(final ParseCompletion callback) {
        mainHandler.post(() -> {
            if (callback != null) callback.onError();
        });
    }
}

package com.galnotec.live.app.utils;

import android.net.Uri;

import java.util.Locale;

/**
 * Reads the media size and duration that uploaded media URLs carry as query parameters
 * ("width"/"w", "height"/"h", "duration" in milliseconds), and formats play times.
 */
public final class VideoUrlUtils {

    private VideoUrlUtils() {
    }

    /**
     * The video size fitted into maxWidth x maxHeight with its aspect ratio kept; the box itself
     * when the URL carries no size.
     */
    public static int[] getVideoSize(int maxWidth, int maxHeight, String url) {
        int[] size = getImageWidthHeight(url);
        if (size == null) {
            return new int[]{maxWidth, maxHeight};
        }
        float scale = Math.min(maxWidth / (float) size[0], maxHeight / (float) size[1]);
        return new int[]{Math.round(size[0] * scale), Math.round(size[1] * scale)};
    }

    /** {width, height} from the URL, or null when it carries none. */
    public static int[] getImageWidthHeight(String url) {
        int width = queryInt(url, "width", "w");
        int height = queryInt(url, "height", "h");
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new int[]{width, height};
    }

    /** The duration in milliseconds from the URL, 0 when unknown. */
    public static long getVideoDuration(String url) {
        return Math.max(0, queryInt(url, "duration", "d"));
    }

    /** Milliseconds as mm:ss (h:mm:ss from one hour on). */
    public static String formatTime(int millis) {
        int totalSeconds = Math.max(0, millis / 1000);
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static int queryInt(String url, String... names) {
        if (url == null || url.isEmpty()) {
            return 0;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    return (int) Double.parseDouble(value);
                }
            }
        } catch (RuntimeException ignored) {
            // not a hierarchical URL or not a number
        }
        return 0;
    }
}

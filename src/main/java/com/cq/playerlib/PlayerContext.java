package com.cq.playerlib;

import android.content.Context;

/**
 * Holds the application context for the player library (disk cache, audio data sources), which
 * has no other way to reach it.
 */
public final class PlayerContext {

    private static Context context;

    private PlayerContext() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** Null until init runs; DiskCache then plays urls without its caching proxy. */
    public static Context getContext() {
        return context;
    }
}

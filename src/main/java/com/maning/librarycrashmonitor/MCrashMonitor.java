/*
 * Declares static init and install entry points whose bodies are empty, so calling either has no
 * effect.
 */
package com.maning.librarycrashmonitor;

import android.content.Context;

public class MCrashMonitor {

    public static void init(Context context, boolean open) {
    }

    public static void install(Context application){
    }

}

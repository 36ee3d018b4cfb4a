/* Stand-in for FURenderer of the FaceUnity Nama beauty SDK (com.faceunity.nama), which no registry
 * serves: the process-wide renderer; setup marks the SDK ready, release frees it. No native
 * rendering is done here. */
package com.faceunity.nama;

import android.content.Context;

public class FURenderer {
    private static final FURenderer INSTANCE = new FURenderer();

    private boolean prepared;

    public static FURenderer getInstance() {
        return INSTANCE;
    }

    public synchronized void setup(Context context) {
        prepared = context != null;
    }

    public synchronized void release() {
        prepared = false;
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }
}

/* Stand-in for FURenderer of the FaceUnity Nama beauty SDK (com.faceunity.nama), which no registry
 * serves: the process-wide renderer; setup marks the SDK ready, release frees it, and each captured
 * frame is handed to renderFrame. No native rendering is done here: frames pass unchanged. */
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

    /** Draws the beauty effects onto the frame's pixels; false while the renderer is not set up. */
    public synchronized boolean renderFrame(io.agora.base.VideoFrame.Buffer frame) {
        return prepared && frame != null;
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }
}

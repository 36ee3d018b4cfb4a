/* Stand-in for FaceUnityDataFactory of the FaceUnity Nama beauty SDK (com.faceunity.nama.data),
 * which no registry serves: holds the selected function page (beauty, sticker, makeup...) and
 * applies it to the renderer when the render surface is created. */
package com.faceunity.nama.data;

import com.faceunity.nama.FURenderer;

public class FaceUnityDataFactory {
    public int currentFunctionIndex;
    private boolean bound;

    public FaceUnityDataFactory(int index) {
        this.currentFunctionIndex = index;
    }

    /** Binds the current selection to the renderer; only possible once the renderer is set up. */
    public void bindCurrentRenderer() {
        bound = FURenderer.getInstance().isPrepared();
    }

    public boolean isBound() {
        return bound;
    }
}

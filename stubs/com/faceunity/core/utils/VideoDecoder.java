/* Stand-in for VideoDecoder of the FaceUnity beauty SDK (com.faceunity.core), which no registry
 * serves: only its pixel callback, through which decoded frames are handed on. */
package com.faceunity.core.utils;

public class VideoDecoder {
    public interface OnReadPixelListener {
        void onReadPixel(int width, int height, byte[] rgba);
    }
}

/* Stand-in for ProgramTexture2dWithAlpha of the FaceUnity beauty SDK (com.faceunity.core), which
 * no registry serves: the GL program that draws a 2D texture with alpha. No GL shaders here, so
 * drawing does nothing. */
package com.faceunity.core.program;

public class ProgramTexture2dWithAlpha {
    public void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix) {
    }

    /** The SDK program deletes its GL program here; this stand-in made none to delete. */
    public void release() {
    }
}

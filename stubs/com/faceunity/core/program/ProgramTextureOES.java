/* Stand-in for ProgramTextureOES of the FaceUnity beauty SDK (com.faceunity.core), which no
 * registry serves: the GL program that draws an external (camera) texture. No GL shaders here,
 * so drawing does nothing. */
package com.faceunity.core.program;

public class ProgramTextureOES {
    public void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix) {
    }

    /** The SDK program deletes its GL program here; this stand-in made none to delete. */
    public void release() {
    }
}

/* Stand-in for GlUtil of the FaceUnity beauty SDK (com.faceunity.core), which no registry serves:
 * GL helpers; checkGlError throws when the last GL call left an error. */
package com.faceunity.core.utils;

import android.opengl.GLES20;

public class GlUtil {
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}

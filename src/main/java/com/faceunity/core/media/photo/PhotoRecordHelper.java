/*
 * Reads one frame of a texture back as a Bitmap. b draws the given texture into a temporary
 * offscreen framebuffer of the requested size, reads the pixels with glReadPixels, then restores
 * the viewport and bindings and deletes the temporary objects. The RGBA bytes become a vertically
 * flipped Bitmap that goes to the listener in field a, either on a new thread through c or on the
 * calling thread. d is the shortcut for a non-OES texture delivered asynchronously, while e passes
 * every option through. b uses GLES20 directly, so it must run on a thread with a current GL
 * context.
 */
package com.faceunity.core.media.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.faceunity.core.program.ProgramTexture2dWithAlpha;
import com.faceunity.core.program.ProgramTextureOES;
import com.faceunity.core.utils.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 图片录制帮助类
 */
public class PhotoRecordHelper {

    /**
     * Receives every captured Bitmap; it is dereferenced without a null check, so it must be set
     * before any capture.
     */
    public OnPhotoRecordingListener a;

    /**
     * Treats the texture as a plain 2D texture and delivers the Bitmap on a new thread.
     */
    public void d(int texId, float[] mvpMatrix, float[] texMatrix, int width, int height) {
        b(texId, mvpMatrix, texMatrix, width, height, false, true);
    }

    public void e(int texId, float[] mvpMatrix, float[] texMatrix,
                  int width, int height, boolean isOes, boolean async) {
        b(texId, mvpMatrix, texMatrix, width, height, isOes, async);
    }

    /**
     * 捕获一帧颜色纹理为Bitmap
     *
     * @param texId     颜色纹理
     * @param mvpMatrix 顶点变换矩阵
     * @param texMatrix 纹理坐标变换矩阵
     * @param width     想要生成的图片宽
     * @param height    想要生成的图片高
     * @param isOes     是否为OES纹理
     * @param async     是否异步回调图像
     */
    public final void b(int texId, float[] mvpMatrix, float[] texMatrix, int width, int height, boolean isOes, boolean async) {
        // The temporary texture is allocated at width x height with no initial data and serves as
        // the framebuffer's colour attachment.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        int framebuffer = framebuffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

        // The caller's viewport is saved so it can be restored after drawing at the capture size.
        int[] originalViewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, originalViewport, 0);
        GLES20.glViewport(0, 0, width, height);

        // Clearing to transparent black gives alpha 0 wherever the program draws nothing.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The program is chosen to match the texture type, and each one is created and released
        // within this single call.
        if (isOes) {
            ProgramTextureOES program = new ProgramTextureOES();
            program.drawFrame(texId, mvpMatrix, texMatrix);
            program.release();
        } else {
            ProgramTexture2dWithAlpha program = new ProgramTexture2dWithAlpha();
            program.drawFrame(texId, mvpMatrix, texMatrix);
            program.release();
        }

        // Four bytes per pixel; for example, 720 x 1280 needs 3,686,400 bytes.
        ByteBuffer rgbaBuf = ByteBuffer.allocateDirect(width * height * 4);
        rgbaBuf.order(ByteOrder.LITTLE_ENDIAN);
        // glFinish waits for the draw to complete before the pixels are read.
        GLES20.glFinish();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuf);
        GlUtil.checkGlError("glReadPixels");
        // Resets the position to 0 so copyPixelsFromBuffer starts from the first pixel.
        rgbaBuf.rewind();

        GLES20.glViewport(originalViewport[0], originalViewport[1], originalViewport[2], originalViewport[3]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The pixels are already held in rgbaBuf, so the texture and framebuffer can be deleted
        // before the Bitmap is built.
        GLES20.glDeleteTextures(1, textures, 0);
        GLES20.glDeleteFramebuffers(1, framebuffers, 0);

        // In async mode, the conversion and the listener call run on a new thread, away from the
        // GL thread.
        if (async) {
            new Thread(() -> c(width, height, rgbaBuf)).start();
        } else {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(rgbaBuf);
            Matrix matrix = new Matrix();
            // glReadPixels returns rows starting from the bottom, so scaling y by -1 makes the
            // Bitmap upright.
            matrix.preScale(1.0f, -1.0f);
            Bitmap flippedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            bmp.recycle();
            a.onRecordSuccess(flippedBitmap);
        }
    }

    /**
     * 处理bitmap并交付listener
     */
    public final void c(int width, int height, ByteBuffer rgbaBuf) {
        // Performs the same flip and delivery as the synchronous branch of b, but on the worker
        // thread; the unflipped intermediate Bitmap is recycled once copied.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(rgbaBuf);
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap flippedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
        bmp.recycle();
        a.onRecordSuccess(flippedBitmap);
    }

}

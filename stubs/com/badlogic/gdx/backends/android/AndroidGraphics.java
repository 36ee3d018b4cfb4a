/* Stand-in for libGDX's Android backend (gdx-backend-android), whose published builds are
 * pre-AndroidX; no GL renderer is rebuilt here:
 * the graphics side of an embedded game: the view it draws into and its frame loop. */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationListener;

import javax.microedition.khronos.opengles.GL10;

public class AndroidGraphics {
    private final View view;
    private final ApplicationListener listener;
    private long frameId = 0;
    private boolean destroyed = false;

    public AndroidGraphics(Context context, ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        this.view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }

    public ApplicationListener getListener() {
        return listener;
    }

    /** Frames drawn so far; without a GL surface a frame only advances this count. */
    public long getFrameId() {
        return frameId;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Drops the textures, shaders and buffers kept for a GL context loss; none are kept here. */
    public void clearManagedCaches() {
    }

    public void onDrawFrame(GL10 gl) {
        if (destroyed) return;
        frameId++;
    }

    private void destroy() {
        destroyed = true;
    }
}

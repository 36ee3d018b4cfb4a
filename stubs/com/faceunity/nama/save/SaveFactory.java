/* Stand-in for SaveFactory of the FaceUnity beauty module (com.faceunity.nama.save), which no
 * registry serves; called by its short names: g(activity) binds the beauty settings store to the
 * broadcaster screen, m() and h() save and release it when the screen is destroyed. */
package com.faceunity.nama.save;

import android.app.Activity;

public class SaveFactory {
    private static Activity host;

    public static void g(Activity activity) {
        host = activity;
    }

    public static void m() {
    }

    public static void h() {
        host = null;
    }
}

/* Stand-in for FuSourceRoot of the FaceUnity beauty module (com.faceunity.nama), which no registry
 * serves: names the folder (files/faceunity of the app) the beauty bundles are unzipped into.
 * c(application) must run before b(). */
package com.faceunity.nama;

import android.app.Application;

import java.io.File;

public class FuSourceRoot {
    public static final FuSourceRoot a = new FuSourceRoot();

    private String root;

    public static void c(Application application) {
        a.root = new File(application.getFilesDir(), "faceunity").getAbsolutePath();
    }

    public String b() {
        if (root == null) throw new IllegalStateException("FuSourceRoot.c(application) first");
        return root;
    }
}

package com.galnotec.social;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Lays a view out as a phone screen of 720 x 1280 px and writes a PNG of it to
 * target/screens/, to look at.
 */
public final class PhoneScreen {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;

    private PhoneScreen() {
    }

    /** Measures and lays out the view at the phone's size, twice, so that bound rows are placed. */
    public static void layOut(View root) {
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, WIDTH, HEIGHT);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the view out and writes it as target/screens/{name}.png. */
    public static void show(View root, String name) throws Exception {
        layOut(root);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

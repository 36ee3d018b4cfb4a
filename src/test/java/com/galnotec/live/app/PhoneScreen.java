package com.galnotec.live.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lays a screen out at phone size (720 x 1280) and writes a PNG of it to target/screens/, for looking at it.
 * Tests that use it run with {@code @Config(qualifiers = PhoneScreen.QUALIFIERS)}, so that sizes in dp come
 * out as on a phone; the picture shows the text only where a test adds native graphics for a look (the
 * suite keeps one sandbox, see README).
 */
public final class PhoneScreen {

    /** A 720 x 1280 phone screen. */
    public static final String QUALIFIERS = "w360dp-h640dp-xhdpi";

    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;

    /** Lays the activity's window out at 720 x 1280, writes target/screens/name.png and returns its root. */
    public static View show(Activity activity, String name) throws IOException {
        return show(activity.getWindow().getDecorView(), name);
    }

    /** Measures and lays out the view at the phone's size, twice, so that bound rows are placed. */
    public static void layOut(View root) {
        layOut(root, HEIGHT);
    }

    /** Lays a window out at the phone's width and the given height: a dialog's window at its own height. */
    public static void layOut(View root, int height) {
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, WIDTH, height);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    public static View show(View root, String name) throws IOException {
        return show(root, HEIGHT, name);
    }

    /** Lays the window out at the given height and writes it at the bottom of the screen's PNG, as a bottom dialog shows. */
    public static View show(View root, int height, String name) throws IOException {
        layOut(root, height);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, HEIGHT - height);
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return root;
    }

    /** Whether the view shows inside the 720 x 1280 screen with a size of its own. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= WIDTH && at[1] + view.getHeight() <= HEIGHT;
    }

    /** A finger's tap at the centre of what shows of the view in the window (laid out at phone size). */
    public static void tap(View window, View view) {
        tap(window, HEIGHT, view);
    }

    /** A finger's tap at the centre of what shows of the view in a window of the given height. */
    public static void tap(View window, int height, View view) {
        layOut(window, height);
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(seen)) { // a window that is laid out but not attached
            org.junit.Assert.assertTrue(onScreen(view));
            int[] at = new int[2];
            view.getLocationInWindow(at);
            seen.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        }
        tap(window, seen.exactCenterX(), seen.exactCenterY());
    }

    /** A finger down and up at x, y of the window. */
    public static void tap(View window, float x, float y) {
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Shows the immersive screen at phone size (target/screens/name.png), checks that its toolbar's back arrow and
     * the content under it sit below the status bar, and taps the arrow by finger.
     */
    public static void tapToolbarBack(Activity activity, View content, String name) throws IOException {
        View window = show(activity, name);
        View back = ((com.galnotec.live.immerse2.toolbar.Xiu8ToolBar) activity.findViewById(com.cq.lib.appcompat.R.id.mXiu8ToolBar)).leftIconView;
        int[] at = new int[2];
        back.getLocationInWindow(at);
        int band = com.cq.lib.appcompat.AppExtKt.getStatusBarHeight(activity);
        org.junit.Assert.assertTrue(onScreen(back) && at[1] >= band);
        content.getLocationInWindow(at);
        org.junit.Assert.assertTrue(onScreen(content) && at[1] >= band + back.getHeight());
        tap(window, back);
    }

    private PhoneScreen() {
    }
}

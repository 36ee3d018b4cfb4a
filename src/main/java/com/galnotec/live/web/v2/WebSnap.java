/*
 * Static helpers that capture a View into a bitmap and save it, plus bitmap creation and base64
 * decoding that retry once after OutOfMemoryError. snapView first sends a synthetic touch gesture
 * to the view, then measures, lays out and draws it into a new ARGB_8888 bitmap, and passes that
 * to PickerSava.saveBitmap, reporting through SnapCallback. Allocation or decode failures yield
 * null rather than throwing, and saveBitmap treats a null bitmap as an error.
 */
package com.galnotec.live.web.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.cq.PickerSava;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class WebSnap {

    /**
     * Tries once, requests garbage collection after an OutOfMemoryError, and tries once more. A
     * second failure returns null, so callers must handle null. ARGB_8888 uses four bytes per
     * pixel, so 1080 by 5000 needs about 21.6 MB.
     */
    public static Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e1) {
                // ignore
            }
        }
        return bitmap;
    }

    public static Bitmap decodeBase64Image(String base64Image) {
        String pureBase64Encoded = base64Image;
        // For png or jpeg data URIs, everything up to and including the first comma is removed.
        // Other input is decoded as is, and Base64.decode throws IllegalArgumentException on
        // malformed data. decodeByteArray returns null for bytes it cannot decode.
        if (base64Image.startsWith("data:image/png;base64") || base64Image.startsWith("data:image/jpeg;base64")) {
            pureBase64Encoded = base64Image.substring(base64Image.indexOf(",") + 1);
        }
        byte[] decodedBytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT);

        Bitmap bitmap = null;
        try {
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            } catch (OutOfMemoryError e1) {
                // ignore
            }
        }
        return bitmap;
    }

    public static void saveBitmap(final Context context, final Bitmap bm, SnapCallback snapCallback) {
        // Short-circuit order skips the save when the context or bitmap is null and reports
        // onError. snapCallback itself must be non-null.
        boolean isSuccess = (context != null) && (bm != null) && PickerSava.saveBitmap(context, bm);
        if (isSuccess) {
            snapCallback.onSuccess();
        } else {
            snapCallback.onError();
        }
    }

    public static void simulateTouch(final View view) {
        // Touches the centre of the view. The same event object is then changed to ACTION_MOVE at
        // y Integer.MAX_VALUE, dispatched again, and recycled once both dispatches are done.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(motionEvent);
        motionEvent.setAction(MotionEvent.ACTION_MOVE);
        motionEvent.setLocation(motionEvent.getX(), Integer.MAX_VALUE);
        view.dispatchTouchEvent(motionEvent);
        motionEvent.recycle();
    }

    public static void snapView(final View v, SnapCallback snapCallback) {
        // 其一 模拟滑动
        simulateTouch(v);
        // 其二 截图
        saveBitmap(v.getContext(), drawViewToBitmap(v), snapCallback);
    }

    public static Bitmap drawViewToBitmap(final View v) {
        // UNSPECIFIED specs with size 0 let the view report its full desired size, unbounded by
        // its parent. The following layout keeps the current top and moves left to 0.
        int mWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int mHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(mWidth, mHeight);
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        int top = v.getTop();
        int left = 0;
        v.layout(left, top, left + w, top + h);
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // The bitmap matches the measured size. Zero width or height makes Bitmap.createBitmap
        // throw IllegalArgumentException, which the OutOfMemoryError-only catch does not handle.
        Bitmap bm = WebSnap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight());
        if (bm != null) {
            Canvas bigCanvas = new Canvas(bm);
            v.draw(bigCanvas);
            v.setDrawingCacheEnabled(false);
            v.destroyDrawingCache();
        }
        return bm;
    }

    /**
     * Result of saveBitmap: onSuccess when PickerSava reports the save succeeded, onError for a
     * null input or a failed save.
     */
    public interface SnapCallback {
        void onSuccess();

        void onError();
    }
}

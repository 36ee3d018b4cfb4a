package com.galnotec.live.user.editinfo.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.cq.library.logger.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Places the crop frame on a CropImageView, cuts the framed part out of the picture and saves it
 * as a JPEG. Handler message 2000 shows the activity's spinner, 2001 hides it.
 */
public class CropImage {

    public final Activity activity;
    public final CropImageView imageView;
    public final Handler handler;
    public final float aspectRatio;
    public Bitmap bitmap;

    public CropImage(Activity activity, CropImageView imageView, Handler handler, float aspectRatio) {
        this.activity = activity;
        this.imageView = imageView;
        this.handler = handler;
        this.aspectRatio = aspectRatio > 0 ? aspectRatio : 1f;
    }

    /**
     * Starts with the largest frame of the aspect ratio that fits in four fifths of the picture,
     * centred.
     */
    public void crop(Bitmap bitmap) {
        this.bitmap = bitmap;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float cropW = w * 4 / 5;
        float cropH = cropW / aspectRatio;
        if (cropH > h * 4 / 5) {
            cropH = h * 4 / 5;
            cropW = cropH * aspectRatio;
        }
        float left = (w - cropW) / 2, top = (h - cropH) / 2;
        imageView.setCropRect(new RectF(left, top, left + cropW, top + cropH), aspectRatio);
    }

    /** The framed part of the picture, or null when there is no picture or frame. */
    public Bitmap cropBitmap() {
        Rect r = imageView.getCropRect();
        if (bitmap == null || r == null || r.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache folder and returns its path; null when
     * there is no bitmap or writing fails.
     */
    public String saveToLocal(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        handler.sendEmptyMessage(2000);
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                XLog.logDebug("crop image save failed: compress returned false");
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            XLog.logDebug("crop image save failed " + e.getMessage());
            return null;
        } finally {
            handler.sendEmptyMessage(2001);
        }
    }
}

/*
 * Lets the user crop an image passed in through the intent and returns the saved crop's path to
 * the caller. onCreate calls loadImageFromIntent, which reads the Uri extra "path" and the float
 * extra "ratio". It decodes the image upright and sized to the screen, then passes it to
 * initCropper, which builds a CropImage over the layout's CropImageView. The save button crops
 * through that CropImage, saves the result and returns its path under "path"; cancel just
 * finishes. The handler, which is shared with the CropImage, shows or hides a centred progress
 * spinner in response to message codes 2000 and 2001.
 */
package com.galnotec.live.user.editinfo.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.exifinterface.media.ExifInterface;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.rensano.android.activity.R;

import java.io.IOException;
import java.io.InputStream;

@NBSInstrumented
public class CropImageActivity extends Xiu8Activity implements View.OnClickListener {
    /**
     * Width-to-height ratio passed to CropImage; it comes from the "ratio" extra and is 1.0 when
     * that extra is absent.
     */
    public float aspectRatio;
    public CropImage cropper;
    public CropImageView cropImageView;
    public ProgressBar progressBar;
    public Bitmap sourceBitmap;
    /**
     * Code 2000 shows the spinner. Code 2001 drops any pending 2000 before hiding the spinner, so
     * a delayed show cannot reappear after the hide. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    CropImageActivity.this.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2001:
                    CropImageActivity.this.handler.removeMessages(2000);
                    CropImageActivity.this.progressBar.setVisibility(View.INVISIBLE);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagecrop);
        loadImageFromIntent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        // Only drops this activity's reference to the bitmap; the bitmap is not recycled here.
        if (this.sourceBitmap != null) {
            this.sourceBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.image_cancel_btn) {
            finish();
        } else if (v.getId() == R.id.image_crop_save_btn) {
            CropImage cropper = this.cropper;
            String savePath = cropper.saveToLocal(cropper.cropBitmap());
            XLog.logDebug("crop image path is = " + savePath);
            Intent intent = new Intent();
            intent.putExtra("path", savePath);
            setResult(-1, intent);
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void loadImageFromIntent() {
        // The "path" extra must be a parcelable Uri, not a String; the result intent uses the same
        // key but puts a String in it.
        Uri imageUri = getIntent().getParcelableExtra("path");
        this.aspectRatio = getIntent().getFloatExtra("ratio", 1.0f);
        XLog.logDebug("get image path is= " + imageUri);
        this.cropImageView = findViewById(R.id.image_crop_view);
        findViewById(R.id.image_crop_save_btn).setOnClickListener(this);
        findViewById(R.id.image_cancel_btn).setOnClickListener(this);
        try {
            // A null return and a thrown exception are treated the same way: the user sees a "not
            // found" toast and the activity finishes.
            this.sourceBitmap = decodeBitmap(imageUri);
            if (this.sourceBitmap == null) {
                ToastUtils.showIgnoringTokenError("没有找到图片");
                finish();
            } else {
                initCropper(this.sourceBitmap);
            }
        } catch (Exception e) {
            ToastUtils.showIgnoringTokenError("没有找到图片");
            finish();
        }
        // Runs even on the failure paths, because finish() does not return early from this method.
        addProgressBar();
    }

    public void addProgressBar() {
        this.progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        parameter.gravity = Gravity.CENTER;
        addContentView(this.progressBar, parameter);
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns a bitmap rotated upright per EXIF and scaled to fit inside the screen, or null on
     * any failure. The stream opened here is closed before the bitmap is processed.
     */
    public Bitmap decodeBitmap(Uri imageUri) {
        try {
            // The bounds start as the full screen size and one of them is then shrunk to match the
            // image's shape.
            int maxWidth = AppExtKt.getScreenWidth(this);
            int maxHeight = AppExtKt.getScreenHeight(this);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            opts.inDensity = metrics.densityDpi;
            Bitmap oldBm;
            // This stream is used only for decoding; readExifRotation opens a second stream
            // because this one has already been consumed.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                oldBm = NBSBitmapFactoryInstrumentation.decodeStream(in, null, opts);
            }
            // These are the decoded dimensions before EXIF rotation; the aspect ratio used below
            // is taken from the rotated bitmap instead.
            int newimagewidth = opts.outWidth;
            int newimageheight = opts.outHeight;
            int orientationDegree = readExifRotation(imageUri);
            Bitmap unrotated = oldBm;
            if (orientationDegree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientationDegree);
                oldBm = Bitmap.createBitmap(oldBm, 0, 0, oldBm.getWidth(), oldBm.getHeight(), matrix, true);
            }
            // createBitmap can hand back its source unchanged, so the source is recycled only when
            // a new bitmap was produced.
            if (unrotated != oldBm) {
                unrotated.recycle();
            }
            // fit the image into the screen while keeping its aspect ratio
            float imagerate = (oldBm.getWidth() * 1.0f) / oldBm.getHeight();
            float highrate = (maxWidth * 1.0f) / maxHeight;
            // For example, on a 1080x1920 screen (rate 0.5625), a 4000x3000 image (rate 1.333)
            // keeps width 1080 and gets height 1080/1.333 = 810. A 1000x4000 image (rate 0.25)
            // keeps height 1920 and gets width 480. Images smaller than the screen are enlarged
            // the same way.
            if (imagerate < highrate) {
                maxWidth = (int) (maxHeight * imagerate);
            } else {
                maxHeight = (int) (maxWidth / imagerate);
            }
            Bitmap unscaled = oldBm;
            Bitmap scaled = Bitmap.createScaledBitmap(oldBm, maxWidth, maxHeight, true);
            // createScaledBitmap returns the same bitmap when the size already matches, so the
            // bitmap being returned is never recycled.
            if (unscaled != scaled) {
                unscaled.recycle();
            }
            return scaled;
        } catch (Exception e) {
            XLog.logInfo("user head image inSampleSize error ");
            return null;
        }
    }

    /**
     * Turns the EXIF orientation tag into clockwise degrees. Mirrored and transposed orientations,
     * a missing tag and read errors all give 0, so those images are not rotated.
     */
    public final int readExifRotation(Uri sourceImageFileName) {
        try (InputStream in = getContentResolver().openInputStream(sourceImageFileName)) {
            ExifInterface exif = new ExifInterface(in);
            int orientationDegree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientationDegree) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientationDegree = 270;
                    break;
                default:
                    orientationDegree = 0;
                    break;
            }
            return orientationDegree;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Clears the view, sets the bitmap on it and resets the view's base for the bitmap before a
     * CropImage is made over that view. The new CropImage shares this activity's handler and
     * aspect ratio, and the crop is then started on the same bitmap.
     */
    public final void initCropper(Bitmap sourceBitmap) {
        this.cropImageView.clear();
        this.cropImageView.setImageBitmap(sourceBitmap);
        this.cropImageView.setImageBitmapResetBase(sourceBitmap, true);
        this.cropper = new CropImage(this, this.cropImageView, this.handler, this.aspectRatio);
        this.cropper.crop(sourceBitmap);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The touch event goes to an instrumentation hook first, and then default dispatch runs
        // with its result unchanged.
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key code, then leaves handling, including back presses, to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override from here down places the superclass call between begin and end
        // instrumentation hooks and adds no behaviour of its own.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}

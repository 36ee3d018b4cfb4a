/*
 * Runs an image pick-or-capture-then-crop flow through startActivityForResult. startPick opens the
 * gallery and startCapture opens the camera. The host activity must forward its results to
 * onActivityResult, which sends the image to CropImageActivity and, when cropping returns, passes
 * the cropped path to the activity if it implements Callback. The camera's target Uri is held in
 * the static pendingUri between the capture launch and its result.
 */
package com.galnotec.social.room.fossa.live;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cq.library.logger.XLog;
import com.galnotec.live.constants.AppFile;
import com.galnotec.live.user.editinfo.crop.CropImageActivity;

import java.io.File;

public class PicSelectHelper {

    public interface Callback {

        void onImageCropped(String path);
    }

    /**
     * Because this is static it outlives the activity instance. Each startCapture overwrites it,
     * and the capture result reads whichever Uri was set last.
     */
    public static Uri pendingUri;

    public static void startPick(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Any exception from the launch, such as no app handling the pick, is logged and the
            // flow stops.
            activity.startActivityForResult(intent, 5);
        } catch (Exception e) {
            XLog.d("PicSelectHelper", "ActivityNotFoundException");
        }
    }

    public static void startCapture(Activity activity) {
        try {
            File dir = AppFile.getImagesDir(activity);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is the current time in milliseconds, for example 1700000000000.png.
            File imageFile = new File(dir, System.currentTimeMillis() + ".png");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile);
            } else {
                uri = Uri.fromFile(imageFile);
            }

            // This is set before launching because case 6 ignores the result Intent and crops this
            // Uri.
            pendingUri = uri;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent.putExtra("orientation", 0);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, 6);
        } catch (ActivityNotFoundException e) {
            XLog.d("PicSelectHelper", "ActivityNotFoundException");
        }
    }

    // Request codes: 5 = picked from gallery, 6 = taken by camera, 7 = cropped
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result at any of the three steps ends the flow silently.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 5:
                // A gallery result without data or without a Uri ends the flow here.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, CropImageActivity.class);
                    // The Uri goes in as a Parcelable extra under "path", the same key the camera
                    // branch uses, so CropImageActivity reads a single key.
                    intent.putExtra("path", uri);
                    activity.startActivityForResult(intent, 7);
                }
                break;
            case 6:
                Intent intent = new Intent(activity, CropImageActivity.class);
                intent.putExtra("path", pendingUri);
                activity.startActivityForResult(intent, 7);
                break;
            // Cropping returns a String path under "path". If the activity does not implement
            // Callback, the path is only logged.
            case 7:
                if (data != null) {
                    String path = data.getStringExtra("path");
                    XLog.e("crop image is = " + path);
                    if (activity instanceof Callback) {
                        ((Callback) activity).onImageCropped(path);
                    }
                }
            // Case 7 falls through into this empty default, which does nothing.
            default:
        }
    }
}

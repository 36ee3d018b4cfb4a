/*
 * Provides static entry points for a media picker and an image preview screen. The host app sets
 * one static Provider through setProvider. That provider handles camera permission requests,
 * messages, media previews and event reports, and each forwarding method does nothing while it is
 * null. Each of the two builders wraps an Intent aimed at its Activity and collects options as
 * extras through chained setters. It then launches that Intent from start, so setters only take
 * effect if they run before start.
 */
package com.rensano.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.rensano.picker.ann.AnnMsg;
import com.rensano.picker.preview.sdk.ImagePreviewActivity;
import com.rensano.picker.sdk.PhotoPickerActivity;
import com.rensano.picker.sdk.loader.LocalMedia;
import com.rensano.picker.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PickerSdk {

    /**
     * One provider is shared by all callers and is read at call time. Calls made before
     * setProvider are dropped, and a later setProvider replaces the earlier one.
     */
    public static Provider provider;

    public static void setProvider(Provider provider) {
        PickerSdk.provider = provider;
    }

    public static PickerBuilder pickerBuilder(Context context) {
        return new PickerBuilder(context);
    }

    public static ImagePreviewBuilder imagePreviewBuilder(Context context) {
        return new ImagePreviewBuilder(context);
    }

    public static void previewMedia(Activity activity, LocalMedia media) {
        if (provider != null) {
            provider.previewMedia(activity, media);
        }
    }

    /**
     * onGranted runs only if the provider calls it (once the camera permission is granted); with no provider it never runs.
     */
    public static void requestCameraPermission(Activity activity, Runnable onGranted) {
        if (provider != null) {
            provider.requestCameraPermission(activity, onGranted);
        }
    }

    public static void showMessage(String message) {
        if (provider != null) {
            provider.showMessage(message);
        }
    }

    /**
     * Same as reportEvent with no arguments, so the provider receives null as its argument map.
     */
    public static void reportCode(String reportToken) {
        reportEvent(reportToken, null);
    }

    /**
     * AnnMsg extends JSONObject, so argMap goes to the provider unchanged. The page token slot
     * always gets the fixed value 44000.
     */
    public static void reportEvent(String clickToken, AnnMsg argMap) {
        if (provider != null) {
            provider.reportEvent("44000", clickToken, argMap);
        }
    }

    public interface Provider {

        void requestCameraPermission(Activity activity, Runnable onGranted);

        void showMessage(String message);

        void previewMedia(Activity activity, LocalMedia media);

        void reportEvent(String pageToken, String clickToken, JSONObject argMap);
    }

    public static class PickerBuilder {
        public final Context context;
        public final Intent intent;

        /**
         * This field is public and mutable, and start and startForResult read it when launching.
         * The current screen's side always uses the no-op animation.
         */
        public int enterAnim = R.anim.photopicker_anim_up_in;

        public PickerBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, PhotoPickerActivity.class);
        }

        public PickerBuilder setCameraShow(boolean cameraShow) {
            intent.putExtra("camera_show", cameraShow);
            return this;
        }

        /**
         * Both select setters write the same select_type key, so the last call wins:
         * setSelectImage followed by setSelectVideo leaves 2.
         */
        public PickerBuilder setSelectImage() {
            intent.putExtra("select_type", 1);
            return this;
        }

        public PickerBuilder setSelectVideo() {
            intent.putExtra("select_type", 2);
            return this;
        }

        public PickerBuilder setMaxSelectCount(int maxSelectCount) {
            intent.putExtra("max_select_count", maxSelectCount);
            return this;
        }

        /**
         * Stores the limit and its error text as a pair; calling again overwrites both.
         */
        public PickerBuilder setImageMaxSize(long imageMaxSize, String errorMsg) {
            intent.putExtra("image_max_size", imageMaxSize);
            intent.putExtra("image_max_size_error", errorMsg);
            return this;
        }

        public PickerBuilder setVideoMaxSize(long videoMaxSize, String errorMsg) {
            intent.putExtra("video_max_size", videoMaxSize);
            intent.putExtra("video_max_size_error", errorMsg);
            return this;
        }

        /**
         * Launches only when Utils.getActivity resolves the context to an Activity; otherwise
         * nothing happens and no error is raised. The result comes back to that Activity's
         * onActivityResult with request code 5525.
         */
        public void start() {
            Activity activity = Utils.getActivity(context);
            if (activity != null) {
                activity.startActivityForResult(intent, 5525);
                activity.overridePendingTransition(enterAnim, R.anim.photopicker_anim_no);
            }
        }

        /**
         * The result goes to the fragment's onActivityResult under request code 5525. A fragment
         * without an Activity makes this return without launching.
         */
        public void startForResult(Fragment fragment) {
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            fragment.startActivityForResult(intent, 5525);
            activity.overridePendingTransition(enterAnim, R.anim.photopicker_anim_no);
        }
    }

    public static class ImagePreviewBuilder {
        public final Context context;
        public final Intent intent;

        public int enterAnim = R.anim.photopicker_anim_scale_in;

        public ImagePreviewBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, ImagePreviewActivity.class);
        }

        public ImagePreviewBuilder setImages(List<String> images) {
            // Copied into a new ArrayList because the extra requires that type, so later edits to
            // the caller's list do not reach the preview. A null list throws here.
            intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(images));
            return this;
        }

        public ImagePreviewBuilder setUrlParams(String urlParams) {
            intent.putExtra(ImagePreviewActivity.EXTRA_URL_PARAMS, urlParams);
            return this;
        }

        public ImagePreviewBuilder setCurrentIndex(int currentIndex) {
            intent.putExtra(ImagePreviewActivity.EXTRA_CURRENT_INDEX, currentIndex);
            return this;
        }

        public ImagePreviewBuilder setGuideShow(boolean guideShow) {
            intent.putExtra(ImagePreviewActivity.EXTRA_GUIDE_SHOW, guideShow);
            return this;
        }

        /**
         * Starts from the Activity behind the context, with its transition; any other context
         * starts it as a new task.
         */
        public void start() {
            Activity activity = Utils.getActivity(context);
            if (activity != null) {
                activity.startActivity(intent);
                activity.overridePendingTransition(enterAnim, R.anim.photopicker_anim_no);
            } else {
                // Starting an Activity from a non-Activity context needs this flag, or
                // startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}

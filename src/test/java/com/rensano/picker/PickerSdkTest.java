/*
 * Installs the application's PickerSdkProvider and checks what the picker asks of its host.
 * Refusals raised by Datas show up as toasts, and previewing a video starts VideoPlayerActivity
 * with the media's path. A camera request runs its callback once the permission is granted. Toasts
 * and the permission callback arrive through the main looper, so it is idled before each check.
 */
package com.rensano.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.WboApplication;
import com.rensano.mediainfo.video.VideoPlayerActivity;
import com.rensano.picker.sdk.Datas;
import com.rensano.picker.sdk.loader.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The picker's host bridge as the app supplies it: refusals as toasts, video preview, camera permission before capture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PickerSdkTest {

    /**
     * Fixed media whose path is /sdcard/a; only the type and byte size vary between calls.
     */
    private static LocalMedia media(String mime, long size) {
        return new LocalMedia(1, "/sdcard/a", "content://media/1", mime, 10, 10, 0, size, "a");
    }

    /**
     * Reads the text of the latest toast's view, so an idle must come first for a posted toast to
     * exist.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void theAppsProviderToastsRefusalsPreviewsVideoAndAsksForTheCamera() {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        PickerSdk.setProvider(new WboApplication.PickerSdkProvider());
        // The 100 and the message after it form the image cap that the first check runs into.
        Datas datas = new Datas(new Datas.Limit(2, 100, "图片不能超过100B", 1000, "视频过大"));

        // True pairs with a refusal here: the 200-byte image is over the 100-byte cap, and the
        // toast carries the message passed to Limit.
        assertTrue(datas.canSelect(media("image/jpeg", 200)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片不能超过100B", toast());
        // A 50-byte image is under the cap and gets false.
        assertFalse(datas.canSelect(media("image/jpeg", 50)));
        datas.select(media("image/jpeg", 50), 0);
        // With an image already selected, a video is refused with the message about not mixing
        // videos and images.
        assertTrue(datas.canSelect(media("video/mp4", 50)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频与图片不能同时选择", toast());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The host bridge turns a video preview into a start of VideoPlayerActivity carrying the
        // media's path.
        PickerSdk.previewMedia(activity, media("video/mp4", 50));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/a", preview.getStringExtra("VIDEO_PATH"));

        boolean[] ran = {false};
        // With the permission already granted, the request runs the callback once the looper
        // idles, without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PickerSdk.requestCameraPermission(activity, () -> ran[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}

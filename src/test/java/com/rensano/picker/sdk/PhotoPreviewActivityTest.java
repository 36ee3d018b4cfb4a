/*
 * Walks the picker and its preview together. The picker is opened through PickerSdk over the
 * shared media provider and one item is opened in PhotoPreviewActivity. Results are fed back by
 * calling the picker's onActivityResult by hand. The photo test checks that the preview's check
 * updates the picker's done button and survives a double toggle. Once the picker receives the
 * preview's OK, the photo comes back as a copied file. The video test switches the provider's type
 * to video and checks that the play button reaches the host provider.
 */
package com.rensano.picker.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.app.PhoneScreen;
import com.rensano.picker.PickerSdk;
import com.rensano.picker.R;
import com.rensano.picker.sdk.loader.LocalMedia;
import com.rensano.picker.sdk.loader.LocalMediaLoader;
import com.rensano.picker.sdk.loader.LocalMediaLoaderTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Preview from the picker: check a photo by finger on its check (选择 / 已选), finish, and the picker returns it to its
 * caller; a video's page shows its play button, which hands the video to the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPreviewActivityTest {

    /**
     * Polls up to 300 × 20 ms (6 s), idling the main looper between sleeps so background work can
     * post its results; on timeout it returns quietly and the caller's assertions fail instead.
     */
    private static void waitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The picker for one image or video, opened through PickerSdk, its one row listed; the host keeps the media it is asked to play. */
    private static PhotoPickerActivity openPicker(List<LocalMedia> played, boolean video) throws InterruptedException {
        // Grants the camera at once and keeps each media the picker asks the host to preview or
        // play.
        PickerSdk.setProvider(new PickerSdk.Provider() {
            public void requestCameraPermission(Activity activity, Runnable onGranted) { onGranted.run(); }
            public void showMessage(String message) { }
            public void previewMedia(Activity activity, LocalMedia media) { played.add(media); }
            public void reportEvent(String pageToken, String clickToken, JSONObject argMap) { }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PickerSdk.PickerBuilder builder = PickerSdk.pickerBuilder(host);
        (video ? builder.setSelectVideo() : builder.setSelectImage()).setMaxSelectCount(1).start();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rv = picker.findViewById(R.id.mRv);
        waitMain(() -> rv.getAdapter().getItemCount() == 1);
        return picker;
    }

    @Test
    public void checkedPhotoIsReturnedByThePicker() throws Exception {
        File file = File.createTempFile("pick", ".png");
        LocalMediaLoaderTest.MediaStoreProvider.realPath = file.getAbsolutePath();
        Robolectric.buildContentProvider(LocalMediaLoaderTest.MediaStoreProvider.class).create("media");
        PhotoPickerActivity picker = openPicker(new ArrayList<>(), false);

        // Clicking the first row opens the preview for a result with request code 5224.
        picker.onItemClicked(0);
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(5224, open.requestCode);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, open.intent).setup().get();
        ImageView check = preview.findViewById(R.id.mCheckIv);
        assertTrue(check.getDrawable().getCurrent() instanceof BitmapDrawable); // 选择
        PhoneScreen.tap(preview.getWindow().getDecorView(), check);
        assertTrue(check.isSelected());
        assertTrue(check.getDrawable().getCurrent() instanceof BitmapDrawable); // 已选
        // The picker's done button counts 1 of 1, so checking in the preview updates the selection
        // the picker shows.
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.mSureBtn)).getText().toString());
        // Two more clicks uncheck and then recheck, leaving the photo selected.
        preview.findViewById(R.id.mCheckIv).performClick();
        preview.findViewById(R.id.mCheckIv).performClick();
        preview.findViewById(R.id.mDoneTv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // Row id 3 is a.png's row, so its URI under the loader's query URI is given three bytes to
        // copy.
        Uri stored = LocalMediaLoader.MediaQuery.uri.buildUpon().appendPath("3").build();
        shadowOf(picker.getContentResolver()).registerInputStream(stored, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The preview's OK is fed back to the picker, which then ends with its result; the wait
        // polls until it is finishing.
        picker.onActivityResult(5224, Activity.RESULT_OK, null);
        waitMain(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<LocalMedia> medias = result.getParcelableArrayListExtra("medias");
        assertEquals(1, medias.size());
        // The returned media's uri is a local file of three bytes, the content registered above.
        assertEquals(3, new File(medias.get(0).uri).length());
    }

    @Test
    public void aVideosPageShowsItsPlayButtonWhichHandsTheVideoToTheHost() throws Exception {
        File file = File.createTempFile("pick", ".mp4");
        LocalMediaLoaderTest.MediaStoreProvider.realPath = file.getAbsolutePath();
        // The type is a static field shared with other tests, so the finally block puts it back.
        LocalMediaLoaderTest.MediaStoreProvider.mimeType = "video/mp4";
        try {
            Robolectric.buildContentProvider(LocalMediaLoaderTest.MediaStoreProvider.class).create("media");
            List<LocalMedia> played = new ArrayList<>();
            PhotoPickerActivity picker = openPicker(played, true);
            RecyclerView rv = picker.findViewById(R.id.mRv);
            // Tapping the row at its on-screen position, rather than calling the click handler,
            // opens the video's preview.
            PhoneScreen.tap(picker.getWindow().getDecorView(), rv.getChildAt(0));
            PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                    shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();

            View window = preview.getWindow().getDecorView();
            // Laying out first gives the play button real bounds to check and tap.
            PhoneScreen.layOut(window);
            View play = preview.findViewById(R.id.mVideoPlayIv);
            assertTrue(PhoneScreen.onScreen(play));
            PhoneScreen.tap(window, play);
            // The tap hands exactly one media, a video, to the host's previewMedia.
            assertEquals(1, played.size());
            assertTrue(played.get(0).isVideo());
        } finally {
            LocalMediaLoaderTest.MediaStoreProvider.mimeType = "image/png";
        }
    }
}

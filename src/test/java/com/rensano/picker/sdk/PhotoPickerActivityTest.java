/*
 * Exercises PhotoPickerActivity and its presenter in four cases. The first opens the picker
 * through PickerSdk's builder with a test host provider, and the second copies picked content URIs
 * into separate files. The third gets an empty grid when the media query throws, and the fourth
 * has a camera photo arrive when the selection is already full. Media rows come from
 * LocalMediaLoaderTest's provider, registered under the "media" authority. Loading runs off the
 * main thread, so tests poll or wait before idling the main looper to see results.
 */
package com.rensano.picker.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.rensano.picker.PickerSdk;
import com.rensano.picker.R;
import com.rensano.picker.sdk.loader.LocalMedia;
import com.rensano.picker.sdk.loader.LocalMediaLoaderTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The picker opened through PickerSdk: a camera tile plus the device's images, and host reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerActivityTest {

    @Test
    public void opensFromTheBuilderAndListsDeviceImages() throws Exception {
        File file = File.createTempFile("pick", ".png");
        // Of the provider's rows, only the one whose path is this existing file passes the
        // loader's filters, so the grid gets one image.
        LocalMediaLoaderTest.MediaStoreProvider.realPath = file.getAbsolutePath();
        Robolectric.buildContentProvider(LocalMediaLoaderTest.MediaStoreProvider.class).create("media");
        List<String> reports = new ArrayList<>();
        // The host provider grants the camera at once and records each report as page token slash
        // click token.
        PickerSdk.setProvider(new PickerSdk.Provider() {
            public void requestCameraPermission(Activity activity, Runnable onGranted) { onGranted.run(); }
            public void showMessage(String message) { }
            public void previewMedia(Activity activity, LocalMedia media) { }
            public void reportEvent(String pageToken, String clickToken, JSONObject argMap) { reports.add(pageToken + "/" + clickToken); }
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The camera tile is on and the limit is 2; the picker is started for a result.
        PickerSdk.pickerBuilder(host).setSelectImage().setCameraShow(true).setMaxSelectCount(2).start();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), intent.getComponent().getClassName());

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        RecyclerView rv = picker.findViewById(R.id.mRv);
        // The query runs in the background, so this polls up to 300 × 20 ms (6 s), idling the main
        // looper so posted results reach the adapter.
        for (int i = 0; i < 300 && rv.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two items: the camera tile plus the one listed image.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(2, picker.maxSelectCount);
        // Opening sends a report with page token 44000 and click token 44041.
        assertTrue(reports.contains("44000/44041"));
    }

    @Test
    public void eachPickedContentItemGetsItsOwnCopy() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class).putExtra("select_type", 1);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        ShadowContentResolver resolver = shadowOf(picker.getContentResolver());
        List<LocalMedia> picks = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each URI gets distinct content; "photo i" is seven bytes, which matches the size
            // passed to LocalMedia.
            resolver.registerInputStream(Uri.parse("content://media/" + i), new ByteArrayInputStream(("photo " + i).getBytes()));
            picks.add(new LocalMedia(i, "/sdcard/" + i + ".jpg", "content://media/" + i, "image/jpeg", 10, 10, 0, 7, i + ".jpg"));
        }
        List<LocalMedia> copies = new ArrayList<>();
        picker.presenter.copyRemoteMedia(picks, copies, () -> { });
        for (int i = 0; i < 5; i++) {
            // Every copy holds its own source's text, so no two picks were written to the same
            // file.
            assertEquals("photo " + i, new String(Files.readAllBytes(new File(copies.get(i).uri).toPath())));
        }
    }

    /** A media store that refuses the query, as it does without the storage permission. */
    public static class DeniedMediaStore extends LocalMediaLoaderTest.MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            // The refusal is in the Bundle overload, the one that receives the loader's paging
            // arguments.
            throw new SecurityException("Permission Denial: reading media");
        }
    }

    @Test
    public void aFailedMediaQueryLeavesTheGridEmpty() throws Exception {
        Robolectric.buildContentProvider(DeniedMediaStore.class).create("media");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class).putExtra("select_type", 2);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        PhotoPickerPresenter.executor.submit(() -> { }).get(); // the query has ended
        shadowOf(Looper.getMainLooper()).idle();
        // The thrown SecurityException ends in an empty grid, and the activity still finishes
        // setting up.
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.mRv)).getAdapter().getItemCount());
    }

    @Test
    public void aCameraPhotoTakenAtTheLimitIsListedButNotSelected() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("select_type", 2).putExtra("max_select_count", 1);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        Datas datas = Datas.getDatas(picker);
        LocalMedia picked = new LocalMedia(1, "/sdcard/1.jpg", "/sdcard/1.jpg", "image/jpeg", 10, 10, 0, 7, "1.jpg");
        picked.selected = true;
        // One media already selected fills the limit of 1 set by max_select_count.
        datas.select(picked, -1);

        picker.cameraFile = File.createTempFile("camera", ".jpeg");
        // Request code 5223 with RESULT_OK hands the picker the file already set as cameraFile.
        picker.onActivityResult(5223, Activity.RESULT_OK, null);

        // The new photo goes to the head of the list, yet the selection still holds only the
        // earlier pick.
        assertEquals(picker.cameraFile.getAbsolutePath(), datas.getAllMedias().get(0).path);
        assertEquals(List.of(picked), datas.getSelectedMedias());
    }
}

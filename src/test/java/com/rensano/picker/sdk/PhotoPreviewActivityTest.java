package com.rensano.picker.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Preview from the picker: check a photo, finish, and the picker returns it to its caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPreviewActivityTest {

    private static void waitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void checkedPhotoIsReturnedByThePicker() throws Exception {
        File file = File.createTempFile("pick", ".png");
        LocalMediaLoaderTest.MediaStoreProvider.realPath = file.getAbsolutePath();
        Robolectric.buildContentProvider(LocalMediaLoaderTest.MediaStoreProvider.class).create("media");
        List<String> messages = new ArrayList<>();
        PickerSdk.setProvider(new PickerSdk.Provider() {
            public void showLoginThen(Activity activity, Runnable onLoginSuccess) { onLoginSuccess.run(); }
            public void showMessage(String message) { messages.add(message); }
            public void previewMedia(Activity activity, LocalMedia media) { }
            public void reportEvent(String pageToken, String clickToken, JSONObject argMap) { }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PickerSdk.pickerBuilder(host).setSelectImage().setMaxSelectCount(1).start();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rv = picker.findViewById(R.id.mRv);
        waitMain(() -> rv.getAdapter().getItemCount() == 1);

        picker.onItemClicked(0);
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(5224, open.requestCode);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, open.intent).setup().get();
        preview.findViewById(R.id.mCheckIv).performClick();
        assertTrue(preview.findViewById(R.id.mCheckIv).isSelected());
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.mSureBtn)).getText().toString());
        preview.findViewById(R.id.mCheckIv).performClick();
        preview.findViewById(R.id.mCheckIv).performClick();
        preview.findViewById(R.id.mDoneTv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        Uri stored = LocalMediaLoader.MediaQuery.uri.buildUpon().appendPath("3").build();
        shadowOf(picker.getContentResolver()).registerInputStream(stored, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        picker.onActivityResult(5224, Activity.RESULT_OK, null);
        waitMain(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<LocalMedia> medias = result.getParcelableArrayListExtra("medias");
        assertEquals(1, medias.size());
        assertEquals(3, new File(medias.get(0).uri).length());
    }
}

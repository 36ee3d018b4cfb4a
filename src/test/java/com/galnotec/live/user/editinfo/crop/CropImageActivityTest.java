/*
 * Launches the crop screen with a generated picture and checks both ways it can end. Pressing save
 * finishes with RESULT_OK and a path to a non-empty image whose sides follow the requested ratio.
 * A path to a missing file makes the screen finish at once with RESULT_CANCELED. The picture goes
 * in as a Uri under the extra "path" and the ratio as a float under "ratio"; the result comes back
 * as a String under "path".
 */
package com.galnotec.live.user.editinfo.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Crop avatar: the picked picture is fitted, framed at the asked ratio and saved as a file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class CropImageActivityTest {

    /**
     * Writes a blank width-by-height PNG into the app's cache directory and returns its file Uri;
     * every call overwrites the same picked.png.
     */
    private static Uri picture(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void savesTheFramedPartAndReturnsItsPath() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("path", picture(400, 300))
                .putExtra("ratio", 1f);
        // setup runs the activity through create, start and resume, so the cropper must exist once
        // it returns.
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        assertNotNull(activity.cropper);

        android.view.View save = activity.findViewById(R.id.image_crop_save_btn);
        // The save button must lie within a phone's screen before it is tapped, so a click on a
        // button the user could not reach cannot pass.
        assertTrue("保存 is on a phone's screen", PhoneScreen.onScreen(save));
        save.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("path");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills outWidth and outHeight without keeping the
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertTrue(new File(path).length() > 0);
        // ratio 1: a square frame
        assertEquals(size.outWidth, size.outHeight);
        // A positive width shows the file really decoded as an image, ruling out equal sides from
        // a decode that failed.
        assertTrue(size.outWidth > 0);
    }

    @Test
    public void aMissingPictureClosesTheScreenWithoutAResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("path", Uri.fromFile(new File("/no/such/picture.png")));
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        // No result was set, so the activity keeps the default code RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

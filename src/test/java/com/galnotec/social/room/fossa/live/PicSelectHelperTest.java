/*
 * Runs the whole pick-and-crop round trip on a live ReportActivity without a real gallery. A 300
 * by 200 PNG is written to the cache directory and returned as the gallery result. The crop
 * activity that the report then starts is built from its request intent and saved. Its result code
 * and intent are then fed back to the report. The report must end with the cropped file attached
 * and its delete control showing.
 */
package com.galnotec.social.room.fossa.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.reprot.view.ReportActivity;
import com.galnotec.live.user.editinfo.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Image pick and crop: on the report screen a picture picked from the gallery goes through the crop screen and comes back as the attached image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PicSelectHelperTest {

    @Test
    public void aPickedPictureIsCroppedAndAttached() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("pick-" + System.nanoTime());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both the userId and roomId extras are set to 5.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("userId", 5L).putExtra("roomId", 5L);
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, start).setup();
        ReportActivity report = controller.get();
        ShadowActivity shadow = shadowOf(report);

        PicSelectHelper.startPick(report);
        // startPick launches for a result, so the request appears on the shadow's
        // started-for-result queue with ACTION_PICK.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Hands the file Uri back as the pick result; this is what makes the report start the crop
        // screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(com.rensano.android.activity.R.id.image_crop_save_btn).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        // Forwards the cropper's own result code and intent to the report, keyed by the crop
        // request's intent.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);

        // The report keeps the path the crop screen returned in its path extra, and the file at
        // that path is non-empty.
        assertEquals(cropped.getStringExtra("path"), report.imageFile.getPath());
        assertTrue(report.imageFile.length() > 0);
        assertEquals(View.VISIBLE, report.deleteView.getVisibility());
        // Takes the report through pause, stop and destroy so its lifecycle ends inside the test.
        controller.pause().stop().destroy();
    }
}

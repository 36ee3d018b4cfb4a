/*
 * Drives the car preview from FApp.showCarPreviewByLevel against a logged-in backend. On that
 * backend car 8120 has an effect registered and its zip served. The test checks that the dialog's
 * SVGA player ends up with a parsed drawable, and that a call with an id the backend does not know
 * makes the dialog close itself. Both cases poll through RoomScreens.waitFor, because fetching,
 * unzipping and parsing finish after the call returns.
 */
package com.galnotec.live.room.giftflash.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq2.app.FApp;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The mount preview: a level-3 car's effect package is fetched and played full screen; an unknown car closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FlashPreviewDialogTest {

    /**
     * Builds an in-memory zip laid out the way the app unpacks it: a folder named after the id
     * holding svga.conf, whose animation field names the id.svga entry beside it, with an empty
     * voice. The svga body is three bytes, and the assertions only look at whether an SVGADrawable
     * gets set.
     */
    private static byte[] effectPackage(long id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(id + "/svga.conf"));
            zip.write(("{\"animation\":\"" + id + ".svga\",\"voice\":\"\"}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(id + "/" + id + ".svga"));
            zip.write(new byte[]{1, 2, 3});
        }
        return bytes.toByteArray();
    }

    @Test
    public void aCarsEffectPlaysAndAnUnknownCarCloses() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("carpreview");
        GameBusinessApis apis = GameBusinessApis.register(server);
        apis.putCarEffect(8120, "carfx1");
        // The path follows the gift package layout svga/id/m/id.zip, so the car effect is fetched
        // from the same place a gift package would be.
        server.putFile("/img/system/animation/svga/8120/m/8120.zip", effectPackage(8120));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Level 3 with a known car: the preview is the latest dialog shown, and its mSvgaIv player
        // is polled until the parsed drawable is set.
        FApp.INSTANCE.showCarPreviewByLevel(host, 8120, 3);
        Dialog preview = ShadowDialog.getLatestDialog();
        SVGAImageView player = preview.findViewById(R.id.mSvgaIv);
        RoomScreens.waitFor(() -> player.getDrawable() instanceof SVGADrawable);
        assertTrue(player.getDrawable() instanceof SVGADrawable);
        preview.dismiss();

        // No effect is registered for 8121, so this dialog is expected to dismiss itself rather
        // than play.
        FApp.INSTANCE.showCarPreviewByLevel(host, 8121, 3);
        Dialog unknown = ShadowDialog.getLatestDialog();
        RoomScreens.waitFor(() -> !unknown.isShowing());
        assertFalse(unknown.isShowing());
    }
}

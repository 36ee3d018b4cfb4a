/*
 * Serves a gift effect zip for id 4711 from the shared backend and opens a new watched room. It
 * then pushes a GiftFlash message into the room and waits until GiftFlashView holds an
 * SVGAImageView child with a parsed SVGADrawable. The room socket is closed in finally, so a
 * failed wait does not leave it open.
 */
package com.galnotec.live.room.giftflash.view;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A big gift (GiftFlash) in the room's float layer: its effect package is fetched and its SVGA played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftFlashViewTest {

    /**
     * Same zip layout as the car preview test: an id folder, an svga.conf naming id.svga, and a
     * three-byte svga body.
     */
    private static byte[] effectPackage(long giftId) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(giftId + "/svga.conf"));
            zip.write(("{\"animation\":\"" + giftId + ".svga\",\"voice\":\"\"}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(giftId + "/" + giftId + ".svga"));
            zip.write(new byte[]{1, 2, 3});
        }
        return bytes.toByteArray();
    }

    /**
     * Scans direct children only and returns the first SVGAImageView, or null while the flash view
     * has not added one. The wait below checks for null first for this reason.
     */
    private static SVGAImageView player(ViewGroup flash) {
        for (int i = 0; i < flash.getChildCount(); i++) {
            View child = flash.getChildAt(i);
            if (child instanceof SVGAImageView) return (SVGAImageView) child;
        }
        return null;
    }

    @Test
    public void aBigGiftsPackageIsFetchedAndPlayed() throws Exception {
        // Served before the room opens, at the path GiftDownloadItem builds for a gift id.
        BackendServer.shared().putFile("/img/system/animation/svga/4711/m/4711.zip", effectPackage(4711));
        RoomWatchActivity room = RoomScreens.watchNewRoom("giftflash");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mGiftFlashView) != null);
            GiftFlashView flash = room.findViewById(R.id.mGiftFlashView);
            // The version names the cache folder the package is stored under, and number 1 asks
            // for a single gift.
            room.sendMessage("GiftFlash", "{\"giftId\":4711,\"version\":\"flashtest\",\"number\":1}");
            RoomScreens.waitFor(() -> player(flash) != null && player(flash).getDrawable() instanceof SVGADrawable);
            assertTrue(player(flash).getDrawable() instanceof SVGADrawable);
        } finally {
            room.presenter.closeSocket();
        }
    }
}

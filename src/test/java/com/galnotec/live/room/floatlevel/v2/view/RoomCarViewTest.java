/*
 * Builds a small effect package in memory and serves it at the car's animation path. A Car message
 * for that car id must then make RoomCarView hold an SVGA player whose drawable is an
 * SVGADrawable. The package has a folder named after the car id, holding a svga.conf JSON that
 * names the animation file, and the animation entry itself.
 */
package com.galnotec.live.room.floatlevel.v2.view;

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

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A mount entry (Car) in the room's float layer: the car's effect package is fetched and its SVGA played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomCarViewTest {

    /**
     * Returns the first direct child that is an SVGAImageView, or null if there is none; it
     * searches only one level deep.
     */
    private static SVGAImageView player(ViewGroup flash) {
        for (int i = 0; i < flash.getChildCount(); i++) {
            View child = flash.getChildAt(i);
            if (child instanceof SVGAImageView) return (SVGAImageView) child;
        }
        return null;
    }

    @Test
    public void aMountEntryPlaysTheCarsEffect() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip before the bytes are read, and closing writes the
        // archive's directory; reading earlier would give an incomplete archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The folder name 8123 matches the car id in the Car message and in the served path.
            zip.putNextEntry(new ZipEntry("8123/svga.conf"));
            zip.write("{\"animation\":\"8123.svga\",\"voice\":\"\"}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("8123/8123.svga"));
            zip.write(new byte[]{1, 2, 3});
        }
        // The served path contains the car id 8123 twice, once as a folder and once as the zip
        // name.
        BackendServer.shared().putFile("/img/system/animation/svga/8123/m/8123.zip", bytes.toByteArray());
        RoomWatchActivity room = RoomScreens.watchNewRoom("carentry");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mCarView) != null);
            RoomCarView car = room.findViewById(R.id.mCarView);
            // carId 8123 matches the served package, so this message is the one whose effect the
            // test expects to play.
            room.sendMessage("Car", "{\"carId\":8123,\"version\":\"cartest\"}");
            // The wait needs both a player child and a loaded drawable, because the player can
            // exist before its animation is set.
            RoomScreens.waitFor(() -> player(car) != null && player(car).getDrawable() instanceof SVGADrawable);
            assertTrue(player(car).getDrawable() instanceof SVGADrawable);
        } finally {
            room.presenter.closeSocket();
        }
    }
}

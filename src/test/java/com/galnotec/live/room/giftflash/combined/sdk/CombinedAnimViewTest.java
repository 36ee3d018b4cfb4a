/*
 * Serves shape packages as zips that hold shapeData.json, sends GiftShape messages to a watched
 * room and inspects CombinedAnimView's drawable. The first test sends one message with an empty
 * img and then one with an image path. It expects one line for each of the two points and an
 * animator duration equal to the package's playTime of 800. The second test removes the view and
 * adds it back at the same index before any message arrives, then serves the gift image. It checks
 * that a line ends at its point's x and y and that the lines clear when the shape ends.
 */
package com.galnotec.live.room.giftflash.combined.sdk;

import com.galnotec.live.room.giftflash.combined.CombinedAnimView;

import static org.junit.Assert.assertEquals;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import android.graphics.Point;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A GiftShape message in the room fetches the shape package, unpacks it and lays the gift icons on its points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CombinedAnimViewTest {

    /** Serves a shape's zip: an 800 ms play over the given points. */
    private static void putShape(String shape, String points) throws Exception {
        // The zip is written to memory, then served as the bytes of the shape file.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream writes the archive's end before toByteArray reads the bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("shapeData.json"));
            // playTime 800 is the value the animator duration is checked against, and the points
            // are inserted without escaping.
            out.write(("{\"conf\":{\"playTime\":800,\"showTime\":300},\"point\":[" + points + "]}").getBytes(StandardCharsets.UTF_8));
        }
        // The path holds the shape name, which must match the shape field of the GiftShape
        // message.
        BackendServer.shared().putFile("/img/system/animation/html/shape/" + shape + "/shapeData.zip", zip.toByteArray());
    }

    @Test
    public void aGiftShapeLoadsItsShapeAndPlacesTheIcons() throws Exception {
        // Two points are given, so two lines are expected. Each point has _x and _y plus a target
        // x and y.
        putShape("heart3", "{\"_x\":0,\"_y\":0,\"x\":100,\"y\":50},{\"_x\":900,\"_y\":0,\"x\":400,\"y\":200}");
        RoomWatchActivity room = RoomScreens.watchNewRoom("shape");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mCombinedAnimView) != null);
            CombinedAnimView view = room.findViewById(R.id.mCombinedAnimView);
            room.sendMessage("GiftShape", "{\"shape\":\"heart3\",\"img\":\"\"}");
            room.sendMessage("GiftShape", "{\"shape\":\"heart3\",\"img\":\"/img/gift/9.png\"}");
            // lines stays null until the package is loaded and parsed, so the test waits for it.
            RoomScreens.waitFor(() -> view.drawable.lines != null);
            assertEquals(2, view.drawable.lines.size());
            // The duration of 800 comes from the conf's playTime.
            assertEquals(800, view.drawable.animator.getDuration());
        } finally {
            room.presenter.closeSocket();
        }
    }

    /** A view taken out of its parent and put back moves the icons to their points and ends the shape again. */
    @Test
    public void aReattachedViewStillMovesTheIconsAndEnds() throws Exception {
        // A single point, with target (100, 50), is given so the checked line is at index 0.
        putShape("heart4", "{\"_x\":0,\"_y\":0,\"x\":100,\"y\":50}");
        BackendServer server = BackendServer.shared();
        // The decoded bytes are served as the gift image, so this shape has an image to load from
        // the server.
        server.putFile("/img/gift/4.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        RoomWatchActivity room = RoomScreens.watchNewRoom("shape-again");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mCombinedAnimView) != null);
            CombinedAnimView view = room.findViewById(R.id.mCombinedAnimView);
            ViewGroup parent = (ViewGroup) view.getParent();
            // The index is kept so the view goes back to the same position among its siblings.
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            // Removing and adding the view detaches and attaches it before any shape arrives,
            // which is the case under test.
            parent.addView(view, index);
            // The img field is an absolute URL built from the server's base, so the image is
            // fetched from the test backend.
            room.sendMessage("GiftShape", "{\"shape\":\"heart4\",\"img\":\"" + server.baseUrl() + "/img/gift/4.png\"}");
            RoomScreens.waitFor(() -> view.drawable.lines != null);
            // A reference to the line is kept because lines becomes null once the shape ends.
            JALine line = (JALine) view.drawable.lines.get(0);
            // lines returning to null is how the test sees that the shape ended.
            RoomScreens.waitFor(() -> view.drawable.lines == null);
            // The line's point p must equal the point's target (100, 50), showing that the icon
            // was moved to it.
            assertEquals(new Point(100, 50), line.p);
        } finally {
            room.presenter.closeSocket();
        }
    }
}

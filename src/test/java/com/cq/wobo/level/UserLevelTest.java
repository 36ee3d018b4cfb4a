/*
 * Checks the drawables built for level badges. Level 0 gives an image whose width is UserLevel's
 * level width, and level 99 gives an LvSVGADrawable bounded by the level width and height. A level
 * with a star gives a ConsumeLvDrawable, and the test checks the levels at which BroadcastLevel
 * and NobleLevel return null. The nested App supplies the VLApplication.
 */
package com.cq.wobo.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.cq.lib.appcompat.VLApplication;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.noble.NobleLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Level badges: user levels clamp to 1..31, low ones are images, high ones animations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserLevelTest.App.class)
public class UserLevelTest {

    /** The app's base application, which gives the badges their context. */
    public static class App extends VLApplication {
        /**
         * These empty overrides make exiting, relaunching and restoring do nothing in tests.
         */
        @Override public void exitApp() {}
        @Override public void relaunch() {}
        @Override public void onProcessRestored() {}
    }

    @Test
    public void buildsBadgesSizedToTheirArtwork() {
        Drawable low = UserLevel.getLevelDrawable(0);
        // Bounds already equal the intrinsic size, so the badge can be drawn without a setBounds
        // call.
        assertEquals(new Rect(0, 0, low.getIntrinsicWidth(), low.getIntrinsicHeight()), low.getBounds());
        assertEquals(UserLevel.INSTANCE.getLevelWidth(), low.getIntrinsicWidth());

        Drawable high = UserLevel.getLevelDrawable(99);
        assertTrue(high instanceof LvSVGADrawable);
        // The animated badge's size comes from UserLevel's fixed width and height and not from its
        // artwork.
        assertEquals(new Rect(0, 0, UserLevel.INSTANCE.getLevelWidth(), UserLevel.INSTANCE.getLevelHeight()), high.getBounds());

        assertTrue(UserLevel.getLevelDrawableWithStar(3, 0) instanceof ConsumeLvDrawable);
        // Broadcaster level -1 has no badge, while level 0 has one.
        assertNull(BroadcastLevel.getLevelDrawable(-1));
        assertTrue(BroadcastLevel.getLevelDrawable(0) != null);
        // Noble level 0 has no badge, while level 2 has one.
        assertNull(NobleLevel.getNobleLevelDrawable(0, 0));
        assertTrue(NobleLevel.getNobleLevelDrawable(2, 0) != null);
    }
}

/*
 * Tests how swiping picks rooms. A real viewer room loads the server's slide history of other
 * rooms on air, and switchToPositionSync maps a pager position to a room. Moving forward gives a
 * new room, and moving back to an earlier position returns the room left there. A second test
 * covers a bare model that has not yet learned how many rooms to keep.
 */
package com.galnotec.room.zt.base.slide.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.base.slide.bean.SlideRoomBean;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Swiping in a room: the next room comes from the server's slide list, swiping back returns the room left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomSlideModelTest {

    @Test
    public void swipeUpTakesTheNextRecommendedRoomAndBackReturns() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("slide-broad-a");
        long current = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("slide-broad-b");
        long other = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("slide-viewer");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomWatchActivity.class);
        intent.putExtra("roomId", String.valueOf(current));
        // The activity is only created; the slide history loads from that point. The loop polls
        // for up to 100 rounds of 30 ms, about 3 s, until historyCount is set.
        RoomWatchActivity room = Robolectric.buildActivity(RoomWatchActivity.class, intent).create().get();
        RoomSlideModel model = room.roomModel;
        for (int i = 0; i < 100 && model.historyCount == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertEquals(GameBusinessApis.SLIDE_HISTORY, model.historyCount);
        assertTrue(model.historyList.contains(SlideRoomBean.roomId(other)));
        // The history holds the other room on air and leaves out the room being watched.
        assertTrue(!model.historyList.contains(SlideRoomBean.roomId(current)));

        int start = room.getCurrentItem();
        SlideRoomBean next = model.switchToPositionSync(start + 1);
        assertNotEquals(current, next.getRoomId());
        // Going back to the start position returns the room being watched, and going forward again
        // gives the same next room as before, so positions already visited keep their rooms.
        assertEquals(current, model.switchToPositionSync(start).getRoomId());
        assertEquals(next.getRoomId(), model.switchToPositionSync(start + 1).getRoomId());
        room.finish();
    }

    /** A swipe before the first page has said how many rooms to keep still gives a room. */
    @Test
    public void aSwipeBeforeTheFirstPageStillGivesARoom() {
        // The model is built with no activity and no history loaded, so position + 1 goes beyond
        // anything known; a room must still come back. quit releases the model.
        RoomSlideModel model = new RoomSlideModel();
        model.currentRoom = SlideRoomBean.roomId(5L);
        assertNotNull(model.switchToPositionSync(model.position + 1));
        model.quit();
    }
}

package com.galnotec.live.room.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Likes: a tap alone does nothing; a quick second tap on the room spawns a like and sends it over the room socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LikeViewTest {

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean sentLike(BackendServer server) {
        String me = "RoomGiveLike user=" + FUser.INSTANCE.getUserId();
        return server.store().calls().stream().anyMatch(c -> c.startsWith("SOCKET") && c.endsWith(me));
    }

    @Test
    public void aTapStreakSpawnsAndSendsALike() throws Exception {
        BackendServer server = BackendServer.shared();
        RoomWatchActivity room = RoomScreens.watchNewRoom("likes");
        try {
            LikeView like = room.findViewById(R.id.mLikeView);
            tap(like, 100, 300);
            assertEquals(0, like.getChildCount());
            tap(like, 100, 300);
            assertEquals(1, like.getChildCount());
            RoomScreens.waitFor(() -> sentLike(server));
            assertTrue(sentLike(server));
        } finally {
            room.presenter.closeSocket();
        }
    }
}

/*
 * Checks the mic queue dialog that a voice-room viewer opens, under three queue states. Each test
 * runs openVoiceRoom: one account starts a live, a second logs in to watch it, the room's mic
 * queue is seeded on the backend, and the drawer and the 上麦 control are reached by real touches.
 * The tag on the dialog's send button then gives the viewer's queue state, and the tests check the
 * button text, the queue order, the condition dialog and the refusal to minimize.
 */
package com.galnotec.room.fossamic.usermiclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.GameBusinessApis.MicEntry;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The audience mic queue of a voice room, opened by a finger on 上麦 in the right drawer beside the IM list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class UserMicListDialogTest {

    private GameBusinessApis rooms;
    private long roomId;
    private long me;

    /**
     * myType 0 leaves the viewer out of the queue; a positive value adds the viewer's own entry
     * with that type and third value 1, below the seeded entry's 9.
     */
    private RoomWatchActivity openVoiceRoom(String viewer, int myType) throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("mic-broad");
        roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        rooms = GameBusinessApis.register(server);
        // The room's type is recorded on the backend before the viewer enters, so the room opens
        // with it.
        rooms.roomTypes.put(roomId, 4);
        RoomTestBackend.loggedIn(viewer);
        me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        rooms.micQueues.put(roomId, new ArrayList<>(Arrays.asList(new MicEntry(roomId, 1, 9))));
        if (myType > 0) rooms.micQueues.get(roomId).add(new MicEntry(me, myType, 1));

        RoomWatchActivity room = RoomScreens.watch(roomId);
        touch(room, room.findViewById(124)); // the bottom bar's "more" opens the right drawer
        // The drawer animates on draw frames, which a test has none of, so each poll steps it with
        // computeScroll until it is open.
        RoomScreens.waitFor(() -> { room.getDrawerLayout().computeScroll(); return room.getDrawerLayout().isDrawerOpen(Gravity.END); });
        // the IM session list shows in the drawer beside its items; a finger on 上麦 reaches it
        assertTrue(PhoneScreen.onScreen(room.getSupportFragmentManager().findFragmentByTag("IM-SessionFragment").getView()));
        touch(room, room.getRightView().getMicListIcon());
        // A tag on the send button appears once the queue answer has been applied; the tests read
        // the viewer's state from it.
        RoomScreens.waitFor(() -> room.micListDialog != null && room.micListDialog.sendButton.getTag() != null);
        assertNotNull(room.micListDialog);
        return room;
    }

    /**
     * Touches the view's centre through the decor view, so the touch is routed as a finger's would
     * be and lands on whatever is on top at that point. The window is laid out first so that
     * locations and sizes are real. The up event follows the down 50 ms later at the same point,
     * and the looper is then idled so the click's work runs.
     */
    private static void touch(RoomWatchActivity room, View view) {
        View decor = room.getWindow().getDecorView();
        PhoneScreen.layOut(decor);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anApplyingViewerSeesTheQueueHeaviestFirst() throws Exception {
        RoomWatchActivity room = openVoiceRoom("mic-applier", 3);
        UserMicListDialog dialog = room.micListDialog;
        assertEquals(2, dialog.sendButton.getTag());
        assertEquals("取消上麦", dialog.sendButton.getText().toString());
        // The seeded entry with 9 comes before the viewer's entry with 1.
        assertEquals(roomId, dialog.adapter.getData().get(0).getUserId());
        assertEquals(me, dialog.adapter.getData().get(1).getUserId());
    }

    @Test
    public void aNewViewerBelowLevelTwoIsShownTheConditions() throws Exception {
        RoomWatchActivity room = openVoiceRoom("mic-newcomer", 0);
        UserMicListDialog dialog = room.micListDialog;
        assertEquals(0, dialog.sendButton.getTag());
        dialog.sendButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApplyMicConditionDialog);
    }

    @Test
    public void aViewerOnMicCannotMinimizeTheRoom() throws Exception {
        RoomWatchActivity room = openVoiceRoom("mic-speaker", 1);
        assertEquals(1, room.micListDialog.sendButton.getTag());
        room.minimizeRoom();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(room.isFinishing());
        assertEquals("当前正在上麦，不能最小化哦", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}

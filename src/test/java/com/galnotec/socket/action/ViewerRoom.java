package com.galnotec.socket.action;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * A room started by a broadcaster and opened by a logged-in viewer as the app opens it; the room
 * screen connects its room socket to the backend stand-in's hub itself.
 */
final class ViewerRoom {

    static RoomWatchActivity open(String viewer) throws Exception {
        RoomWatchActivity room = RoomTestBackend.watchRoom(viewer);
        assertTrue(room.presenter.isSocketConnected());
        return room;
    }

    /** Whether ToastUtils showed this text (its toasts carry their own text view). */
    static boolean toasted(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView && text.contentEquals(((TextView) toast.getView()).getText())) {
                return true;
            }
        }
        return false;
    }

    private ViewerRoom() {
    }
}

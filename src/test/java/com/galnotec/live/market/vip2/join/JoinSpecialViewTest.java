/*
 * Opens a watched room and checks that RoomJoinEffect messages play one at a time in its
 * JoinSpecialView. The recursive find searches the decor view tree for the join view, and line
 * reads the text of that view's second child. Two entries are sent back to back, and the first
 * must still show after the second arrives. Three seconds of fake time on the main looper then let
 * the queue move on to the second entry.
 */
package com.galnotec.live.market.vip2.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Room entry effect: RoomJoinEffect messages queue in the room's join view; each entry line plays, then the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class JoinSpecialViewTest {

    /**
     * Depth-first, pre-order search: returns the view itself when it is an instance of type, else
     * the first match among its children in child order, or null when the subtree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The entry line last played by the low-tier entry view. */
    private static String line(JoinSpecialView join) {
        return find(join.getChildAt(1), TextView.class).getText().toString();
    }

    @Test
    public void entriesPlayOneAfterAnother() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("join-effect");
        try {
            // Polls until the join view is in the window's tree; the lookup is then repeated to
            // keep a reference to it.
            RoomScreens.waitFor(() -> find(room.getWindow().getDecorView(), JoinSpecialView.class) != null);
            JoinSpecialView join = find(room.getWindow().getDecorView(), JoinSpecialView.class);
            assertNotNull(join);
            String text = "{\"text\":\"欢迎 +userInfo+ 进入了房间\"}";
            // entries without a car carry no car version
            room.sendMessage("RoomJoinEffect", "{\"type\":3,\"nickName\":\"一位很长名字的访客\",\"nobleLevel\":0,\"nowTime\":1,\"textInfo\":" + text + "}");
            // The nine-character nickname is cut to its first five characters plus an ellipsis
            // inside the entry line.
            assertEquals("欢迎 一位很长名… 进入了房间", line(join));
            room.sendMessage("RoomJoinEffect", "{\"type\":4,\"nickName\":\"小明\",\"nobleLevel\":0,\"nowTime\":2,\"textInfo\":" + text + "}");
            // The second entry is queued rather than shown, so the line still holds the first
            // entry.
            assertEquals("欢迎 一位很长名… 进入了房间", line(join));
            // Advancing the paused main looper three seconds of fake time lets the first entry
            // finish, so the queued one plays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("欢迎 小明 进入了房间", line(join));
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}

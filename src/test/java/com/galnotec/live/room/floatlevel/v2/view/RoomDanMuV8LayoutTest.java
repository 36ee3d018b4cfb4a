/*
 * Sends RoomBarrage messages to a watched room and records, through a hierarchy listener, the text
 * of each barrage row as it is added. After a message with no text and three with text, two rows
 * show, first and then second. Advancing the main looper by 20 seconds lets a row cross the room,
 * and the waiting third line then takes it. The room is laid out at the screen width first,
 * because the rows scroll across that width.
 */
package com.galnotec.live.room.floatlevel.v2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Barrage banners in the room's float layer: two rows scroll at a time, the rest wait; lines without text are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomDanMuV8LayoutTest {

    /**
     * Builds one barrage payload. The text is inserted without escaping, so it must not contain
     * quotes.
     */
    private static String barrage(long userId, String text) {
        return "{\"userId\":" + userId + ",\"textInfo\":{\"text\":\"" + text + "\"}}";
    }

    @Test
    public void twoBarrageRowsScrollAndTheRestWait() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("danmu");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mDanMuLayout) != null);
            RoomDanMuV8Layout rows = room.findViewById(R.id.mDanMuLayout);
            // the rows scroll across the room's width, so the room is laid out
            android.view.View root = room.getWindow().getDecorView();
            int width = room.getResources().getDisplayMetrics().widthPixels;
            // The decor is measured and laid out at the screen width and a height of 1280 px,
            // which gives the rows a width to cross.
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, 1280);
            List<String> shown = new ArrayList<>();
            // The listener records text at the moment each row is added, so the order stays known
            // even after rows leave.
            rows.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // The cast expects every added child to hold an mNewDanMuView TextView, so any
                    // other child would throw.
                    shown.add(((TextView) child.findViewById(R.id.mNewDanMuView)).getText().toString());
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // This message has no textInfo, and the expected list leaves it out.
            room.sendMessage("RoomBarrage", "{\"userId\":5}");
            room.sendMessage("RoomBarrage", barrage(5, "first"));
            room.sendMessage("RoomBarrage", barrage(6, "second"));
            room.sendMessage("RoomBarrage", barrage(7, "third"));
            // Three lines with text arrive, but only two rows are expected.
            assertEquals(2, rows.getChildCount());
            assertEquals("[first, second]", shown.toString());
            // a row that has crossed the room takes the waiting line
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            // The freed row takes the line that was waiting, so third is added after the first
            // two.
            assertEquals("[first, second, third]", shown.toString());
        } finally {
            room.presenter.closeSocket();
        }
    }
}

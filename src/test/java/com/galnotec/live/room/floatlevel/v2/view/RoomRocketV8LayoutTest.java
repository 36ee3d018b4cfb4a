/*
 * Sends two RoomRocket messages to a watched room and checks the float layer's rocket layout. A
 * type 1 rocket and then a type 2 rocket take two rows in arrival order, each with its own
 * background drawable. The type 2 row shows its text, and since it carries a link, a click on it
 * must start the web activity.
 */
package com.galnotec.live.room.floatlevel.v2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rocket banners in the room's float layer: a low and a high rocket take the two rows; a tap opens the rocket's link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomRocketV8LayoutTest {

    /**
     * Builds one rocket payload with a type, a text and a click link. The values are inserted
     * without escaping, so they must not contain quotes.
     */
    private static String rocket(int type, String text, String link) {
        return "{\"rocketType\":" + type + ",\"textInfo\":{\"text\":\"" + text + "\"},\"clickInfo\":{\"shortUrl\":\"" + link + "\"}}";
    }

    @Test
    public void rocketsTakeTheRowsAndOpenTheirLink() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("rocket");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mRocketLayout) != null);
            RoomRocketV8Layout rows = room.findViewById(R.id.mRocketLayout);
            // The low rocket has an empty link and is sent first.
            room.sendMessage("RoomRocket", rocket(1, "low rocket", ""));
            room.sendMessage("RoomRocket", rocket(2, "high rocket", "JHSS://MHT/Web?url=https%3A%2F%2Fwebhost.example%2Frocket"));
            // The count is read with no wait, so both messages must already have been handled.
            assertEquals(2, rows.getChildCount());
            // The high rocket is at index 1 because it arrived second.
            View high = rows.getChildAt(1);
            assertEquals("high rocket", ((TextView) high.findViewById(R.id.rocketContentText)).getText().toString());
            // getCreatedFromResId reports the resource a drawable was loaded from, which tells
            // which background the row chose.
            assertEquals(R.drawable.new_rocket_high, shadowOf(high.findViewById(R.id.rocketBackground).getBackground()).getCreatedFromResId());
            // The type 1 rocket is expected to use new_rocket_low_2 as its background.
            assertEquals(R.drawable.new_rocket_low_2,
                    shadowOf(rows.getChildAt(0).findViewById(R.id.rocketBackground).getBackground()).getCreatedFromResId());

            high.performClick();
            Intent web = shadowOf(room).getNextStartedActivity();
            assertEquals("com.galnotec.live.web.WebActivity", web.getComponent().getClassName());
        } finally {
            room.presenter.closeSocket();
        }
    }
}

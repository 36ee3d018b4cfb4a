/*
 * Sends ActivityRocketV2 banners to a watched room and checks the float layer's activity layout.
 * Three messages in a row leave two child rows, and the first row shows the first message's text.
 * Only the first banner carries a link, and a click on its row must start the web activity.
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

/** Activity banners (ActivityRocketV2) in the room's float layer: two rows show, the third waits; a tap opens the link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomActivityV8LayoutTest {

    /**
     * Builds one banner payload with a single text item and a short link. The text and link are
     * inserted without escaping, so they must not contain quotes.
     */
    private static String banner(String text, String link) {
        return "{\"list\":[{\"type\":1,\"content\":\"" + text + "\",\"color\":\"#ffffff\",\"size\":12}],\"shortUrl\":\"" + link + "\"}";
    }

    @Test
    public void activityBannersTakeTwoRowsAndOpenTheirLink() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("actbanner");
        try {
            // The layout view is added after the room opens, so the test waits until it can be
            // found.
            RoomScreens.waitFor(() -> room.findViewById(R.id.mActivityLayout) != null);
            RoomActivityV8Layout rows = room.findViewById(R.id.mActivityLayout);
            room.sendMessage("ActivityRocketV2", banner("first act", "JHSS://MHT/Web?url=https%3A%2F%2Fwebhost.example%2Fact"));
            room.sendMessage("ActivityRocketV2", banner("second act", ""));
            room.sendMessage("ActivityRocketV2", banner("third act", ""));
            // The count is read with no wait, so the test relies on all three messages having been
            // handled by the time sendMessage returns. The third banner is expected to wait rather
            // than add a row.
            assertEquals(2, rows.getChildCount());
            View first = rows.getChildAt(0);
            assertEquals("first act", ((TextView) first.findViewById(R.id.mText)).getText().toString());

            first.performClick();
            // The shadow records the started intent instead of launching it, and its component
            // names the activity that was opened.
            Intent web = shadowOf(room).getNextStartedActivity();
            assertEquals("com.galnotec.live.web.WebActivity", web.getComponent().getClassName());
        } finally {
            room.presenter.closeSocket();
        }
    }
}

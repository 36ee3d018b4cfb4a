/*
 * Opens a watch room, waits for its good-news layout and lays the whole window out at 720 by 1280
 * px. It then pushes two RoomGameTop messages through the room socket. The first, worth 100, lands
 * in the top slot view and the second, worth 50, in the lower one. Clicking the top slot must
 * start the web activity for its link, and the socket is closed in finally.
 */
package com.galnotec.live.room.optimization.gn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Good news (RoomGameTop) in the room's float layer: the first news takes the top slot, a poorer one the second; a tap opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GoodNewsLayoutTest {

    /**
     * Builds a RoomGameTop payload with an empty image, a chat text-info and a click link; text
     * and link are spliced in without escaping, so they must not contain quotes.
     */
    private static String news(long price, String text, String link) {
        return "{\"allPrice\":" + price + ",\"img\":\"\",\"textInfo\":{\"text\":\"" + text + "\",\"textType\":\"chat\"},"
                + "\"clickInfo\":{\"shortUrl\":\"" + link + "\"}}";
    }

    @Test
    public void newsFillTheSlotsAndATapOpensTheLink() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("goodnews");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mGoodNewsLayout) != null);
            android.view.View root = room.getWindow().getDecorView();
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
            // Laying out the window gives the slot views real bounds before any news arrives.
            root.layout(0, 0, 720, 1280);
            GoodNewsView max = room.findViewById(R.id.goodNewsMax);
            GoodNewsView low = room.findViewById(R.id.goodNewsLow);
            room.sendMessage("RoomGameTop", news(100, "big win", "JHSS://MHT/Web?url=https%3A%2F%2Fwebhost.example%2Fnews"));
            // There is no wait here: the slot must hold the news as soon as sendMessage returns.
            assertEquals(100, max.getData().getMoney());
            room.sendMessage("RoomGameTop", news(50, "small win", ""));
            // The poorer news goes to the second slot, while the top slot keeps the news worth
            // 100.
            assertEquals(50, low.getData().getMoney());

            max.performClick();
            Intent web = shadowOf(room).getNextStartedActivity();
            // The started intent's component is compared by class name.
            assertEquals("com.galnotec.live.web.WebActivity", web.getComponent().getClassName());
        } finally {
            room.presenter.closeSocket();
        }
    }
}

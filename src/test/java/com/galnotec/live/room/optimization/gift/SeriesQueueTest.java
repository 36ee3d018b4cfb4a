/*
 * Feeds combo gift batches that all carry uuid "combo-1" into the SeriesQueue of a plain activity,
 * and advances the main looper's clock to see what is shown. Each batch carries a running total in
 * seriesInfo.number. The queue holds a burst back and shows it once, then gives each later batch a
 * text with its increment over the last total shown. shownText reads getLatestMsg for the uuid and
 * returns null while nothing has been shown.
 */
package com.galnotec.live.room.optimization.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Combo gift batches: a burst with one uuid shows once, later batches show only what they add. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SeriesQueueTest {

    /**
     * Every batch is the same gift from the same sender; only the total differs.
     */
    private static RoomGiftMsg batch(int total) {
        return new Gson().fromJson("{\"gift\":{\"goodsId\":1001,\"goodsName\":\"玫瑰\",\"number\":1},"
                + "\"sendInfo\":{\"userId\":7,\"nickName\":\"小明\"},"
                + "\"seriesInfo\":{\"uuid\":\"combo-1\",\"number\":" + total + ",\"time\":1}}", RoomGiftMsg.class);
    }

    private static String shownText(SeriesQueue queue) {
        RoomGiftMsg shown = queue.getLatestMsg("combo-1");
        return shown == null ? null : shown.getTextInfo().get("text").getAsString();
    }

    @Test
    public void mergesABurstAndCountsLaterBatchesAgainstTheLastShown() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        SeriesQueue queue = SeriesQueue.forContext(room);
        queue.enqueue(batch(3));
        queue.enqueue(batch(5));
        // After 1400 ms the merged burst is still held back; after 200 ms more it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shownText(queue));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Batches with totals 3 and 5 show once, with the later total, 5, as the count.
        assertEquals("user+ 送了5个玫瑰 +gift", shownText(queue));

        queue.enqueue(batch(8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 8 minus the 5 last shown gives 3.
        assertEquals("user+ 送了3个玫瑰 +gift", shownText(queue));

        // a third batch counts against the last total (8), not the last increment (3)
        queue.enqueue(batch(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 10 minus the 8 last shown gives 2.
        assertEquals("user+ 送了2个玫瑰 +gift", shownText(queue));

        // a batch behind the last one shown adds nothing and is not shown
        RoomGiftMsg same = batch(2);
        queue.enqueue(same);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Total 2 is behind the 10 last shown, so this batch never gets a text-info.
        assertEquals(null, same.getTextInfo());

    }
}

/*
 * Builds a bare FragmentActivity, adds a NewCxView obtained for uuid combo-1 to its decor, and
 * feeds it gift batches parsed from JSON with Gson. After the first batch, with a series number of
 * 25, it checks the shortened nickname, the gift name and the ic_rocket_1 background. A second
 * batch with 70 switches the background to ic_rocket_3. The banner is still attached 2 s after the
 * last batch and gone by 3.1 s, after which it no longer matches combo-1.
 */
package com.galnotec.live.room.giftcontinue2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;
import com.google.gson.Gson;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import androidx.fragment.app.FragmentActivity;

/** The combo gift banner: sender, gift and a background by combo count, gone 3 s after the last batch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewCxViewTest {

    /**
     * Every batch uses the same uuid combo-1 and sender, and only seriesInfo.number, the combo
     * total, changes.
     */
    private static RoomGiftMsg batch(int total) {
        return new Gson().fromJson("{\"gift\":{\"goodsId\":1001,\"goodsName\":\"玫瑰\",\"number\":1},"
                + "\"sendInfo\":{\"userId\":7,\"nickName\":\"小明小明小明小明\"},"
                + "\"seriesInfo\":{\"uuid\":\"combo-1\",\"number\":" + total + ",\"time\":1}}", RoomGiftMsg.class);
    }

    @Test
    public void showsTheComboAndLeavesThreeSecondsAfterTheLastBatch() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup layer = (ViewGroup) room.getWindow().getDecorView();
        NewCxView banner = NewCxView.obtain(room, "combo-1");
        // The banner is added to the decor so the test can watch it be removed later.
        layer.addView(banner);

        banner.postGiftMsg(batch(25));
        // Idling the looper for 500 ms runs the posted updates from the first batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The nickname has 8 characters, and the first 6 are kept before the ellipsis: 小明小明小明....
        assertEquals("小明小明小明...", ((TextView) banner.findViewById(R.id.mUserNickTv)).getText().toString());
        assertEquals("玫瑰", ((TextView) banner.findViewById(R.id.mGiftNameTv)).getText().toString());
        assertEquals(R.drawable.ic_rocket_1, shadowOf(((ImageView) banner.findViewById(R.id.mBg)).getDrawable()).getCreatedFromResId());

        // Only 2.5 s pass after the first batch, under 3 s, so the banner is still up when the
        // second batch restarts its timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        banner.postGiftMsg(batch(70));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(R.drawable.ic_rocket_3, shadowOf(((ImageView) banner.findViewById(R.id.mBg)).getDrawable()).getCreatedFromResId());
        // 2000 ms after the second batch the banner is still attached.
        assertEquals(layer, banner.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After another 1100 ms, 3100 ms after the last batch, the banner has left its parent,
        // which is consistent with a 3 s stay.
        assertNull(banner.getParent());
        // The uuid no longer matches once the banner has left.
        assertFalse(banner.isSameUuid("combo-1"));
    }
}

/*
 * Drives three activity widgets in a watched room with Activity socket messages and checks what
 * each one shows. The room's socket is closed and the activity finished even on failure.
 */
package com.galnotec.live.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq2.user.lib.FUser;
import com.galnotec.live.activities.lucky.treasure.LuckyTreasureIconView;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Super-pig, annual and lucky-treasure widgets: the lucky-treasure icon shows the pool and hides on
 * Close, the annual watch award shows its first goods, the super-pig notice type reaches the user
 * store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomActWidgetsTest {

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its children in child order, or null if none.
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

    /**
     * The message is raw JSON and goes in unquoted; idling afterwards lets the UI react before the
     * caller asserts.
     */
    private static void act(RoomWatchActivity room, String name, String type, String message) {
        room.sendMessage("Activity", "{\"name\":\"" + name + "\",\"msgType\":\"" + type + "\",\"message\":" + message + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRoomsActivityMessagesDriveTheirWidgets() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("act-widgets");
        try {
            act(room, "LuckyTreasure", "Open", "{\"tplVersion\":\"v1\",\"pcTemplateName\":\"treasure\",\"pool\":8888}");
            // The icon is looked up only after the first Open, in the room's top holder.
            LuckyTreasureIconView lucky = find(room.getTopHolder().getRoot(), LuckyTreasureIconView.class);
            assertNotNull(lucky);
            assertEquals("8888", ((TextView) lucky.findViewById(R.id.mNumTv)).getText().toString());
            act(room, "LuckyTreasure", "Close", "{\"tplVersion\":\"v1\",\"pcTemplateName\":\"treasure\"}");
            // Close hides the icon with GONE rather than removing it, so the same view is checked
            // again below.
            assertEquals(View.GONE, lucky.getVisibility());
            act(room, "LuckyTreasure", "Open", "{\"tplVersion\":\"v1\",\"pcTemplateName\":\"treasure\",\"pool\":9000}");
            assertEquals(View.VISIBLE, lucky.getVisibility());
            // A second Open shows the icon again and replaces the number with the new pool, 9000.
            assertEquals("9000", ((TextView) lucky.findViewById(R.id.mNumTv)).getText().toString());

            act(room, "NianDu2023", "WatchAwardV2", "{\"tplVersion\":\"v1\",\"pcTemplateName\":\"annual\","
                    + "\"awardList\":[{\"goodsUrl\":\"\",\"goodsRemark\":\"金币×100\"},{\"goodsUrl\":\"\",\"goodsRemark\":\"x\"}]}");
            // The award view is taken from the room's dialog container; only the first entry's
            // remark is expected in it.
            TextView award = room.getDialogContainer().findViewById(R.id.tv_good_num);
            assertNotNull(award);
            assertEquals("金币×100", award.getText().toString());

            act(room, "SuperPig2025", "Notice", "{\"tplVersion\":\"v1\",\"pcTemplateName\":\"SuperPig2025\",\"noticeType\":3}");
            // The stored value is read through Number, so any numeric type holding 3 passes.
            assertEquals(3, ((Number) FUser.INSTANCE.getStore().getData().get("ActivitySuperPig2025Notice")).intValue());
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}

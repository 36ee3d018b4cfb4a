/*
 * Sends a viewer's room the four treasure messages in turn and reads the gemstone dialog's
 * TreasureView after each one. It checks the box tip texts, the first box's selected image and the
 * two balance counters. The room's socket is closed and the activity finished at the end.
 */
package com.galnotec.socket.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cq.gemstone.view.TreasureView;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The treasure hunt sheet of the room follows the TreasureV2, KeyProgress, MapProgress and TreasureV2Prop messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TreasureActionsTest {

    /**
     * Runs pending main-thread work after delivering the message, so every later read of the view
     * sees that message's effect.
     */
    private static void send(RoomWatchActivity room, String fc, String result) {
        room.sendMessage(fc, result);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void boxesProgressAndBalancesFollowTheirMessages() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-treasure");
        try {
            // Starts from zero map and key progress with two boxes. The first box needs 3 maps and
            // 1 key, the second 10 maps and 2 keys.
            send(room, "TreasureV2", "{\"mProgress\":0,\"kProgress\":0,\"shortUrl\":\"\",\"initList\":["
                    + "{\"name\":\"铜宝箱\",\"level\":1,\"mBase\":3,\"kBase\":1,\"experience\":25000},"
                    + "{\"name\":\"银宝箱\",\"level\":2,\"mBase\":10,\"kBase\":2,\"experience\":50000}]}");
            TreasureView view = room.presenter.getGemstoneController().dialog.treasureView;
            // The tip shows key progress against the first box's kBase: 0 keys of 1.
            assertEquals("0/1", view.boxViews[0].tipTv.getText().toString());

            // keys first: one key is enough for the first box, which then waits for its maps
            send(room, "KeyProgress", "{\"kProgress\":1}");
            // With kProgress 1 the first box has its one key and waits, while the second box shows
            // 1 of its 2 keys.
            assertEquals("待开启", view.boxViews[0].tipTv.getText().toString());
            assertEquals("1/2", view.boxViews[1].tipTv.getText().toString());
            // mProgress 3 meets the first box's mBase of 3, so it turns to opened and its image is
            // selected.
            send(room, "MapProgress", "{\"mProgress\":3}");
            assertEquals("已开启", view.boxViews[0].tipTv.getText().toString());
            assertTrue(view.boxViews[0].boxIv.isSelected());

            // The balances are shown as the given numbers, apart from any progress.
            send(room, "TreasureV2Prop", "{\"mBalance\":6,\"kBalance\":2}");
            assertEquals("6", view.gemPicNumberTv.getText().toString());
            assertEquals("2", view.goldKeyNumberTv.getText().toString());
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}

/*
 * Covers the treasure sheet controller in two ways. First directly, by binding a parsed TREASURE
 * bean and reading box tips, lit map pieces and colours from the dialog's TreasureView. Then
 * inside a watched room, where the room's treasure update creates the controller and the map and
 * key buttons send UsePackGoods over the room socket. The room test swaps in a recording socket
 * handler and puts the earlier handler back at the end.
 */
package com.cq.gemstone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cq.gemstone.bean.TreasureBean;
import com.cq.gemstone.view.TreasureView;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.socket.action.ActTreasureV2;
import com.rensano.backend.Api;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The room's treasure-hunt sheet: boxes bound from the server's treasure message, and its map/key actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GemstoneControllerTest {

    /**
     * Shared by both tests: the first binds it directly, and the second feeds it through the
     * room's treasure action.
     */
    private static final String TREASURE = "{\"mProgress\":3,\"kProgress\":2,\"shortUrl\":\"\",\"initList\":["
            + "{\"name\":\"铜宝箱\",\"level\":1,\"mBase\":3,\"kBase\":1,\"experience\":25000},"
            + "{\"name\":\"银宝箱\",\"level\":2,\"mBase\":10,\"kBase\":2,\"experience\":50000},"
            + "{\"name\":\"金宝箱\",\"level\":3,\"mBase\":20,\"kBase\":5,\"experience\":90000}]}";

    /**
     * Reads the solid colour of the piece background's current state. This requires that state to
     * be a GradientDrawable, otherwise the cast throws.
     */
    private static int colour(View piece) {
        return ((GradientDrawable) piece.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void boundTreasureShowsKeysFirstThenOpenState() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GemstoneController controller = GemstoneController.create(activity);
        controller.bindTreasure(JsonUtils.jsonToObject(TREASURE, TreasureBean.class));
        // Opens the sheet; idling the main looper lets the dialog finish showing.
        controller.showDialog(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.dialog.isShowing());

        TreasureView view = controller.dialog.treasureView;
        assertEquals("已开启", view.boxViews[0].tipTv.getText().toString());
        assertTrue(view.boxViews[0].boxIv.isSelected());
        assertEquals("待开启", view.boxViews[1].tipTv.getText().toString());
        // With key progress 2, the third box needs 5 keys and shows the ratio 2/5, while the first
        // two boxes, needing 1 and 2 keys, show text states instead.
        assertEquals("2/5", view.boxViews[2].tipTv.getText().toString());
        int lit = 0;
        for (int i = 0; i < view.picViews.length; i++) if (view.picViews[i].isSelected()) lit++;
        // Map progress 3 lights exactly three pieces.
        assertEquals(3, lit);
        // the 3 pieces sent look apart from the others
        PhoneScreen.show(controller.dialog.getWindow().getDecorView(), "treasure");
        // Pieces 2 and 3 sit on either side of the lit boundary and must be on screen. Piece 2
        // matches piece 0's lit colour and differs from piece 3.
        assertTrue(PhoneScreen.onScreen(view.picViews[2]) && PhoneScreen.onScreen(view.picViews[3]));
        assertEquals(colour(view.picViews[0]), colour(view.picViews[2]));
        assertNotEquals(colour(view.picViews[2]), colour(view.picViews[3]));

        // Raising key progress to 5 meets the third box's key base of 5, so its tip switches to
        // the pending text.
        controller.setGoldKeyProgress(5);
        assertEquals("待开启", view.boxViews[2].tipTv.getText().toString());
        // A negative map count is shown as 0.
        controller.setGemPicCount(-4);
        assertEquals("0", view.gemPicNumberTv.getText().toString());
        controller.dismissDialog();
        assertFalse(controller.dialog.isShowing());
    }

    @Test
    public void mapAndKeyButtonsUseTheirPackGoodsInTheRoom() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gem-viewer");
        List<String> used = new CopyOnWriteArrayList<>();
        // Keeps the current UsePackGoods handler so it can be restored at the end.
        Api served = server.socketEvent("UsePackGoods");
        server.socketEvent("UsePackGoods", c -> {
            used.add(c.param("goodsId") + "x" + c.param("number"));
            return Call.NO_RESULT;
        });
        RoomWatchActivity room = RoomTestBackend.watchRoom("gem-viewer");
        // Passing the bean through ActTreasureV2 is what gives the room presenter its controller
        // and dialog.
        ActTreasureV2.updateTreasure(room.presenter, JsonUtils.jsonToObject(TREASURE, TreasureBean.class));
        GemstoneController controller = room.presenter.getGemstoneController();
        TreasureView view = controller.dialog.treasureView;

        // no maps: a prompt leads to the egg game instead of a request
        controller.setGemPicCount(0);
        view.findViewById(R.id.mSendGemPicBtn).performClick();
        // getLatestDialog returns the most recently created dialog, here the egg-game prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ConfirmDialog && prompt.isShowing());
        prompt.dismiss();

        // Two maps, and then one key, make each button send one use request.
        controller.setGemPicCount(2);
        view.findViewById(R.id.mSendGemPicBtn).performClick();
        controller.setGoldKeyCount(1);
        view.findViewById(R.id.mSendGoldKeyBtn).performClick();
        // The requests are recorded on a backend thread, so the test polls up to 200 times, idling
        // the main looper and sleeping 25 ms each pass.
        for (int i = 0; i < 200 && used.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Each entry is goodsId x number: goods 220 from the map button and 920 from the key
        // button, one each, in click order.
        assertEquals("[220x1, 920x1]", used.toString());

        // no keys and a link to get more: a prompt, no request
        controller.setGoldKeyCount(0);
        view.setShortUrl("JHSS://MHT/openJoyEgg");
        view.findViewById(R.id.mSendGoldKeyBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        // Gives any request that was wrongly sent time to be recorded before the count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, used.size());
        room.presenter.closeSocket();
        // Restores the saved handler so later tests get the normal UsePackGoods answer.
        server.socketEvent("UsePackGoods", served);
    }
}

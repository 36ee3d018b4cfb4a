/*
 * Drives the viewer's room screen and its panels. Some tests build RoomWatchActivity from the
 * app's own start intent for a room put on air by another account, and wait for the presenter or
 * room to be ready. Other tests build the activity from a bare intent and only need the app router
 * to reach it. Dialogs are found through Robolectric's shadow lists. Because rooms from other
 * tests may still be open, activityOf unwraps a dialog's context to compare it with this room.
 */
package com.galnotec.room.zt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.res.lib.widget.ConfirmDialog;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.live.share.view.ShareDialog;
import com.galnotec.room.zt.RoomScreens;
import com.rensano.android.activity.R;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.router.VLRouter;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Room panels: the public chat input with a text, the gift panel kept per room until reset, the share sheet, a private chat in the right drawer; in-room links reach the open room through the app router; a noble trial card must be above the own level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FRoomActivityTest {

    @Test
    public void aNobleCardLinkAsksOnlyForAHigherLevel() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("link-viewer");
        // The room id goes in as text; the activity is created, started and resumed but never made
        // visible, because only the router has to find it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomWatchActivity.class);
        intent.putExtra("roomId", "701");
        RoomWatchActivity room = Robolectric.buildActivity(RoomWatchActivity.class, intent).create().start().resume().get();

        // A card of level 0 is at or below the viewer's own level, so only the refusal toast is
        // expected; the level 3 card below is the one that must open a confirm dialog.
        VLRouter.start("JHSS://MHT/UseNobleCard?nobleLv=0&goodsId=5", room);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不可以使用同等级体验卡哦~", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        VLRouter.start("JHSS://MHT/UseNobleCard?nobleLv=3&goodsId=5", room);
        shadowOf(Looper.getMainLooper()).idle();
        // rooms other tests left open may show dialogs too: this room's own is looked for
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ConfirmDialog && d.isShowing() && activityOf(d.getContext()) == room));
        room.finish();
    }

    /**
     * Follows getBaseContext through any chain of ContextWrappers until it reaches an Activity or
     * a context that is not a wrapper. This matters because a dialog's context can be a themed
     * wrapper around its activity, and comparing that wrapper with the room directly would not
     * match.
     */
    private static Context activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    @Test
    public void chatInputGiftPanelShareSheetAndPrivateChatInTheDrawer() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("panels-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("panels-viewer");
        ActivityController<RoomWatchActivity> controller =
                Robolectric.buildActivity(RoomWatchActivity.class, RoomScreens.watchIntent(roomId, 0)).setup();
        RoomWatchActivity room = controller.get();
        try {
            RoomScreens.waitFor(() -> room.isPresenterReady() || room.isReady());

            // The text reaches the chat field asynchronously, so the field is polled before it is
            // compared.
            room.openPublicChat("@ab");
            EditText chat = room.findViewById(R.id.mEditText);
            RoomScreens.waitFor(() -> "@ab".contentEquals(chat.getText()));
            assertEquals("@ab", chat.getText().toString());

            room.openGiftPanel();
            GiftViewDialog gifts = room.getGiftDialog();
            assertTrue(gifts.isShowing());
            // Opening the panel again with goods must reuse the dialog kept for the room;
            // resetGiftDialog both clears the kept dialog and dismisses it.
            room.openGiftPanelWithGoods(1, 0);
            assertSame(gifts, room.getGiftDialog());
            room.resetGiftDialog();
            assertNull(room.getGiftDialog());
            assertTrue(!gifts.isShowing());

            room.showShareDialog();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

            // Starting a private chat with the broadcaster opens the IM fragment in the end
            // drawer. The drawer slides by scroller, so each poll calls computeScroll to move it
            // on.
            room.addFriend(room.getBroadId2(), null);
            RoomScreens.waitFor(() -> { room.getDrawerLayout().computeScroll(); return room.getDrawerLayout().isDrawerOpen(Gravity.END); });
            assertNotNull(room.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment"));
            assertTrue(room.getDrawerLayout().isDrawerOpen(Gravity.END));
        } finally {
            room.presenter.closeSocket();
            controller.pause().stop().destroy();
        }
    }
}

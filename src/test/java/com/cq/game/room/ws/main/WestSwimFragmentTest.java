/*
 * Runs WestSwimFragment inside a room watch activity connected to the backend's room socket, along
 * three paths. The first joins over the socket and opens the rank and More panels. The second
 * plays a full bet, fight and repeat round and checks the sounds. The third refuses to fight once
 * the socket is closed. westGame seeds one level and three chips and sets the stored guide and
 * music flags; openPanel adds the fragment and waits for its bottom bar; bet and fightButton find
 * controls by child position. Every test closes the room socket and finishes the activity in
 * finally.
 */
package com.cq.game.room.ws.main;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.game.room.ws.R;
import com.cq.game.room.ws.king.KingFragment;
import com.cq.game.room.ws.model.WsMMKV;
import com.cq.game.room.ws.model.WsSoundControl;
import com.cq.game.room.ws.more.DadFragment;
import com.cq.game.room.ws.view.FirstGuideView;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Call;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** Brawling West panel opened in a room: joins over the room socket, shows the pushed panel, bets, fights; or opens the king rank (target=rank), and More opens the services and is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WestSwimFragmentTest {

    @Test
    public void joinsOverTheRoomSocketAndOpensTheRank() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("ws-panel-" + System.nanoTime());
        // A thread-safe list, because the socket handler adds from a backend thread while the test
        // thread polls the size.
        List<String> joins = new CopyOnWriteArrayList<>();
        // Replaces the join handler so it records the roomId the panel sends, returning
        // Call.NO_RESULT instead of a reply payload.
        server.socketEvent("BrawlingWestJoin", c -> {
            joins.add(c.param("roomId"));
            return Call.NO_RESULT;
        });
        RoomWatchActivity room = RoomTestBackend.watchRoom("ws-viewer-" + System.nanoTime());
        try {
            WestSwimFragment panel = new WestSwimFragment();
            Bundle args = new Bundle();
            // target=rank makes the panel open the king rank child fragment, which is checked
            // below.
            args.putString("target", "rank");
            panel.setArguments(args);
            room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
            waitFor(() -> joins.size() == 1);
            // Exactly one join is expected, and its roomId must equal the activity's roomId extra.
            // Stripping the brackets from the list's toString leaves that single element for the
            // comparison.
            assertEquals(String.valueOf(room.getIntent().getStringExtra("roomId")), joins.toString().replaceAll("[\\[\\]]", ""));
            panel.getChildFragmentManager().executePendingTransactions();
            assertTrue(panel.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KingFragment));

            // Records the event count first, so only the events fired by the More click are
            // examined.
            int reported = AppLog.events().size();
            panel.requireView().findViewById(R.id.btn_more).performClick();
            panel.getChildFragmentManager().executePendingTransactions();
            assertTrue(panel.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DadFragment));
            List<String> events = AppLog.events().subList(reported, AppLog.events().size());
            assertTrue(events.toString(), events.contains("WestWardVisit_click {\"WestWard_index_container\":\"点击音效、更多、乱斗之王按扭\"}"));
        } finally {
            room.presenter.closeSocket();
            room.finish();
            MiscGameApis.register(server); // the stand-in's own join answer for later tests
        }
    }

    /** The stand-in's game: one level (a bet costs 100, 20 bets a round, sizes 1/5/10), three chips and a guide text. */
    private static MiscGameApis westGame(BackendServer server) {
        MiscGameApis misc = MiscGameApis.register(server);
        // Bet size buttons show size times cost. The second button (size 5 at cost 100) therefore
        // reads 500, which the fight test checks.
        misc.putWestLevel(1, 501, "天书", 10, 20, 100, 1, 5, 10);
        misc.putWestChip(1, 11, "玫瑰", 50);
        misc.putWestChip(2, 12, "跑车", 80);
        misc.putWestChip(3, 13, "城堡", 120);
        misc.setWestGuide("点角色为主播助力");
        // With this flag set, the panel shows FirstGuideView on open, and the fight test asserts
        // that the flag is cleared afterwards.
        WsMMKV.INSTANCE.setShowFightGuide(true);
        // Music is turned on so the fight plays the sounds the sound assertions count.
        WsMMKV.INSTANCE.setMusicOpen(true);
        return misc;
    }

    private static WestSwimFragment openPanel(RoomWatchActivity room) throws InterruptedException {
        WestSwimFragment panel = new WestSwimFragment();
        // commitNow attaches the fragment synchronously. The bottom bar becomes visible only once
        // the panel data has arrived, hence the wait.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        View bottom = panel.requireView().findViewById(R.id.bottomView);
        waitFor(() -> bottom.getVisibility() == View.VISIBLE);
        return panel;
    }

    /** Taps the bet size at index size, then the chip. */
    private static void bet(View root, int size, int chipId) {
        ((ViewGroup) root.findViewById(R.id.rg_view)).getChildAt(size).performClick();
        ((ViewGroup) root.findViewById(R.id.mBetList)).getChildAt(chipId - 1).findViewById(R.id.iv_bg).performClick();
    }

    /**
     * Relies on the fight button being the second child of mBg, after the level label at index 0.
     */
    private static View fightButton(View root) {
        return ((ViewGroup) root.findViewById(R.id.mBg)).getChildAt(1);
    }

    /** SoundPool as the platform numbers its sounds: loads from a file (the assets) get 1, 2, … in load order. */
    @Implements(SoundPool.class)
    public static class NumberingSoundPool extends ShadowSoundPool {
        /**
         * The counter belongs to each shadow instance, so every SoundPool numbers its sounds from
         * 1.
         */
        private int loaded;

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            // The pre-increment makes the first load return 1.
            return ++loaded;
        }
    }

    @Test
    @Config(shadows = NumberingSoundPool.class)
    public void showsThePushedPanelBetsAndFights() throws Exception {
        String name = "ws-fighter-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(name);
        MiscGameApis misc = westGame(server);
        // shown (attached to its window), as the battle runs on the views' own timers
        RoomWatchActivity room = RoomScreens.watchNewRoom(name);
        try {
            // The presenter must be ready before the panel opens; the offline test shows that
            // readiness drops once the socket is closed.
            assertTrue(room.isPresenterReady());
            // Looks up the backend's record for the logged-in user by the id the app reports, so
            // the balance can be set and read directly.
            Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
            // 1000 pays for two size-5 bets at 100 each: 500 is left after the first bet and 0
            // after the repeat.
            me.amount = 1000;
            View root = openPanel(room).requireView();
            assertEquals("第1层", ((TextView) ((ViewGroup) root.findViewById(R.id.mBg)).getChildAt(0)).getText().toString());
            ViewGroup chips = root.findViewById(R.id.mBetList);
            assertEquals("跑车", ((TextView) chips.getChildAt(1).findViewById(R.id.tvGoodName)).getText().toString());
            assertEquals("80", ((TextView) chips.getChildAt(1).findViewById(R.id.tvPrice)).getText().toString());
            assertEquals("500", ((TextView) ((ViewGroup) root.findViewById(R.id.rg_view)).getChildAt(1).findViewById(R.id.tv)).getText().toString());
            // The guide view is expected fourth from the end of the root's children, and showing
            // it clears the stored fight-guide flag.
            assertTrue(((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 4) instanceof FirstGuideView);
            assertFalse(WsMMKV.INSTANCE.isShowFightGuide());

            // Size index 1 means 5 bets, placed on chip 2. The label then reads 5 of the 20-bet
            // round limit, and the backend holds {2=5} at a cost of 500.
            bet(root, 1, 2);
            TextView perRound = root.findViewById(R.id.tv_sw_token_num);
            waitFor(() -> perRound.getText().toString().equals("每场上限  5/20"));
            assertEquals(Collections.singletonMap(2, 5), misc.westBets(me.userId));
            assertEquals(500, me.amount);
            assertTrue(chips.getChildAt(1).isSelected());

            fightButton(root).performClick();
            View dialogs = root.findViewById(R.id.mViewDialogContainer);
            RoomScreens.waitFor(() -> dialogs.findViewById(R.id.tv_tips) != null);
            // chip 1 had the fewest bets (none): a loss, the 5 bets count as experience
            assertEquals("获得 5 经验值", ((TextView) dialogs.findViewById(R.id.tv_tips)).getText().toString());
            // Once the round is finished, the user's bets on the backend are cleared.
            assertTrue(misc.westBets(me.userId).isEmpty());

            // drum, then fight, then the loss sound, each loaded from ws/sound in the assets
            WsSoundControl sounds = WsSoundControl.Companion.getInstance(room);
            // Private fields are read by reflection: five sounds were loaded, numbered 1 to 5 by
            // the shadow above.
            List<Integer> ids = ReflectionHelpers.getField(sounds, "soundIds");
            assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids);
            ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "soundPool"));
            List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
            // The played IDs are the first, second and fifth loaded sounds, in that order.
            assertEquals(Arrays.asList(ids.get(0), ids.get(1), ids.get(4)), played.stream().map(p -> p.soundId).collect(Collectors.toList()));

            // Confirming the result dialog adds the round to the history strip; its single entry's
            // text is checked.
            dialogs.findViewById(R.id.btn_sure).performClick();
            RoomScreens.waitFor(() -> ((ViewGroup) root.findViewById(R.id.mHistoryListView)).getChildCount() == 1);
            assertEquals("1", ((TextView) ((ViewGroup) root.findViewById(R.id.mHistoryListView)).getChildAt(0)).getText().toString());

            // the repeat button bets the finished round's bets again in the new round
            View repeat = root.findViewById(R.id.mRepeatIv);
            assertEquals(View.VISIBLE, repeat.getVisibility());
            // Repeat sends chip 2 x5 again, which spends the remaining 500 and leaves 0; after
            // that the button is hidden.
            repeat.performClick();
            waitFor(() -> perRound.getText().toString().equals("每场上限  5/20"));
            assertEquals(Collections.singletonMap(2, 5), misc.westBets(me.userId));
            assertEquals(0, me.amount);
            assertEquals(View.GONE, repeat.getVisibility());
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }

    @Test
    public void refusesToFightWhileTheRoomSocketIsDown() throws Exception {
        String name = "ws-offline-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(name);
        MiscGameApis misc = westGame(server);
        RoomWatchActivity room = RoomScreens.watchNewRoom(name);
        try {
            assertTrue(room.isPresenterReady());
            Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
            me.amount = 1000;
            View root = openPanel(room).requireView();
            // One size-1 bet on chip 3 costs 100. This gives a known backend state to compare
            // after the refused fight.
            bet(root, 0, 3);
            waitFor(() -> ((TextView) root.findViewById(R.id.tv_sw_token_num)).getText().toString().equals("每场上限  1/20"));
            room.presenter.closeSocket();
            // Waiting until the presenter reports not ready ensures the panel sees the socket as
            // down before the click.
            waitFor(() -> !room.isPresenterReady());

            // The refusal is checked right after the click, with no wait. A toast appears, the
            // button stays enabled, the bet is kept, and no fight call for this user reaches the
            // backend's call log.
            fightButton(root).performClick();
            assertTrue(AppSetup.toasts().contains("网络已断开"));
            assertTrue(fightButton(root).isEnabled());
            assertEquals(Collections.singletonMap(3, 1), misc.westBets(me.userId));
            assertTrue(server.store().calls().stream().noneMatch(c -> c.contains("BrawlingWestFight user=" + me.userId)));
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}

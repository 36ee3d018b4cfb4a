/*
 * Exercises TulFragment, hosted in a plain activity, while a viewer watches a new room. openPanel
 * seeds the shared backend with the game item, the user's holdings, a rank URL and a round in its
 * first stage, then waits until the panel shows the holdings. The tests then drive the panel by
 * taps and by messages sent through the room. They check the results on the backend (bets, goods,
 * recorded calls), on views, and on the media players the panel creates. The @After step closes
 * the panel activity and the room so the next test starts clean.
 */
package com.cq.business.tul;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.tul.dialog.TulRechargeDialog;
import com.cq.business.tul.dialog.TulSoundDialog;
import com.cq.business.tul.model.TulSoundControl;
import com.cq.business.tul.view.BetOptions;
import com.cq.business.tul.view.GuideView;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The dragon-slash panel of a room, joined during the betting stage: it shows the items held,
 * sends bets over the room socket, offers recharge when the items run short, follows the room's
 * balance pushes, links to the ranking page and keeps its sound switches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TulFragmentTest {

    /**
     * Goods id of the game item; placing a bet takes it from the user's holdings.
     */
    private static final long ITEM = 5504;
    /**
     * Collects, in creation order, each MediaPlayer made once the listener in openPanel is set;
     * index 0 is the first one the panel creates.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private RoomWatchActivity room;
    private FragmentActivity activity;
    private GameBusinessApis game;
    private long me;

    /** A viewer in a new room with the game in its betting stage opens the panel; the device plays the placeholder sounds. */
    private TextView openPanel(String name, long items) throws Exception {
        // Gives every media source a 1000 ms duration with no preparation delay, so the shadow
        // player can prepare the panel's sounds instead of rejecting an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        room = RoomScreens.watchNewRoom(name + System.nanoTime());
        game = GameBusinessApis.register(BackendServer.shared());
        me = FUser.INSTANCE.getUserId();
        game.putDragonSlash(ITEM, "屠龙刀", 2);
        game.putGoods(me, ITEM, "屠龙刀", items);
        game.putDragonRankUrl("https://webhost.example/rank?season=3");
        // The round id is "round-" plus the name, so with the name "tul-stage-" it is
        // "round-tul-stage-", the id the Stage2 push in the stage test must carry.
        game.startDragonRound("round-" + name, 1, 20_000);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player)); // the panel's own players
        activity = AppSetup.hostFragment(new TulFragment());
        TextView balance = activity.findViewById(R.id.tv_ly_num);
        // The panel shows holdings with a 个 suffix, so 150 items read "150个".
        waitFor(() -> balance.getText().toString().equals(items + "个"));
        return balance;
    }

    @After
    public void close() {
        // The null checks cover a test that failed inside openPanel before these fields were set.
        if (activity != null) activity.finish();
        if (room != null) room.finish();
    }

    @Test
    public void betsAreSentAndShortItemsOfferRecharge() throws Exception {
        openPanel("tul-bet-", 150);
        // a first visit starts the guide, a bet tap ends it
        GuideView guide = activity.findViewById(R.id.mGuideView);
        // The guide has one child on this first visit and none once a bet is tapped.
        assertEquals(1, guide.getChildCount());
        BetOptions options = activity.findViewById(R.id.mBtnOptions);
        // Child index i of the options bets on option i + 1; this tap places 100 on option 2,
        // leaving 150 - 100 = 50 items.
        options.getChildAt(1).findViewById(R.id.btnIv).performClick();
        waitFor(() -> game.dragonBet(me, 2) == 100);
        assertEquals(100L, game.dragonBet(me, 2));
        assertEquals(50L, game.goods(me, ITEM));
        assertEquals(0, guide.getChildCount());

        // a chip of 100 is more than the 50 left: refused, and the panel offers to buy more
        options.getChildAt(0).findViewById(R.id.btnIv).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.dialogContainer);
        waitFor(() -> !dialogs.dialogs.isEmpty());
        assertTrue(dialogs.dialogs.getLast() instanceof TulRechargeDialog);
        // The refused chip places no bet on option 1 and leaves the 50 items untouched.
        assertEquals(0L, game.dragonBet(me, 1));
        assertEquals(50L, game.goods(me, ITEM));
    }

    private static String stage(String msgType, String gameId, long countdown) {
        // Builds a DragonSlash stage push: stage("Stage2", "g", 8000) gives
        // {"name":"DragonSlash","msgType":"Stage2","message":{"gameId":"g","countdown":8000}},
        // with the values inserted as they are and no JSON escaping.
        return "{\"name\":\"DragonSlash\",\"msgType\":\"" + msgType + "\",\"message\":{\"gameId\":\"" + gameId
                + "\",\"countdown\":" + countdown + "}}";
    }

    private long betsSent() throws Exception {
        // Counts the recorded backend calls that name a bet by this user, so a bet the panel never
        // sent shows up as a missing call.
        return BackendServer.shared().store().calls().stream().filter(c -> c.contains("DragonSlashBet user=" + me)).count();
    }

    @Test
    public void stagePushesOpenAndCloseTheBetting() throws Exception {
        openPanel("tul-stage-", 500);
        BetOptions options = activity.findViewById(R.id.mBtnOptions);
        View third = options.getChildAt(2).findViewById(R.id.btnIv);
        assertTrue(third.isEnabled());
        // the fight: the options close
        room.sendMessage("Activity", stage("Stage2", "round-tul-stage-", 8000));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(third.isEnabled());

        // the next round opens them under its own id
        game.startDragonRound("round-next", 1, 20_000);
        // The backend round is started before the Stage1 push, so the bet sent under round-next
        // lands on the backend.
        room.sendMessage("Activity", stage("Stage1", "round-next", 20_000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.isEnabled());
        third.performClick();
        waitFor(() -> game.dragonBet(me, 3) == 100);
        assertEquals(100L, game.dragonBet(me, 3));

        // the room socket drops: no bet goes out until a round comes again
        room.sendMessage("ASocket001", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        third.performClick();
        // A short real-time wait gives any bet request time to reach the backend; the count stays
        // at the one bet placed under round-next.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, betsSent());
        assertEquals(100L, game.dragonBet(me, 3));
    }

    @Test
    public void bagPushesForTheGameItemUpdateTheBalance() throws Exception {
        TextView balance = openPanel("tul-balance-", 300);
        // Goods id ITEM + 1 (5505) is a different goods, so the shown 300 stays.
        room.sendMessage("BagBalance", "{\"goodsId\":" + (ITEM + 1) + ",\"number\":9}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("300个", balance.getText().toString());
        // A push for ITEM replaces the shown count with its number, 77.
        room.sendMessage("BagBalance", "{\"goodsId\":" + ITEM + ",\"number\":77}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("77个", balance.getText().toString());
    }

    @Test
    public void rewardButtonOpensTheRankingPage() throws Exception {
        openPanel("tul-rank-", 10);
        View reward = activity.findViewById(R.id.btn_reward);
        assertEquals(View.VISIBLE, reward.getVisibility());
        reward.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the intent the reward click started: WebActivity, with the rank URL that was put
        // on the backend as its url extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galnotec.live.web.WebActivity", web.getComponent().getClassName());
        assertEquals("https://webhost.example/rank?season=3", web.getStringExtra("url"));
    }

    @Test
    public void soundSwitchesArePlayedAndKept() throws Exception {
        openPanel("tul-sound-", 10);
        // Fetches the sound settings object for the activity; music starts off.
        TulSoundControl sound = TulSoundControl.Companion.getInstance(activity);
        assertFalse(sound.isMusicEnabled());
        // effects are on at first: the ambient track plays, the music does not
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        activity.findViewById(R.id.btn_set).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.dialogContainer);
        waitFor(() -> !dialogs.dialogs.isEmpty());
        ViewDialog dialog = dialogs.dialogs.getLast();
        assertTrue(dialog instanceof TulSoundDialog);
        View music = dialog.findViewById(R.id.cb_sound_bg);
        View effects = dialog.findViewById(R.id.cb_sound_effects);
        assertFalse(music.isSelected());
        assertTrue(effects.isSelected());

        // Each tap flips one switch, turning music on and effects off; turning music on creates a
        // second player that plays, and the ambient one stops.
        music.performClick();
        effects.performClick();
        assertTrue(music.isSelected());
        assertTrue(sound.isMusicEnabled());
        assertFalse(sound.isSoundEnabled());
        assertTrue(players.get(1).isPlaying());
        assertFalse(players.get(0).isPlaying());

        // back as they were, for the next visit
        Thread.sleep(850);
        // The second pair of taps flips both switches back, and the music player at index 1 stops.
        music.performClick();
        effects.performClick();
        assertFalse(sound.isMusicEnabled());
        assertTrue(sound.isSoundEnabled());
        assertFalse(players.get(1).isPlaying());
    }
}

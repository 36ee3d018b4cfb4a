/*
 * Robolectric tests of the game as the app hosts it. `Opened` logs in, wraps `Gdx.app` to record
 * exit calls, opens GdfdActivity, creates the game when the fragment's view is created, and draws
 * frames until the main screen is up and the game's socket has joined. Tests then push game-server
 * messages (`push`), advance frames (`until`, `run`), tap through the stage, and read the result
 * by walking actor trees. Pictures are identified by comparing textures with the XAssets cache
 * (`shows`, `find`, `digits`), and the history row is read by reflection on HistoryGroup. Each
 * test holds `Opened` in try-with-resources so `close` restores the config flags; `resourcePaths`,
 * `frames` and `texts` are also used by GdfdGameFlowTest.
 */
package com.cq.game.gdt.v2.gdx;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.game.gdt.v2.GdfdActivity;
import com.cq.game.gdt.v2.GdfdFragment;
import com.cq.game.gdt.v2.gdx.views.ChipListGroup;
import com.cq.game.gdt.v2.gdx.views.PersonListGroup;
import com.cq.game.gdt.v2.gdx.views.devil_king.AnimationHeader;
import com.cq.game.gdt.v2.gdx.views.devil_king.HistoryGroup;
import com.cq.game.gdt.v2.gdx.views.head.TopRightView;
import com.cq.game.gdt.v2.model.GameConfig;
import com.cq.game.library.base.GdxTestHost;
import com.cq.game.library.base.assets.XAssets;
import com.cq.game.natives.gdt2.challenge.GdfdChallengeVDialog;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GamePacks;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The battle game drawn as the app hosts it: the resource pack from the server, the assets loaded
 * from it, the main screen built, and the round driven by what the game server says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdGameTest {

    /** Every file GdfdAssets names, with the skeletons beside their atlases. */
    static List<String> resourcePaths() throws Exception {
        // The path list is derived from the GdfdAssets class.
        return GamePacks.assetPaths(GdfdAssets.class);
    }

    /** Frames and the main looper until it holds; server messages come on the socket's thread, so on real time. */
    static void frames(GdxTestHost host, GdfdGame game, BooleanSupplier until) throws InterruptedException {
        // Same polling as `Opened.until`, with a 15 s real-time deadline, for callers that hold
        // the host and game separately.
        long end = System.currentTimeMillis() + 15000;
        while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
            host.frame(game);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        assertTrue(until.getAsBoolean());
    }

    @Test
    public void loadsTheServersResourcesAndShowsTheMainScreen() throws Exception {
        try (Opened g = new Opened("gdfd-game-")) {
            GdfdGameView view = g.game.getView();
            assertNotNull(view);
            assertSame(view, ((GdfdScreen.Stage) ((GdfdScreen) g.game.getScreen()).stage).getView());
            // 8 bet targets with empty totals, 5 chips with the first chosen
            assertEquals(Arrays.asList(8, 4, 6, 2, 7, 3, 5, 1), new ArrayList<>(view.getPersonList().getPersons().keySet()));
            for (PersonListGroup.Person p : view.getPersonList().getPersons().values()) assertEquals("0", p.getLabel().getText().toString());
            List<Integer> chips = new ArrayList<>();
            for (Actor a : view.getChipList().getChildren()) if (a instanceof ChipListGroup.Item) chips.add(((ChipListGroup.Item) a).getIndex());
            assertEquals(Arrays.asList(1, 2, 3, 4, 5), chips);
            assertEquals(1, view.getChipList().getCheckedIndex());
            // header: coin count with "+", more and exit, the phase with its countdown
            assertEquals("0", view.getTopLeft().getCoinView().getValueLabel().getText().toString());
            assertNotNull(find(view.getTopLeft(), "images/head/ic_add.png"));
            assertNotNull(find(view.getTopRight(), "images/head/ic_exit.png"));
            assertTrue(shows(view.getStatus().getStatusIcon(), "images/devil_king/ic_prepare.png"));
            // While waiting for the first round, the countdown reads "00".
            assertEquals("00", digits(view.getStatus().getCountLabel()));
            // the demon-king area with its record and the row of the last 10 winners
            assertSame(view, view.getDevilKing().getParent());
            assertEquals("0", digits(view.getDevilKing().getRecordView().getRecordNumber()));
            // The history row always holds ten headers, even before any award arrives.
            assertEquals(10, headers(view).size());
            // waiting for the first round: the board is covered, the fight hidden, the Android loading view gone
            assertTrue(view.getAwaitForeground().isVisible());
            assertFalse(view.getFighting().isVisible());
            assertEquals(View.GONE, g.activity.loadingView.getVisibility());
        }
    }

    @Test
    public void aHistoryHeaderSpinsEachTimeItIsPlayed() throws Exception {
        try (Opened g = new Opened("gdfd-spin-")) {
            AnimationHeader header = headers(g.game.getView()).get(0);
            for (int spin = 0; spin < 2; spin++) {
                header.playAnimation();
                g.run(10);
                assertSame(header, header.getRotatingIcon().getParent());
                assertTrue(header.getRotatingIcon().getRotation() < 0);
                g.until(() -> !header.getRotatingIcon().hasActions());
            }
        }
    }

    @Test
    public void serverMessagesDriveTheRound() throws Exception {
        try (Opened g = new Opened("gdfd-round-")) {
            GdfdGameView view = g.game.getView();
            long me = FUser.INSTANCE.getUserId();
            // The coin label takes `userInfo.contribute`, and the awards list fills the history
            // row in the given order, newest first.
            g.push("FruitInit", Store.map("nowTime", 1000L, "userInfo", Store.map("userId", me, "contribute", 1234L),
                    "bakerList", Arrays.asList(Store.map("userId", me + 1, "userNick", "魔神", "userMoney", 88000L)),
                    "awards", Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 1, 2), "propInfo", new ArrayList<>()));
            g.until(() -> "1234".equals(view.getTopLeft().getCoinView().getValueLabel().getText().toString()));
            assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 1, 2), row(view));
            assertTrue(g.host.audio.toString(), g.host.audio.stream().anyMatch(s -> s.startsWith("loop ") && s.endsWith("sound/bg.mp3")));
            // `isReady` turns true only later, when a banker list puts this user first.
            assertFalse(g.game.isReady());

            // ready: 5 s to go, bets not yet open
            g.push("StageReady", stage(2000, 7000, ""));
            g.until(() -> !view.getAwaitForeground().isVisible());
            assertTrue(shows(view.getStatus().getStatusIcon(), "images/devil_king/ic_prepare.png"));
            assertEquals("05", digits(view.getStatus().getCountLabel()));

            // bet: 20 s with the round's id; the big-gamer rank shows over the game
            g.push("StageBet", stage(7000, 27000, "round-7"));
            g.until(() -> "round-7".equals(g.game.getBetGid()));
            assertEquals("20", digits(view.getStatus().getCountLabel()));
            // An Activity message of type TotalRank makes the fragment's rank view visible with
            // the rank from the JSON.
            g.push("Activity", Store.map("name", "BigGamer2023", "msgType", "TotalRank", "message", "{\"BigGamer2023TotalRank\":{\"rank\":\"3\"},\"rankList\":[]}"));
            g.until(() -> g.fragment.getRankView().getVisibility() == View.VISIBLE);
            assertTrue(texts(g.fragment.getRankView()).contains("我的世界排名:3"));

            // the table's bets, then one of mine (chip 2 = 100) and one of another player's
            g.push("FruitBetInit", Store.map("betInfoList", Arrays.asList(Store.map("fruitIndex", 3, "amount", 1500L, "allAmount", 3000L, "count", 2))));
            g.push("FruitBetSuc", Store.map("beter", me, "fruitIndex", 3, "moneyIndex", 2));
            g.push("FruitBetSuc", Store.map("beter", me + 1, "fruitIndex", 5, "moneyIndex", 5));
            // The pushes are handled in order, so once target 5 has a chip, both bets have been
            // applied.
            g.until(() -> person(view, 5).getChipLayer().hasChildren());
            assertEquals("1.6k", person(view, 3).getLabel().getText().toString());
            // After an own bet, target 3's skeleton uses the "jindu2" skin. FruitBetInit adds no
            // chip sprite, so only one is on it.
            assertEquals("jindu2", person(view, 3).getSkeleton().getSkeleton().getSkin().getName());
            assertEquals(1, person(view, 3).getChipLayer().getChildren().size);
            assertEquals("0", person(view, 5).getLabel().getText().toString());
            assertTrue(g.host.audio.stream().anyMatch(s -> s.startsWith("play ") && s.endsWith("sound/bet.mp3")));
            g.push("ContributeBalance", Store.map("balance", 999L));
            g.until(() -> "999".equals(view.getTopLeft().getCoinView().getValueLabel().getText().toString()));
            assertEquals(999L, FUser.INSTANCE.getContribute());
            g.push("FruitTaskFinishCount", Store.map("count", 2));
            g.until(() -> view.getMorePack().getMoreView().getTaskItem().getRedDot().isVisible());

            // publish: the fight opens for 10 s, the rank panel goes
            g.push("StagePublish", stage(27000, 37000, "round-7"));
            g.until(() -> view.getFighting().isVisible());
            assertTrue(shows(view.getStatus().getStatusIcon(), "images/devil_king/ic_fighting.png"));
            assertEquals("10", digits(view.getStatus().getCountLabel()));
            assertEquals(View.GONE, g.fragment.getRankView().getVisibility());

            // the award: own income on the record, the round's result once the fight is over
            g.push("StageAwardUser", Store.map("income", 500L, "betResult", 1600L, "winIndex", 3));
            g.push("StageAwardList", Store.map("winIndex", 3, "timeList", Arrays.asList(5, 3), "userList",
                    Arrays.asList(Store.map("userId", String.valueOf(me), "userNick", "大赢家", "awardMoney", 500L, "betAward", 2L, "avatar", ""))));
            g.push("StageAward", Store.map("nowTime", 30000L, "fruitIndex", 3, "demonsShow", Arrays.asList(2, 3),
                    "winSkill", Arrays.asList(Store.map("hurt", 800L, "isDouble", 0))));
            g.until(() -> texts(g.fragment.getGameViewDialog()).contains("我的收益 500"));
            assertTrue(texts(g.fragment.getGameViewDialog()).toString(), texts(g.fragment.getGameViewDialog()).contains("1. 大赢家  500"));
            assertEquals("500", digits(view.getDevilKing().getRecordView().getRecordNumber()));
            g.until(() -> g.host.audio.stream().anyMatch(s -> s.startsWith("play ") && s.endsWith("sound/win.mp3")));

            // the next round: the winner enters the history row, the oldest leaves it; the board is cleared
            g.push("StageReady", stage(40000, 45000, ""));
            g.until(() -> row(view).get(0) == 3);
            g.run(60);
            assertEquals(Arrays.asList(3, 1, 2, 3, 4, 5, 6, 7, 8, 1), row(view));
            long onBoard = 0;
            for (Actor a : history(view).getChildren()) if (a instanceof AnimationHeader) onBoard++;
            assertEquals(10, onBoard);
            assertEquals("0", person(view, 3).getLabel().getText().toString());
            assertFalse(view.getFighting().isVisible());

            // the banker list with me on top; my stepping down is acknowledged
            g.push("FruitMasterList", Store.map("bakerList", Arrays.asList(Store.map("userId", me, "userNick", "我", "userMoney", 5000L, "openCount", 2, "balanceCount", 3))));
            g.until(() -> g.game.isReady());
            g.push("FruitDownMaster", Store.map());
            g.until(() -> AppSetup.toasts().contains("已取消挑战，本局活动结束后生效"));

            // the weekly hegemony pool floats over the demon-king area until it closes
            g.push("Activity", Store.map("name", "DemonsRank", "msgType", "Open", "message", "{\"pool\":12345,\"award\":600,\"rank\":2}"));
            g.until(() -> view.getDevilKing().getFloatPanel() != null && view.getDevilKing().getFloatPanel().getParent() != null);
            g.until(() -> Long.valueOf(12345L).equals(ViewExtraExtKt.getExtra(g.activity, "Hegemony&Pool")));
            g.push("Activity", Store.map("name", "DemonsRank", "msgType", "Close", "message", "{}"));
            g.until(() -> view.getDevilKing().getFloatPanel().getParent() == null);
        }
    }

    @Test
    public void tapsBetWithTheChosenChipAndOpenTheHostsPanels() throws Exception {
        try (Opened g = new Opened("gdfd-tap-")) {
            List<Map<String, String>> bets = new CopyOnWriteArrayList<>();
            // Bets reach the handler on the backend's side, so they are kept in a
            // CopyOnWriteArrayList. Each reply echoes the bet's indices.
            g.server.socketEvent("FruitBet", c -> {
                bets.add(new LinkedHashMap<>(c.params));
                return Store.map("fruitIndex", c.longParam("fruitIndex", 0), "moneyIndex", c.longParam("moneyIndex", 0));
            });
            GdfdGameView view = g.game.getView();
            // The user holds two of chip 3 as a prop, so a bet with chip 3 is sent as a prop.
            g.push("FruitInit", Store.map("nowTime", 1000L, "userInfo", Store.map("contribute", 10L), "bakerList", new ArrayList<>(),
                    "awards", new ArrayList<>(), "propInfo", Arrays.asList(Store.map("moneyIndex", 3, "goodsId", 30003, "number", 2L))));
            g.until(() -> "10".equals(view.getTopLeft().getCoinView().getValueLabel().getText().toString()));

            // before the bet stage a tap on a target only asks to wait
            g.push("StageReady", stage(2000, 7000, ""));
            g.until(() -> !view.getAwaitForeground().isVisible());
            // A tap before the bet stage sends nothing and only shows the wait toast.
            g.tap(person(view, 4).getContent());
            assertTrue(AppSetup.toasts().contains("即将开始，请稍后"));

            // in the bet stage: the target with the chosen chip; another chip, held as a prop, goes as one
            g.push("StageBet", stage(7000, 27000, "round-9"));
            g.until(() -> "round-9".equals(g.game.getBetGid()));
            // The first bet uses the default chip 1.
            g.tap(person(view, 4).getContent());
            waitFor(() -> bets.size() == 1);
            g.tap(chip(view, 3));
            assertEquals(3, view.getChipList().getCheckedIndex());
            g.tap(person(view, 6).getContent());
            waitFor(() -> bets.size() == 2);
            // The format is fruitIndex|moneyIndex|betgid|isProp. Chip 1 is not a prop, so isProp
            // is absent and renders as "null"; chip 3 matches propInfo, so it is sent with isProp
            // 1.
            assertEquals("4|1|round-9|null", bet(bets.get(0)));
            assertEquals("6|3|round-9|1", bet(bets.get(1)));

            // "+" by the coins: how to get candy; more: the host's menu by the game
            ViewGroup dialogs = g.fragment.getGameViewDialog();
            // Tapping the coin view opens a dialog whose text starts with the how-to prefix.
            g.tap(view.getTopLeft().getCoinView());
            g.until(() -> texts(dialogs).stream().anyMatch(s -> s.startsWith("获取方式")));
            g.tap(view.getTopRight().getMoreButton());
            g.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(more.isShowing());
            // Dismissed so the popup does not stay open over the steps that follow.
            more.dismiss();
            // the banker button: the challenge; exit: the game asks to close
            g.tap(find(view.getDevilKing(), "images/devil_king/ic_become_king.png"));
            g.until(() -> shown(dialogs, GdfdChallengeVDialog.class));
            Actor exit = null;
            // The exit is the ItemBtn on the top right that is not the more button; if there are
            // several, the last one found wins.
            for (Actor a : view.getTopRight().getChildren()) if (a instanceof TopRightView.ItemBtn && a != view.getTopRight().getMoreButton()) exit = a;
            g.tap(exit);
            // The exit call is counted by the `Gdx.app` proxy set up in `Opened`.
            assertEquals(1, g.exits.size());
        }
    }

    @Test
    public void repeatSendsEachBetOfTheLastRound() throws Exception {
        try (Opened g = new Opened("gdfd-repeat-")) {
            List<Map<String, String>> bets = new CopyOnWriteArrayList<>();
            g.server.socketEvent("FruitBet", c -> {
                bets.add(new LinkedHashMap<>(c.params));
                return Store.map("fruitIndex", c.longParam("fruitIndex", 0), "moneyIndex", c.longParam("moneyIndex", 0));
            });
            GdfdGameView view = g.game.getView();
            long me = FUser.INSTANCE.getUserId();
            g.push("FruitInit", Store.map("nowTime", 1000L, "userInfo", Store.map("userId", me, "contribute", 10L), "bakerList", new ArrayList<>(),
                    "awards", new ArrayList<>(), "propInfo", new ArrayList<>()));
            g.until(() -> "10".equals(view.getTopLeft().getCoinView().getValueLabel().getText().toString()));

            // last round: two bets of mine on different targets
            g.push("StageReady", stage(2000, 7000, ""));
            g.push("StageBet", stage(7000, 27000, "round-1"));
            g.push("FruitBetSuc", Store.map("beter", me, "fruitIndex", 4, "moneyIndex", 1));
            g.push("FruitBetSuc", Store.map("beter", me, "fruitIndex", 6, "moneyIndex", 2));
            g.until(() -> "100".equals(person(view, 6).getLabel().getText().toString()));

            // the next round: repeat sends both of them again, once each
            g.push("StageReady", stage(40000, 45000, ""));
            g.push("StageBet", stage(45000, 65000, "round-2"));
            g.until(() -> "round-2".equals(g.game.getBetGid()));
            // The repeat button is found by its image. It re-sends each of last round's bets with
            // the new round id and the same chips, none of them as a prop.
            g.tap(find(view.getChipList(), "images/bottom/repeat_s.png"));
            g.until(() -> bets.size() == 2);
            assertEquals("4|1|round-2|null", bet(bets.get(0)));
            assertEquals("6|2|round-2|null", bet(bets.get(1)));
        }
    }

    /** The game opened from the router's intent, its pack served by the stand-in, the main screen up. */
    public static final class Opened implements AutoCloseable {
        public final BackendServer server;
        final GdxTestHost host;
        final List<String> exits = new CopyOnWriteArrayList<>();
        final ActivityController<GdfdActivity> controller;
        /**
         * Snapshot of the flags before this constructor overwrites them; `close` restores them.
         */
        final boolean guide = GameConfig.INSTANCE.isNeedNbGuide(), music = GameConfig.INSTANCE.isMusicOpened();
        public GdfdActivity activity;
        public GdfdFragment fragment;
        public GdfdGame game;
        /**
         * Expected number of this user's socket opens once the game has linked: the IM link's
         * opens plus one. Every push must reach exactly this many links.
         */
        final int links;

        public Opened(String name) throws Exception {
            AppSetup.routesAndAnalytics();
            server = RoomTestBackend.loggedIn(name + System.nanoTime());
            LoginModel.INSTANCE.loginWithPassword("gdfdg_" + System.nanoTime(), "pw", "", "").blockingFirst();
            // the user's IM link comes with the login; the game's link will be the next one
            waitFor(() -> opens() > 0);
            links = (int) opens() + 1;
            host = new GdxTestHost();
            // the backend closes the game's screen when the game exits
            Application app = Gdx.app;
            // Each call on the proxy is forwarded to the previous `Gdx.app` by reflection; an
            // "exit" call is recorded in `exits` before it is forwarded.
            Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.class}, (p, m, a) -> {
                if (m.getName().equals("exit")) exits.add("exit");
                return m.invoke(app, a);
            });
            // the game's own pack as the backend serves it (another test may have put a pack of its own)
            server.store().files.remove("/game/21/1.0.3.zip");
            GameConfig.INSTANCE.setNeedNbGuide(false);
            GameConfig.INSTANCE.setMusicOpened(true);
            controller = Robolectric.buildActivity(GdfdActivity.class, new Intent().putExtra("fromType", "3").putExtra("source", "home"));
            // `controller` and `host` are set before this point, so `close` can run on any failure
            // inside the block.
            try {
                activity = controller.create().get();
                // the GL surface comes with the game's view, and the game is created on it
                activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        // The game is created synchronously on the main thread as soon as the
                        // fragment's view exists.
                        host.create(((GdfdFragment) f).getApplicationListener());
                    }
                }, false);
                controller.start().postCreate(null).resume().visible();
                waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer) != null);
                fragment = (GdfdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer);
                game = (GdfdGame) fragment.getApplicationListener();
                frames(host, game, () -> game.getScreen() != null);
                // Waits until the game's socket is open and a "Joined" push is delivered to all
                // `links` sockets; `server.push` returns the number of links reached.
                waitFor(() -> opens() == links && server.push(FUser.INSTANCE.getUserId(), "Joined", Store.map()) == links);
            } catch (Throwable t) {
                close();
                throw t;
            }
        }

        long opens() {
            return server.store().calls().stream().filter(("SOCKET open user=" + FUser.INSTANCE.getUserId() + " room=null")::equals).count();
        }

        /** What the game server says unasked, on the user's links (the IM one ignores it). */
        void push(String fc, Object result) {
            // Fails unless the message reached every expected link, including the game's own.
            assertEquals(links, server.push(FUser.INSTANCE.getUserId(), fc, result));
        }

        /** Frames, as the GL thread draws them, and the main looper, until the game shows what is awaited. */
        public void until(BooleanSupplier shown) throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
                host.frame(game);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(1);
            }
            assertTrue(shown.getAsBoolean());
        }

        /**
         * Advances a fixed number of frames without sleeping, so little real time passes.
         */
        void run(int frames) {
            for (int i = 0; i < frames; i++) {
                host.frame(game);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        /** A finger down and up on the middle of the actor, through the game's stage. */
        public void tap(Actor actor) throws InterruptedException {
            // Unlike the flow test's tap, this goes through the stage: the centre is converted to
            // screen coordinates, and touchDown/touchUp at pointer 0, button 0 let the stage's hit
            // test choose the actor. A frame and a looper idle follow so the results are applied.
            Stage stage = actor.getStage();
            Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            stage.touchDown((int) at.x, (int) at.y, 0, 0);
            stage.touchUp((int) at.x, (int) at.y, 0, 0);
            host.frame(game);
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override
        public void close() {
            // The activity is torn down before the host is closed.
            controller.pause().stop().destroy();
            host.close();
            GameConfig.INSTANCE.setNeedNbGuide(guide);
            GameConfig.INSTANCE.setMusicOpened(music);
        }
    }

    private static Map<String, Object> stage(long now, long end, String betgid) {
        // `startTime` equals `nowTime`, so the countdown shown is (end − now) / 1000 seconds, e.g.
        // (27000 − 7000) / 1000 = 20.
        return Store.map("nowTime", now, "startTime", now, "endTime", end, "betgid", betgid);
    }

    private static String bet(Map<String, String> sent) {
        // Missing parameters render as "null", which is how the absence of isProp is asserted.
        return sent.get("fruitIndex") + "|" + sent.get("moneyIndex") + "|" + sent.get("betgid") + "|" + sent.get("isProp");
    }

    private static PersonListGroup.Person person(GdfdGameView view, int index) {
        // Returns null for an index the map lacks.
        return view.getPersonList().getPersons().get(index);
    }

    private static ChipListGroup.Item chip(GdfdGameView view, int index) {
        for (Actor a : view.getChipList().getChildren()) {
            if (a instanceof ChipListGroup.Item && ((ChipListGroup.Item) a).getIndex() == index) return (ChipListGroup.Item) a;
        }
        throw new AssertionError("no chip " + index);
    }

    private static boolean shows(Actor image, String path) {
        // A match requires an Image with a region drawable whose texture is the very object
        // XAssets caches for `path`.
        return image instanceof Image && ((Image) image).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion().getTexture() == XAssets.get2(path, Texture.class);
    }

    /** The first image under the group that shows this picture. */
    private static Actor find(Group group, String path) {
        // Depth-first: each child is tested before its own subtree, so the first match in that
        // order is returned.
        for (Actor a : group.getChildren()) {
            if (shows(a, path)) return a;
            Actor inner = a instanceof Group ? find((Group) a, path) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The digits a number made of glyph images shows. */
    private static String digits(Group number) {
        StringBuilder s = new StringBuilder();
        // `glyphs[i]` is the picture for digit i. Children are read in order and each appends the
        // digit it shows; a child matching no glyph adds nothing.
        String[] glyphs = GdfdAssets.Images.INSTANCE.getDefNumbers();
        for (Actor a : number.getChildren()) {
            for (int i = 0; i < 10; i++) if (shows(a, glyphs[i])) s.append(i);
        }
        return s.toString();
    }

    private static HistoryGroup history(GdfdGameView view) {
        for (Actor a : view.getDevilKing().getChildren()) if (a instanceof HistoryGroup) return (HistoryGroup) a;
        throw new AssertionError("no history row");
    }

    @SuppressWarnings("unchecked")
    private static List<AnimationHeader> headers(GdfdGameView view) throws Exception {
        // `headers` is a private field of HistoryGroup, read by reflection.
        Field f = HistoryGroup.class.getDeclaredField("headers");
        f.setAccessible(true);
        return (List<AnimationHeader>) f.get(history(view));
    }

    /** The winners the history row shows, newest first. */
    private static List<Integer> row(GdfdGameView view) {
        List<Integer> out = new ArrayList<>();
        try {
            for (AnimationHeader h : headers(view)) {
                // Each header adds the first index 1–8 whose picture it shows; a header matching
                // none adds nothing, so the list can be shorter than the ten headers.
                for (int i = 1; i <= 8; i++) if (shows(h.getBaseImage(), "images/devil_king/ic_history_" + i + ".png")) out.add(i);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }

    private static boolean shown(ViewGroup dialogs, Class<? extends ViewDialog> type) {
        for (int i = 0; i < dialogs.getChildCount(); i++) if (type.isInstance(dialogs.getChildAt(i))) return true;
        return false;
    }

    /**
     * Collects the text of the view itself, if it is a TextView, and of every TextView beneath it,
     * depth-first.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

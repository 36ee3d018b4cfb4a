/*
 * Runs GdfdActivity from launch to session loss against the test backend. A resource zip is
 * served, and its MD5 names the unpack directory. A FruitBet socket handler records every bet and
 * refuses it when the amount is too high or the session is missing. Gdx.app is replaced by a
 * proxy, so the game starts with no render thread. Bets are sent through the game's app provider
 * and read back from the recorded parameters. Refusals show up as text in dialog containers, and
 * socket links are counted in the server's call log. Global state changed here is restored in
 * finally blocks.
 */
package com.cq.game.gdt.v2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.game.gdt.v2.gdx.GdfdGame;
import com.cq.game.gdt.v2.model.GameConfig;
import com.cq.game.natives.gdt2.tips.GdfdTipsDialog;
import com.cq.library.mmap.XMMap;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.AppFile;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameResourceApis;
import com.rensano.backend.Store;
import com.cq.ttim.lib_imserver.IMServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The battle game opened as the router opens it: resources checked, fetched and unpacked, the game
 * fragment added, its live socket linked with the game's parameters; bets from the game reach the
 * server, and the server's refusals are routed (no candy → tips, session gone → closed with an error).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdActivityTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void fetchesResourcesConnectsBetsAndRoutesErrors() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("gdfd-live-" + System.nanoTime());
        // A fresh password login gives the session whose userId and token later appear among each
        // bet's parameters.
        LoginModel.INSTANCE.loginWithPassword("gdfd_" + System.nanoTime(), "pw", "", "").blockingFirst();
        // the login's IM link has no room either: only the game's link is counted below
        IMServer.disconnectSocket();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("json/rank_help.json"));
            zip.write("{\"list\":[]}".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // The MD5 of exactly these bytes names the folder the zip must be unpacked into, so the
        // digest is taken from the same array that is served.
        server.putFile("/game/21/1.0.3.zip", bytes.toByteArray());
        // %032x left-pads the hex of the positive BigInteger to 32 digits, so a digest with
        // leading zero bytes still gives the full lowercase MD5.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes.toByteArray())));
        // the bet server: a user holds 100 candies; a bet above that is refused, a link without a session too (moneyIndex counts the chips from 1)
        List<Map<String, String>> bets = new CopyOnWriteArrayList<>();
        server.socketEvent("FruitBet", c -> {
            // Parameters are copied before any check, so refused bets are recorded too and the
            // list keeps the order in which bets reached the server.
            bets.add(new LinkedHashMap<>(c.params));
            if (c.user() == null) throw new ApiError(ApiError.TOKEN_INVALID, "请重新登录");
            // moneyIndex is 1-based, so 1 reads the first configured bet amount; any amount above
            // 100 raises the candy refusal code.
            if (GameConfig.INSTANCE.getBetAmounts()[Integer.parseInt(c.param("moneyIndex")) - 1] > 100) {
                throw new ApiError(553066, "candy");
            }
            // The reply echoes the chosen fruit and chip as longs, with 0 when a parameter is
            // absent.
            return Store.map("fruitIndex", c.longParam("fruitIndex", 0), "moneyIndex", c.longParam("moneyIndex", 0));
        });
        // The guide and music flags are global GameConfig state, saved so the finally block can
        // put them back for other tests.
        boolean guide = GameConfig.INSTANCE.isNeedNbGuide();
        boolean music = GameConfig.INSTANCE.isMusicOpened();
        GameConfig.INSTANCE.setNeedNbGuide(false); // the beginner guide was seen
        GameConfig.INSTANCE.setMusicOpened(true);
        Application app = Gdx.app;
        // the GL side of the backend: runnables wait for a render thread that never draws here
        List<Runnable> glQueue = new ArrayList<>();
        // The proxy queues postRunnable work without running it and answers false, 0, 0L or null
        // to every other call, so engine checks see neutral defaults.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.class},
                (p, m, a) -> {
                    if (m.getName().equals("postRunnable")) glQueue.add((Runnable) a[0]);
                    Class<?> t = m.getReturnType();
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    return t == long.class ? (Object) 0L : null;
                });
        Intent intent = new Intent().putExtra("fromType", "3").putExtra("source", "home");
        ActivityController<GdfdActivity> controller = Robolectric.buildActivity(GdfdActivity.class,
                intent.setClassName("com.rensano.android.activity", GdfdActivity.class.getName()));
        try {
            GdfdActivity activity = controller.setup().get();
            // The fragment appears only after the resource has been fetched and unpacked, so this
            // wait also covers the download.
            waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer) != null);
            GdfdFragment fragment = (GdfdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer);
            File unpacked = new File(AppFile.getGameV2Dir(activity), md5);
            // The fragment's resource dir is the MD5-named folder under the game directory,
            // holding the unpacked entry.
            assertEquals(unpacked.getAbsolutePath(), fragment.getResDir());
            assertEquals("{\"list\":[]}", new String(Files.readAllBytes(new File(unpacked, "json/rank_help.json").toPath()), StandardCharsets.UTF_8));

            GdfdGame game = (GdfdGame) fragment.getApplicationListener();
            Map<String, Object> bet = new LinkedHashMap<>();
            bet.put("fc", "FruitBet");
            bet.put("fruitIndex", 3);
            bet.put("moneyIndex", 1);
            // betgid comes from the game so the bet belongs to its current round; it reads 0 in
            // the parameters asserted below.
            bet.put("betgid", game.getBetGid());
            game.getAppProvider().reportEvent(bet);
            waitFor(() -> bets.size() == 1);
            Map<String, String> got = bets.get(0);
            // Besides the bet's own fields, each message carries fromType and source from the
            // intent, and here verType, gameId and serverId hold 1, 0 and 4.
            assertEquals(got.toString(), "3|home|1|0|4", got.get("fromType") + "|" + got.get("source") + "|" + got.get("verType")
                    + "|" + got.get("gameId") + "|" + got.get("serverId"));
            assertEquals("3|1|0", got.get("fruitIndex") + "|" + got.get("moneyIndex") + "|" + got.get("betgid"));

            // 500 candies: refused, the game shows how to get candy
            bet.put("moneyIndex", 3);
            game.getAppProvider().reportEvent(new LinkedHashMap<>(bet));
            // The refusal arrives asynchronously, so the test polls the fragment's dialog
            // container until text starting with the tip's wording appears.
            waitFor(() -> texts(fragment.getGameViewDialog()).stream().anyMatch(s -> s.startsWith("糖果不足")));
            assertTrue(texts(fragment.getGameViewDialog()).toString(), texts(fragment.getGameViewDialog()).stream().anyMatch(s -> s.startsWith("糖果不足")));
            // the tip's one button is its image with its word (去获取), no stray 取消 or 确定 label; its close shows 关闭 and a finger on it closes the tip (nothing over the game takes the tap)
            game.getAppProvider().showRules(); // the game's first round hides the loading cover
            waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
            // The tip is the last dialog added to the container, the one raised by the refusal
            // above.
            GdfdTipsDialog tip = (GdfdTipsDialog) fragment.getGameViewDialog().dialogs.getLast();
            View window = activity.getWindow().getDecorView();
            PhoneScreen.layOut(window);
            List<String> shown = new ArrayList<>();
            shownTexts(tip, shown);
            // shownTexts walks only the tip, so a one-element list proves that the message is its
            // only visible non-empty text.
            assertEquals(Arrays.asList(tip.contentText.getText().toString()), shown);
            // The button's picture must be at least as wide as the button, allowing one pixel of
            // rounding, so the image fills it.
            assertTrue(PhoneScreen.onScreen(tip.sureButton) && tip.sureButton.getDrawable().getIntrinsicWidth() >= tip.sureButton.getWidth() - 1);
            assertTrue(PhoneScreen.onScreen(tip.closeButton) && tip.closeButton.getBackground() != null);
            // PhoneScreen.tap goes through the laid-out window rather than performClick, so
            // whatever view is on top at that point receives the touch.
            PhoneScreen.tap(window, tip.closeButton);
            waitFor(() -> tip.getParent() == null);
            assertEquals(null, tip.getParent());

            // More → music: switched off and kept in the game's settings store
            game.getAppProvider().showMusicButton(GameConfig.INSTANCE.isMusicOpened(), 0f, 0f);
            PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            more.getContentView().findViewById(R.id.btnMusic).performClick();
            // The flag is read straight from the game's store with a default of true, so false
            // proves that the click wrote it.
            assertFalse(XMMap.open("gameGdfd0").getBool("isMusicOpened", true));
            assertFalse(more.isShowing());

            // the game view pauses: the link closes; it resumes: the game links again
            String opened = "SOCKET open user=" + got.get("userId") + " room=null";
            String closed = "SOCKET close user=" + got.get("userId") + " room=null";
            // Counts are taken as baselines because earlier links may already have logged opens
            // and closes.
            long opens = count(server, opened), closes = count(server, closed);
            controller.pause();
            waitFor(() -> count(server, closed) == closes + 1);
            controller.resume();
            waitFor(() -> count(server, opened) == opens + 1);
            // The checks after both waits ensure that pause closed exactly one link and resume
            // opened exactly one.
            assertEquals(closes + 1, count(server, closed));
            assertEquals(opens + 1, count(server, opened));

            // the session ends on the server: the link is closed and the activity shows the error
            server.store().byToken.remove(got.get("token"));
            game.getAppProvider().reportEvent(new LinkedHashMap<>(bet));
            waitFor(() -> count(server, closed) == closes + 2 && texts(activity.appViewDialog).contains("请重新登录"));
            assertEquals(closes + 2, count(server, closed));
            assertTrue(texts(activity.appViewDialog).contains("请重新登录"));
            // After the session error, the loading cover is visible again over the game.
            assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        } finally {
            // Pause, stop and destroy run even when an assertion fails, so the activity releases
            // its link before Gdx.app and the flags are restored.
            controller.pause().stop().destroy();
            Gdx.app = app;
            GameConfig.INSTANCE.setNeedNbGuide(guide);
            GameConfig.INSTANCE.setMusicOpened(music);
        }
    }

    @Test
    public void missingResourcesShowABlockingTipThatClosesTheGame() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("gdfd-nores-" + System.nanoTime());
        LoginModel.INSTANCE.loginWithPassword("gdfd_" + System.nanoTime(), "pw", "", "").blockingFirst();
        // the pack taken down: the server names none for the game
        server.route("system/game/update/resource", c -> { throw new ApiError(ApiError.NOT_FOUND, "游戏资源不存在 21 1.0.3"); });
        ActivityController<GdfdActivity> controller = Robolectric.buildActivity(GdfdActivity.class);
        try {
            GdfdActivity activity = controller.setup().get();
            waitFor(() -> texts(activity.appViewDialog).contains("游戏资源不存在 21 1.0.3"));
            assertTrue(texts(activity.appViewDialog).toString(), texts(activity.appViewDialog).contains("游戏资源不存在 21 1.0.3"));
            // The canPlay request is still made even though the resources turn out to be missing.
            assertTrue(server.store().calls().toString(), server.store().calls().stream().anyMatch(c -> c.startsWith("GET fruit/canPlay/v2")));
            // No game fragment is added when the resource lookup fails.
            assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer));
            ((GdfdTipsDialog) activity.appViewDialog.getChildAt(activity.appViewDialog.getChildCount() - 1)).sureButton.performClick();
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
            // register puts the resource routes back on the shared server for later tests.
            GameResourceApis.register(server); // the packs served again
        }
    }

    /**
     * Counts exact matches in the call log; comparing against a baseline taken earlier tells how
     * many new calls happened.
     */
    private static long count(BackendServer server, String call) {
        return server.store().calls().stream().filter(call::equals).count();
    }

    /**
     * Collects texts of shown, non-empty TextViews depth first; isShown is false if the view or
     * any ancestor is hidden, so hidden labels are skipped even when they hold text.
     */
    private static void shownTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Unlike shownTexts, this keeps every TextView's text, visible or hidden, empty ones included,
     * which suits polling for a message that may not be laid out yet.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

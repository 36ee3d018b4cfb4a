/*
 * Robolectric tests that open GdfdActivity as the router does, log a user in against a
 * BackendServer, serve a resource zip built from a chosen list of asset paths, and drive the
 * libGDX game by hand through GdxTestHost frames. `open` sets every shared field (server, host,
 * controller, activity, fragment, game, userId, linksBefore) and must run first in each test.
 * `tearDown` ends the activity, closes the host and writes back the guide and music flags captured
 * when the instance was built. Progress is read from the backend's recorded calls (`gameLinked`),
 * from the host's audio log (`played`), and by scanning the actor tree and the fragment's dialog
 * container. Server pushes arrive on the socket's thread, so `frames` and `waitFor` poll in real
 * time.
 */
package com.cq.game.gdt.v2.gdx;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.game.gdt.v2.GdfdActivity;
import com.cq.game.gdt.v2.GdfdFragment;
import com.cq.game.gdt.v2.gdx.guide.GdfdGuideScreen;
import com.cq.game.gdt.v2.gdx.views.ChipListGroup;
import com.cq.game.gdt.v2.gdx.views.head.more.MoreView;
import com.cq.game.gdt.v2.model.GameConfig;
import com.cq.game.library.base.GdxTestHost;
import com.cq.game.library.base.assets.XAssets;
import com.cq.game.natives.gdt2.help.GdfdHelpVDialog;
import com.cq.game.natives.gdt2.history.HistoryListDialog;
import com.cq.game.natives.gdt2.rank.GdfdRankDialog;
import com.cq.game.natives.gdt2.task.GdfdTaskVDialog;
import com.cq.library.mmap.XMMap;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GamePacks;
import com.rensano.backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The battle game around its main screen: the beginner guide before it, a broken resource pack,
 * sounds and the music switch, the in-game More menu, and the libGDX view the fragment hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdGameFlowTest {
    /**
     * JUnit builds a fresh instance for each test, so these capture the GameConfig flags before
     * `open` overwrites them; `tearDown` restores them for the tests that follow.
     */
    private final boolean guideWas = GameConfig.INSTANCE.isNeedNbGuide(), musicWas = GameConfig.INSTANCE.isMusicOpened();
    private BackendServer server;
    private GdxTestHost host;
    private ActivityController<GdfdActivity> controller;
    private GdfdActivity activity;
    private GdfdFragment fragment;
    private GdfdGame game;
    /**
     * `userId` is set by `open` after login. `linksBefore` counts the game-server socket opens
     * already recorded before the game starts, so `gameLinked` only sees the game's own link.
     */
    private long userId, linksBefore;

    @After
    public void tearDown() {
        // Each null check covers a test that failed inside `open` before that field was assigned.
        if (controller != null) controller.pause().stop().destroy();
        if (host != null) host.close();
        GameConfig.INSTANCE.setNeedNbGuide(guideWas);
        GameConfig.INSTANCE.setMusicOpened(musicWas);
        if (server != null) {
            server.store().switches.remove("FruitDetail"); // shared with later tests
            server.store().switches.remove("ContributeCompare");
        }
    }

    @Test
    public void guideShowsItsFramesThenSkipShowsTheMainScreenAndStartsTheSession() throws Exception {
        // With the guide on, the guide screen comes before the main screen, and `open` does not
        // wait for the game link.
        open(true, GdfdGameTest.resourcePaths(), null);
        frames(() -> game.getScreen() instanceof GdfdGuideScreen);
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); // the rules step ends the loading
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // The guide view is the first actor on the guide screen's stage.
        GdfdGuideScreen.GdfdGuideView guide = (GdfdGuideScreen.GdfdGuideView) ((GdfdGuideScreen) game.getScreen()).stage.getActors().first();
        // One tap moves the guide to its second frame. The check compares texture identity with
        // the texture XAssets has cached for that path.
        tap(guide.getImage());
        assertSame(XAssets.get2("images/guide/guide_v2_2.jpg", Texture.class),
                ((TextureRegionDrawable) guide.getImage().getDrawable()).getRegion().getTexture());
        assertFalse(gameLinked()); // no session while the guide is pending

        tap(guide.getSkipButton());
        assertSame(game.getMScreen(), game.getScreen());
        assertFalse(GameConfig.INSTANCE.isNeedNbGuide());
        // The flag is also persisted in the "gameGdfd0" store. The default of true makes the
        // assertion fail if the key was never written.
        assertFalse(XMMap.open("gameGdfd0").getBool("isNeedNbGuide", true));
        // The session link opens only after the skip, so this wait must follow it.
        waitFor(this::gameLinked);
        assertTrue(gameLinked());
    }

    @Test
    public void aPackMissingAFileIsDeletedAndReportedAsFailedCheck() throws Exception {
        List<String> paths = GdfdGameTest.resourcePaths();
        // Without GAME_BG the served zip lacks one file the game's assets name, which makes the
        // pack fail its check.
        paths.remove(GdfdAssets.Images.GAME_BG);
        AtomicReference<Throwable> glError = new AtomicReference<>();
        open(false, paths, glError); // the game is created on a thread of its own, as on the GL thread
        waitFor(() -> GdfdGameTest.texts(activity.appViewDialog).contains("资源校验失败，请稍后重试~"));
        // The failure has to surface as the dialog message, not as an exception escaping the
        // create thread.
        assertNull(glError.get());
        assertTrue(GdfdGameTest.texts(activity.appViewDialog).toString(), GdfdGameTest.texts(activity.appViewDialog).contains("资源校验失败，请稍后重试~"));
        // The directory from `fragment.getResDir()` holding the failed pack must be gone.
        assertFalse(new File(fragment.getResDir()).exists());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        for (int i = 0; i < 3; i++) host.frame(game); // the GL thread keeps drawing behind the error
    }

    @Test
    public void aPackMissingAFileNeverShowsTheGameBehindTheError() throws Exception {
        List<String> paths = GdfdGameTest.resourcePaths();
        paths.remove(GdfdAssets.Images.GAME_BG);
        open(false, paths, new AtomicReference<>());
        waitFor(() -> GdfdGameTest.texts(activity.appViewDialog).contains("资源校验失败，请稍后重试~"));
        // Draws frames for 3 s of real time, 1 ms apart, so any delayed switch to a screen would
        // have had time to happen; the screen must still be null afterwards.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(1)) host.frame(game);
        assertNull(game.getScreen());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
    }

    @Test
    public void soundsPlayThroughTheGameAndTheMusicSwitchStopsAndRestartsTheMusic() throws Exception {
        open(false, GdfdGameTest.resourcePaths(), null);
        // `open` without the guide has already waited for the link; this waits until the main
        // screen is set.
        frames(() -> game.getScreen() != null);
        // A FruitInit with empty lists is enough to start the background music. `played` counts
        // the "loop" entries for bg.mp3.
        server.push(userId, "FruitInit", Store.map("nowTime", 1000L, "userInfo", Store.map("userId", userId),
                "bakerList", new ArrayList<>(), "awards", new ArrayList<>()));
        frames(() -> played("loop", "sound/bg.mp3") == 1);

        // The chip list also holds actors that are not items, so the first `ChipListGroup.Item` is
        // picked.
        Actor chip = game.getView().getChipList().getChildren().select(a -> a instanceof ChipListGroup.Item).iterator().next();
        tap(chip);
        assertEquals(1, played("play", "sound/click.mp3"));
        // the fight phase ticks its last seconds
        server.push(userId, "StagePublish", Store.map("nowTime", 1000L, "startTime", 0L, "endTime", 3000L));
        frames(() -> played("play", "sound/countdown_2.mp3") == 1);
        assertEquals(1, played("play", "sound/countdown_1.mp3"));

        MoreView more = game.getView().getMorePack().getMoreView();
        // Switching music off stops bg.mp3 and persists false under "isMusicOpened".
        tap(more.getMusicSwitch());
        assertEquals(1, played("stop", "sound/bg.mp3"));
        assertFalse(XMMap.open("gameGdfd0").getBool("isMusicOpened", true));
        // With music off this second tap adds no click, so the count stays 1.
        tap(chip);
        assertEquals(1, played("play", "sound/click.mp3"));
        tap(more.getMusicSwitch());
        assertTrue(XMMap.open("gameGdfd0").getBool("isMusicOpened", false));
        // Switching music back on loops bg.mp3 again, which brings the loop count to 2.
        assertEquals(2, played("loop", "sound/bg.mp3"));
    }

    @Test
    public void inGameMoreMenuAndEntryIconsOpenTheirDialogs() throws Exception {
        // The switches are put before `open` so they are in place when the game starts. With them
        // set, the hegemony icon appears and the synthesis icon does not.
        BackendServer.shared().store().switches.put("FruitDetail", 1);
        BackendServer.shared().store().switches.put("ContributeCompare", 0);
        open(false, GdfdGameTest.resourcePaths(), null);
        frames(() -> game.getScreen() != null);
        GdfdGameView view = game.getView();
        // The entry icon is added after the screen appears, so it is waited for.
        waitFor(() -> icon(view, GdfdAssets.Images.HEGEMONY_BTN_ICON) != null);
        assertNull(icon(view, GdfdAssets.Images.SYNTHESIS_ICON));
        assertNull(dialog(HistoryListDialog.class)); // the game's start shows the loading view, not the history
        tap(icon(view, GdfdAssets.Images.HEGEMONY_BTN_ICON));
        waitFor(() -> dialog(HistoryListDialog.class) != null);
        assertTrue(dialog(HistoryListDialog.class) != null);

        server.push(userId, "FruitTaskFinishCount", Store.map("count", 2));
        MoreView more = view.getMorePack().getMoreView();
        frames(() -> more.getTaskItem().getRedDot().isVisible());
        view.getMorePack().setVisible(true); // nothing in the game shows it (the more button opens the Android popup)
        tap(more.getTaskItem());
        // Tapping an item hides the more pack again.
        assertFalse(view.getMorePack().isVisible());
        waitFor(() -> dialog(GdfdTaskVDialog.class) != null);
        assertTrue(dialog(GdfdTaskVDialog.class) != null);
        tap(more.getExplainItem());
        waitFor(() -> dialog(GdfdHelpVDialog.class) != null);
        assertTrue(dialog(GdfdHelpVDialog.class) != null);
        // the rules box and the rank sheet lie on their pictures from the pack (the loader leaves a box see-through without one)
        View rules = ((GdfdHelpVDialog) dialog(GdfdHelpVDialog.class)).getContentView();
        waitFor(() -> rules.getBackground() instanceof BitmapDrawable);
        assertTrue(String.valueOf(rules.getBackground()), rules.getBackground() instanceof BitmapDrawable);
        tap(more.getRankItem());
        // The rank sheet is a real Android Dialog rather than a child of the game's dialog
        // container, so ShadowDialog is used to find it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GdfdRankDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout);
        waitFor(() -> sheet.getBackground() instanceof BitmapDrawable);
        assertTrue(String.valueOf(sheet.getBackground()), sheet.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void hostViewPlacesTheRankViewAndDestroysItsGraphicsWhenOnlyRecreated() throws Exception {
        open(false, GdfdGameTest.resourcePaths(), null);
        Resources res = activity.getResources();
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        int topMargin = ((FrameLayout.LayoutParams) fragment.getRankView().getLayoutParams()).topMargin;
        // The expected margin is the status bar plus 45 dp; for example, at density 2.0 it is the
        // status bar height + 90 px.
        assertEquals(statusBar + Math.round(45 * res.getDisplayMetrics().density), topMargin);

        GdfdFragment first = fragment;
        controller.recreate(); // a configuration change: the activity stays, this fragment goes
        // The old fragment's graphics must be destroyed even though the activity itself survives.
        assertTrue(first.getGraphics().isDestroyed());
    }

    // ---- setup and helpers ----

    /**
     * Opens the game as the router does, with this pack served; the game is created when the
     * fragment's view comes (on a thread of its own, as the GL thread, when glError is given).
     */
    private void open(boolean guide, List<String> paths, AtomicReference<Throwable> glError) throws Exception {
        // Each run uses a backend and a user named with `System.nanoTime()`, so repeated runs
        // never share an account.
        AppSetup.routesAndAnalytics();
        server = RoomTestBackend.loggedIn("gdfd-flow-" + System.nanoTime());
        LoginModel.INSTANCE.loginWithPassword("gdfdf_" + System.nanoTime(), "pw", "", "").blockingFirst();
        userId = FUser.INSTANCE.getUserId();
        waitFor(() -> count("SOCKET /im sessionList user=" + userId) > 0); // the app's chat link, opened on login
        // Snapshot taken after the chat link opens and before the game exists; `gameLinked`
        // compares against it.
        linksBefore = count("SOCKET open user=" + userId + " room=null");
        host = new GdxTestHost();
        // Serves the pack at the path the game downloads from, built from `paths` plus the listed
        // skin names and animation names.
        server.putFile("/game/21/1.0.3.zip", GamePacks.resourceZip(paths, Arrays.asList("default", "jindu2"),
                "stand", "stan", "animation", "jineng1", "baoxiandan", "death", "goout"));
        // Both flags are set before the activity is built.
        GameConfig.INSTANCE.setNeedNbGuide(guide);
        GameConfig.INSTANCE.setMusicOpened(true);
        controller = Robolectric.buildActivity(GdfdActivity.class, new Intent().putExtra("fromType", "3").putExtra("source", "home"));
        activity = controller.create().get();
        // Registered before `start` so that `onFragmentViewCreated` fires for the game fragment;
        // the `false` argument leaves nested fragments unobserved.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                GdfdGame created = (GdfdGame) ((GdfdFragment) f).getApplicationListener();
                // With no error holder, the game is created synchronously on the main thread
                // inside the callback.
                if (glError == null) {
                    host.create(created);
                    return;
                }
                // Otherwise the game is created on a thread named "GLThread". The handler stores
                // any uncaught error for the test, and `join` holds the fragment lifecycle until
                // `create` has finished.
                Thread gl = new Thread(() -> host.create(created), "GLThread");
                gl.setUncaughtExceptionHandler((t, e) -> glError.set(e));
                gl.start();
                try {
                    gl.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, false);
        // The remaining lifecycle steps add the game fragment to `gameContainer`.
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer) != null);
        fragment = (GdfdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer);
        game = (GdfdGame) fragment.getApplicationListener();
        // The link is waited for only when the main screen comes straight away and creation ran on
        // the main thread. With the guide on, the session starts after the skip.
        if (!guide && glError == null) waitFor(this::gameLinked);
    }

    /** The game's own link to the game server is open. */
    private boolean gameLinked() {
        // Any game-server open beyond the snapshot counts as the game's link.
        return count("SOCKET open user=" + userId + " room=null") > linksBefore;
    }

    /** Frames and the main looper until it holds; server messages come on the socket's thread, so on real time. */
    private void frames(BooleanSupplier until) throws InterruptedException {
        // Polls for up to 15 s of real time. The final assertion carries the audio log so a failed
        // sound wait shows what did play.
        long end = System.currentTimeMillis() + 15000;
        while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
            host.frame(game);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        assertTrue(host.audio.toString(), until.getAsBoolean());
    }

    /** A finger down and up on the middle of the actor. */
    private static void tap(Actor actor) {
        // Takes the actor's centre in stage coordinates and fires touchDown then touchUp directly
        // at the actor, skipping the stage's hit test. The main looper is then idled so that
        // Android work posted by the handlers runs.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStageX(p.x);
            event.setStageY(p.y);
            actor.fire(event);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long played(String verb, String file) {
        // Audio entries read "verb path"; an entry matches on the verb prefix and the "/file"
        // suffix, and all matches are counted.
        return host.audio.stream().filter(s -> s.startsWith(verb + " ") && s.endsWith("/" + file)).count();
    }

    private long count(String call) {
        // Counts recorded backend calls that equal `call` exactly.
        return server.store().calls().stream().filter(call::equals).count();
    }

    /** The game view's own image of that texture, if shown. */
    private static Actor icon(GdfdGameView view, String texture) {
        // Only direct children of the view are checked, matched by texture identity with the
        // XAssets cache.
        for (Actor a : view.getChildren()) {
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture() == XAssets.get2(texture, Texture.class)) return a;
        }
        return null;
    }

    private View dialog(Class<?> type) {
        // Dialogs are child views of the fragment's game dialog container; only its direct
        // children are checked.
        ViewGroup container = fragment.getGameViewDialog();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (type.isInstance(container.getChildAt(i))) return container.getChildAt(i);
        }
        return null;
    }
}

/*
 * Runs the battle game on GdxTestHost, a headless host whose frames the test steps, and checks the
 * base library through it. Only create runs first, so a fragment callback can hand the game's
 * listener to the host as soon as the fragment view exists. After that, GdfdGameTest.frames
 * advances frames until each condition holds. Server pushes drive betting and the activity icon,
 * while AppLog events and host.audio record what the game reported and played. A second test
 * checks GameSize.configure's arithmetic against a faked screen size.
 */
package com.cq.game.gdt.v2.gdx;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.game.gdt.v2.GdfdActivity;
import com.cq.game.gdt.v2.GdfdFragment;
import com.cq.game.gdt.v2.gdx.views.PersonListGroup;
import com.cq.game.gdt.v2.gdx.views.head.TopActivityGroup;
import com.cq.game.gdt.v2.model.GameConfig;
import com.cq.game.library.base.GdxTestHost;
import com.cq.game.library.base.assets.GameSize;
import com.cq.game.library.base.ui.BaseSkeletonActor;
import com.cq.game.natives.gdt2.help.GdfdHelpVDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shared libGDX base library as the battle game runs on it: game lifecycle and screen sizing,
 * assets under the unpacked resource dir (engine, Android image helper, audio wrappers), Spine
 * actors with their named animation, press feedback on taps, and network images cached on disk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdBaseLibraryTest {

    /**
     * Encodes a solid square of the given side as PNG bytes through a temp file, so served images
     * differ only in size and the shown one can be told apart by texture width.
     */
    private static byte[] png(int size) throws Exception {
        Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.2f, 0.4f, 0.9f, 1f);
        pixmap.fill();
        File file = File.createTempFile("net", ".png");
        PixmapIO.writePNG(new FileHandle(file), pixmap);
        pixmap.dispose();
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Walks a scene2d group depth first; a child Group that matches the type is both added and
     * searched.
     */
    private static <T> List<T> actors(Group group, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) out.add(type.cast(a));
            if (a instanceof Group) out.addAll(actors((Group) a, type));
        }
        return out;
    }

    /**
     * Converts the actor's centre from local to stage coordinates and then to screen coordinates,
     * since Stage.touchDown takes screen coordinates; pointer 0 and button 0 make one primary
     * touch, and whilePressed runs between down and up.
     */
    private static void tap(Stage stage, Actor actor, Runnable whilePressed) {
        Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) at.x, (int) at.y, 0, 0);
        whilePressed.run();
        stage.touchUp((int) at.x, (int) at.y, 0, 0);
    }

    /**
     * The texture's width is the pixel size of the decoded PNG, 6 or 8 in this test.
     */
    private static int shownWidth(TopActivityGroup group) {
        return ((TextureRegionDrawable) group.getNetImage().getDrawable()).getRegion().getTexture().getWidth();
    }

    @Test
    public void theGameRunsOnTheBaseLibrary() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("gdfd-base-" + System.nanoTime());
        LoginModel.INSTANCE.loginWithPassword("gdfdb_" + System.nanoTime(), "pw", "", "").blockingFirst();
        GdxTestHost host = new GdxTestHost();
        List<String> paths = GdfdGameTest.resourcePaths();
        // The dialog close icon is added to the pack because the rules window opened near the end
        // loads it from the resource dir.
        paths.add("images/dialog/gdfd_icon_close.png");
        server.putFile("/game/21/1.0.3.zip", GamePacks.resourceZip(paths, Arrays.asList("default", "jindu2"), "stand", "stan", "animation", "jineng1", "baoxiandan", "death", "goout"));
        // nanoTime makes the image URL new on each run, so its MD5-named cache file cannot be left
        // over from an earlier run.
        String imagePath = "/img/act/demon-" + System.nanoTime() + ".png";
        String imageUrl = server.baseUrl() + imagePath;
        byte[] served = png(6);
        server.putFile(imagePath, served);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a missing file has no size
        boolean guide = GameConfig.INSTANCE.isNeedNbGuide();
        boolean music = GameConfig.INSTANCE.isMusicOpened();
        GameConfig.INSTANCE.setNeedNbGuide(false);
        GameConfig.INSTANCE.setMusicOpened(true);
        ActivityController<GdfdActivity> controller = Robolectric.buildActivity(GdfdActivity.class,
                new Intent().putExtra("fromType", "3").putExtra("source", "home"));
        try {
            // Only create runs here, so the callback is registered before the later lifecycle
            // steps create the fragment's view.
            GdfdActivity activity = controller.create().get();
            activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                    // The headless host takes the game's listener as soon as the view exists and
                    // stands in for a GL surface.
                    host.create(((GdfdFragment) f).getApplicationListener());
                }
            }, false);
            controller.start().postCreate(null).resume().visible();
            waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer) != null);
            GdfdFragment fragment = (GdfdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer);
            GdfdGame game = (GdfdGame) fragment.getApplicationListener();
            String dir = fragment.getResDir();
            // Frames are stepped until the game has a screen and has finished loading.
            GdfdGameTest.frames(host, game, () -> game.getScreen() != null && !game.loading);
            Stage stage = game.getMScreen().stage;

            // the screen below the title bar is filled by the design width, extended upwards
            assertEquals(GdxTestHost.HEIGHT, game.getView().getHeight() + GameSize.titleHeight, 0.01f);

            // Spine actors load their skeleton from the resource dir and play the animation they name
            List<BaseSkeletonActor> skeletons = actors(stage.getRoot(), BaseSkeletonActor.class);
            // Frames run until the first actor's track time passes 0.1 s, so animations are known
            // to be updating before their names are read.
            GdfdGameTest.frames(host, game, () -> skeletons.get(0).getAnimationState().getCurrent(0).getTrackTime() > 0.1f);
            List<String> playing = new ArrayList<>();
            for (BaseSkeletonActor s : skeletons) playing.add(s.getAnimationState().getCurrent(0).getAnimation().getName());
            assertTrue(playing.toString(), playing.containsAll(Arrays.asList("stand", "stan", "animation")));

            // betting opens: a tap on a role presses it (shrinks) and is reported
            long me = FUser.INSTANCE.getUserId();
            long now = System.currentTimeMillis();
            // The push is retried until it reports a positive count; the round's window runs 20 s
            // from now, with betgid g1.
            waitFor(() -> server.push(me, "StageBet", Store.map("nowTime", now, "startTime", now, "endTime", now + 20000, "betgid", "g1")) > 0);
            // The waiting cover is hidden once the betting window has opened.
            GdfdGameTest.frames(host, game, () -> !game.getView().getAwaitForeground().isVisible());
            PersonListGroup.Person first = game.getView().getPersonList().getPersons().get(1);
            float[] pressed = {0};
            tap(stage, first.getContent(), () -> {
                // Twelve frames run while the touch is held, letting the press animation reach its
                // pressed scale of 0.92 before it is read.
                for (int i = 0; i < 12; i++) host.frame(game);
                pressed[0] = first.getContent().getScaleX();
            });
            assertEquals(0.92f, pressed[0], 0.001f);
            // After release, the scale returns to exactly 1.
            GdfdGameTest.frames(host, game, () -> first.getContent().getScaleX() == 1f);
            assertTrue(AppLog.events().toString(), AppLog.events().contains("MonsterGodVisit_click {\"MonsterGod_index_page\":\"牛5卡\"}"));

            // the activity icon: fetched once through Gdx.net, shown, kept under the MD5 of its url
            waitFor(() -> server.push(me, "MobileGodDemonOpen", Store.map("imgUrl", imageUrl, "count", 2, "shortUrl", "")) > 0);
            GdfdGameTest.frames(host, game, () -> !actors(stage.getRoot(), TopActivityGroup.class).isEmpty());
            TopActivityGroup icon = actors(stage.getRoot(), TopActivityGroup.class).get(0);
            GdfdGameTest.frames(host, game, () -> shownWidth(icon) == 6); // fetched on a thread of Gdx.net
            assertEquals(6, shownWidth(icon));
            // The cache name is the MD5 of the URL text in UTF-8, not of the image bytes.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(imageUrl.getBytes(StandardCharsets.UTF_8))));
            File cached = new File(dir, "netimage119/" + md5 + ".png");
            assertArrayEquals(served, Files.readAllBytes(cached.toPath()));
            // shown again: it comes from the disk, not from the server's newer picture
            byte[] newer = png(8);
            server.putFile(imagePath, newer);
            waitFor(() -> server.push(me, "MobileGodDemonOpen", Store.map("imgUrl", imageUrl, "count", 0, "shortUrl", "")) > 0);
            // Thirty frames with short sleeps leave time for any fetch; the width staying 6 shows
            // that the cached file was used.
            for (int i = 0; i < 30; i++) {
                host.frame(game);
                Thread.sleep(10);
            }
            assertEquals(6, shownWidth(icon));
            assertArrayEquals(served, Files.readAllBytes(cached.toPath()));
            // a kept file that no longer reads as an image is fetched again
            Files.write(cached.toPath(), "broken".getBytes(StandardCharsets.UTF_8));
            waitFor(() -> server.push(me, "MobileGodDemonOpen", Store.map("imgUrl", imageUrl, "count", 0, "shortUrl", "")) > 0);
            GdfdGameTest.frames(host, game, () -> shownWidth(icon) == 8); // fetched on a thread of Gdx.net
            assertEquals(8, shownWidth(icon));
            assertArrayEquals(newer, Files.readAllBytes(cached.toPath()));

            // music and sounds play the loaded files through the engine's audio
            List<Runnable> sounds = Arrays.asList(game.getSoundControl()::playBgMusic, game.getSoundControl()::playBet, game.getSoundControl()::stopAll);
            // Posted through Gdx.app, these run on the host's next frame in order: loop, play,
            // stop.
            for (Runnable r : sounds) Gdx.app.postRunnable(r);
            host.frame(game);
            assertTrue(host.audio.toString(), host.audio.containsAll(Arrays.asList(
                    "loop " + dir + "/sound/bg.mp3", "play " + dir + "/sound/bet.mp3", "stop " + dir + "/sound/bg.mp3")));

            // the rules window's pictures come from the same resource dir through the Android image helper
            ShadowBitmapFactory.setAllowInvalidImageData(true);
            // Ending a bet opens the rules window in the fragment's dialog container.
            game.getAppProvider().onBetEnd();
            ImageView[] close = {null};
            waitFor(() -> {
                for (int i = 0; i < fragment.getGameViewDialog().getChildCount(); i++) {
                    View d = fragment.getGameViewDialog().getChildAt(i);
                    if (d instanceof GdfdHelpVDialog) close[0] = d.findViewById(R.id.img_close);
                }
                return close[0] != null;
            });
            // The close icon's drawable may arrive later, so the main looper is idled in 20 ms
            // steps for up to 200 rounds until it is set.
            for (int i = 0; i < 200 && close[0].getDrawable() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            assertTrue(close[0].getDrawable() != null);
        } finally {
            // The game is released through the activity and the host, then the global GameConfig
            // flags are put back.
            controller.pause().stop().destroy();
            host.close();
            GameConfig.INSTANCE.setNeedNbGuide(guide);
            GameConfig.INSTANCE.setMusicOpened(music);
        }
    }

    /** GameSize.configure's example: 1080x1920 screen, 720x1152 design, 60px title. */
    @Test
    public void designSizeIsFittedToTheScreenWidth() {
        // The host is created first so that Gdx.graphics exists to be wrapped and later restored.
        GdxTestHost host = new GdxTestHost();
        Graphics graphics = Gdx.graphics;
        float[] saved = {GameSize.designWidth, GameSize.designHeight, GameSize.titleHeight, GameSize.contentHeight, GameSize.topHeight};
        // The proxy reports a 1080x1920 screen and forwards every other call to the host's
        // graphics.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (p, m, a) -> m.getName().equals("getWidth") ? 1080 : m.getName().equals("getHeight") ? 1920 : m.invoke(graphics, a));
        try {
            // The values fit a scale of 1080/720 = 1.5: the 60 px title is 40 units, the screen is
            // 1920/1.5 = 1280 units, 128 above the 1152 design, leaving 88 after the title;
            // contentHeight is 1920 - 60 = 1860.
            GameSize.configure(720, 1152, 60);
            assertEquals(1860f, GameSize.contentHeight, 0.001f);
            assertEquals(88f, GameSize.topHeight, 0.001f);
            assertEquals(40f, GameSize.titleHeight, 0.001f);
        } finally {
            Gdx.graphics = graphics;
            host.close();
            // GameSize fields are static, so they are restored for later tests.
            GameSize.designWidth = saved[0];
            GameSize.designHeight = saved[1];
            GameSize.titleHeight = saved[2];
            GameSize.contentHeight = saved[3];
            GameSize.topHeight = saved[4];
        }
    }
}

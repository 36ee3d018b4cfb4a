package com.cq.game.gdt.v2.gdx;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.game.gdt.v2.GdfdActivity;
import com.cq.game.gdt.v2.GdfdFragment;
import com.cq.game.gdt.v2.model.GameConfig;
import com.cq.game.library.base.GdxTestHost;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        List<String> paths = new ArrayList<>();
        for (Class<?> c : GdfdAssets.class.getDeclaredClasses()) {
            Object instance = c.getField("INSTANCE").get(null);
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                Object v = f.get(instance);
                if (v instanceof String) paths.add((String) v);
                if (v instanceof String[]) for (String s : (String[]) v) paths.add(s);
            }
        }
        for (String p : new ArrayList<>(paths)) {
            if (p.endsWith(".atlas") && !paths.contains(p.replace(".atlas", ".json"))) paths.add(p.replace(".atlas", ".json"));
        }
        return paths;
    }

    static void frames(GdxTestHost host, GdfdGame game, BooleanSupplier until) {
        for (int i = 0; i < 600 && !until.getAsBoolean(); i++) {
            host.frame(game);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(until.getAsBoolean());
    }

    @Test
    public void loadsTheServersResourcesAndShowsTheMainScreen() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("gdfd-game-" + System.nanoTime());
        LoginModel.INSTANCE.loginWithPassword("gdfdg_" + System.nanoTime(), "pw", "", "").blockingFirst();
        GdxTestHost host = new GdxTestHost();
        server.putFile("/game/21/1.0.3.zip", GdxTestHost.resourceZip(resourcePaths(), Arrays.asList("default", "jindu2"), "stand", "stan", "animation", "jineng1", "baoxiandan", "death", "goout"));
        boolean guide = GameConfig.INSTANCE.isNeedNbGuide();
        GameConfig.INSTANCE.setNeedNbGuide(false);
        ActivityController<GdfdActivity> controller = Robolectric.buildActivity(GdfdActivity.class,
                new Intent().putExtra("fromType", "3").putExtra("source", "home"));
        try {
            GdfdActivity activity = controller.create().get();
            // the GL surface comes with the game's view, and the game is created on it
            activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                    host.create(((GdfdFragment) f).getApplicationListener());
                }
            }, false);
            controller.start().postCreate(null).resume().visible();
            waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer) != null);
            GdfdFragment fragment = (GdfdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gameContainer);
            GdfdGame game = (GdfdGame) fragment.getApplicationListener();
            frames(host, game, () -> game.getScreen() != null);
            assertNotNull(game.getView());
        } finally {
            controller.pause().stop().destroy();
            host.close();
            GameConfig.INSTANCE.setNeedNbGuide(guide);
        }
    }
}

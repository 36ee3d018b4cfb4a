package com.cq.game.library.base;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the game's GL thread has on a device, for tests on the JVM: libGDX's headless files, net and
 * input, a GL that draws nothing but hands out ids and compiles every shader, an audio that records
 * what plays, and a frame loop that runs posted runnables before each render, as the Android backend
 * does. The games' placeholder resource packs come from the backend stand-in (GamePacks).
 */
public final class GdxTestHost {
    public static final int WIDTH = 720, HEIGHT = 1280;
    /** "play <file>", "loop <file>", "stop <file>" as the game's sounds and music are used. */
    public final List<String> audio = new CopyOnWriteArrayList<>();
    private final List<ApplicationListener> created = new ArrayList<>();
    private final ConcurrentLinkedQueue<Runnable> runnables = new ConcurrentLinkedQueue<>();
    private final Object[] saved = {Gdx.app, Gdx.graphics, Gdx.audio, Gdx.files, Gdx.net, Gdx.input, Gdx.gl, Gdx.gl20};

    public GdxTestHost() {
        GdxNativesLoader.load();
        AtomicInteger ids = new AtomicInteger(1);
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (p, m, a) -> {
            String n = m.getName();
            if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) && a[2] instanceof IntBuffer) {
                int pname = (Integer) a[1];
                ((IntBuffer) a[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            } else if (n.equals("glGetIntegerv") && a[1] instanceof IntBuffer) {
                ((IntBuffer) a[1]).put(0, 4096);
            }
            Class<?> t = m.getReturnType();
            if (t == int.class) return n.startsWith("glGen") || n.startsWith("glCreate") ? ids.getAndIncrement() : 0;
            if (t == String.class) return "";
            return t == boolean.class ? (Object) false : t == float.class ? (Object) 0f : null;
        });
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.files = new HeadlessFiles();
        Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration());
        Gdx.input = new MockInput();
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getWidth": case "getBackBufferWidth": return WIDTH;
                case "getHeight": case "getBackBufferHeight": return HEIGHT;
                case "getDeltaTime": case "getRawDeltaTime": return 1 / 60f;
                case "getGL20": return gl;
                default: return zero(m.getReturnType());
            }
        });
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{Audio.class}, (p, m, a) -> {
            if (!m.getName().equals("newSound") && !m.getName().equals("newMusic")) return null;
            String file = ((FileHandle) a[0]).path();
            boolean music = m.getName().equals("newMusic");
            boolean[] looping = {false};
            return Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{music ? Music.class : Sound.class}, (s, sm, sa) -> {
                String n = sm.getName();
                if (n.equals("setLooping") && music) looping[0] = (Boolean) sa[0];
                if (n.equals("play") || n.equals("loop")) audio.add((n.equals("loop") || looping[0] ? "loop " : "play ") + file);
                if (n.equals("stop") || n.equals("pause")) audio.add(n + " " + file);
                return zero(sm.getReturnType());
            });
        });
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class}, (p, m, a) -> {
            if (m.getName().equals("postRunnable")) runnables.add((Runnable) a[0]);
            if (m.getName().equals("getType")) return Application.ApplicationType.HeadlessDesktop;
            return zero(m.getReturnType());
        });
    }

    private static Object zero(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        return t == double.class ? (Object) 0d : null;
    }

    /** Creates the game as the GL surface does when it first appears. */
    public void create(ApplicationListener game) {
        created.add(game);
        game.create();
        game.resize(WIDTH, HEIGHT);
    }

    /** One frame: the runnables posted to the GL thread, then the render. */
    public void frame(ApplicationListener game) {
        for (Runnable r; (r = runnables.poll()) != null; ) r.run();
        game.render();
    }

    /** Ends the games it created, as the backend does when their screen finishes, and puts back what Gdx held before. */
    public void close() {
        for (ApplicationListener game : created) {
            game.pause();
            game.dispose();
        }
        Gdx.app = (Application) saved[0];
        Gdx.graphics = (Graphics) saved[1];
        Gdx.audio = (Audio) saved[2];
        Gdx.files = (com.badlogic.gdx.Files) saved[3];
        Gdx.net = (com.badlogic.gdx.Net) saved[4];
        Gdx.input = (com.badlogic.gdx.Input) saved[5];
        Gdx.gl = (GL20) saved[6];
        Gdx.gl20 = (GL20) saved[7];
    }
}

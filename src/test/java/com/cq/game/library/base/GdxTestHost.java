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
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the game's GL thread has on a device, for tests on the JVM: libGDX's headless files, net and
 * input, a GL that draws nothing but hands out ids and compiles every shader, an audio that records
 * what plays, and a frame loop that runs posted runnables before each render, as the Android backend
 * does. Also writes placeholder resource packs (one solid image per texture, one-page atlases,
 * skeletons with the named animations and no bones to draw, a digit font).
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

    /** A zip of placeholder files for the given paths, as a game's resource pack. */
    public static byte[] resourceZip(List<String> paths, List<String> skins, String... animations) throws Exception {
        File dir = Files.createTempDirectory("gdx-res").toFile();
        writeResources(dir, paths, skins, animations);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String path : paths) {
                List<String> entries = new ArrayList<>();
                entries.add(path);
                if (path.endsWith(".atlas")) entries.add(path.replace(".atlas", ".png"));
                if (path.endsWith(".fnt")) entries.add(path.replace(".fnt", ".png"));
                for (String entry : entries) {
                    zip.putNextEntry(new ZipEntry(entry));
                    zip.write(Files.readAllBytes(new File(dir, entry).toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Writes each path under dir: images as 4x4 solid squares, atlases with one page and one region,
     * skeleton json with the given skins and animations, fonts with the digits, sounds and json as small files.
     */
    public static void writeResources(File dir, List<String> paths, List<String> skins, String... animations) throws Exception {
        Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.9f, 0.5f, 0.1f, 1f);
        pixmap.fill();
        for (String path : paths) {
            File file = new File(dir, path);
            file.getParentFile().mkdirs();
            String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
            String text = null;
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                PixmapIO.writePNG(new FileHandle(file), pixmap);
            } else if (path.endsWith(".atlas")) {
                PixmapIO.writePNG(new FileHandle(new File(file.getParentFile(), name + ".png")), pixmap);
                text = "\n" + name + ".png\nsize: 4,4\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n"
                        + "region\n  rotate: false\n  xy: 0, 0\n  size: 4, 4\n  orig: 4, 4\n  offset: 0, 0\n  index: -1\n";
            } else if (path.endsWith(".fnt")) {
                PixmapIO.writePNG(new FileHandle(new File(file.getParentFile(), name + ".png")), pixmap);
                StringBuilder fnt = new StringBuilder("info face=\"t\" size=4 bold=0 italic=0 charset=\"\" unicode=1 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=0,0\n"
                        + "common lineHeight=4 base=4 scaleW=4 scaleH=4 pages=1 packed=0\npage id=0 file=\"" + name + ".png\"\nchars count=11\n");
                for (char c : " 0123456789".toCharArray()) {
                    fnt.append("char id=").append((int) c).append(" x=0 y=0 width=4 height=4 xoffset=0 yoffset=0 xadvance=4 page=0 chnl=0\n");
                }
                text = fnt.toString();
            } else if (path.startsWith("animations/") && path.endsWith(".json")) {
                StringBuilder anims = new StringBuilder();
                for (String a : animations) anims.append(anims.length() == 0 ? "" : ",").append('"').append(a).append("\":{}");
                StringBuilder skinList = new StringBuilder();
                for (String k : skins) skinList.append(skinList.length() == 0 ? "" : ",").append("{\"name\":\"").append(k).append("\",\"attachments\":{}}");
                text = "{\"skeleton\":{\"spine\":\"3.8.99\",\"width\":100,\"height\":100},\"bones\":[{\"name\":\"root\"}],\"skins\":["
                        + skinList + "],\"animations\":{" + anims + "}}";
            } else {
                text = path.endsWith(".json") ? "{}" : "sound";
            }
            if (text != null) Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        pixmap.dispose();
    }
}

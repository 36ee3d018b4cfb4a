/* Stand-in for the app's game resource host (the mini games' packs, named by
 * system/game/update/resource), which can't be had here: plain placeholder packs. A pack holds
 * a placeholder file for each path the game loads: images as 4x4 solid squares, atlases with one
 * page and one region, skeleton json with the given skins and animations, fonts with the digits,
 * sounds and json as small files. The battle game's pack (game 21) is built from the paths its
 * asset set names (GdfdAssets), the pictures its Android dialogs lay under their boxes (the rules
 * and the fruit rank: the image loader clears a box's own background when its picture is missing)
 * and show as buttons (the daily tasks' states, word pictures from game_pack/ beside this file, run
 * from the project root) and the skins and animations its views play. */
package com.rensano.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class GamePacks {

    /** Game id to its asset set class, and the skins and animations its skeletons play. */
    private static final Map<String, Object[]> GAMES = Map.of(
            "21", new Object[]{"com.cq.game.gdt.v2.gdx.GdfdAssets", Arrays.asList("default", "jindu2"),
                    new String[]{"stand", "stan", "animation", "jineng1", "baoxiandan", "death", "goout"}});
    /** Asset set class to the box and button pictures that the game's Android dialogs load from its pack. */
    private static final Map<String, List<String>> DIALOG_BOXES = Map.of(
            "com.cq.game.gdt.v2.gdx.GdfdAssets", Arrays.asList("images/dialog/gdfd_bg_help.png", "images/rank/rank_bg.png",
                    "images/dialog/gdfd_btn_task_receive.png", "images/dialog/gdfd_btn_task_received.png", "images/dialog/gdfd_btn_task_un_complete.png"));
    private static final Map<String, byte[]> built = new ConcurrentHashMap<>();

    private GamePacks() {
    }

    /** The placeholder pack of a game, or null for a game whose assets this server does not know. */
    static byte[] forGame(String gameId) {
        Object[] game = GAMES.get(gameId);
        if (game == null) return null;
        byte[] pack = built.get(gameId);
        if (pack != null) return pack;
        try {
            @SuppressWarnings("unchecked")
            List<String> skins = (List<String>) game[1];
            pack = resourceZip(assetPaths(Class.forName((String) game[0])), skins, (String[]) game[2]);
        } catch (ReflectiveOperationException e) {
            return null;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        built.put(gameId, pack);
        return pack;
    }

    /**
     * The paths an asset set names: the strings and string arrays of its nested objects' fields,
     * with the skeleton json beside each atlas, and the box pictures its game's dialogs load.
     */
    public static List<String> assetPaths(Class<?> assets) throws ReflectiveOperationException {
        List<String> paths = new ArrayList<>();
        for (Class<?> c : assets.getDeclaredClasses()) {
            Object instance = c.getField("INSTANCE").get(null);
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                Object v = f.get(instance);
                if (v instanceof String) paths.add((String) v);
                if (v instanceof String[]) paths.addAll(Arrays.asList((String[]) v));
            }
        }
        for (String p : new ArrayList<>(paths)) {
            if (p.endsWith(".atlas") && !paths.contains(p.replace(".atlas", ".json"))) paths.add(p.replace(".atlas", ".json"));
        }
        paths.addAll(DIALOG_BOXES.getOrDefault(assets.getName(), List.of()));
        return paths;
    }

    /** A zip of placeholder files for the given paths, as a game's resource pack. */
    public static byte[] resourceZip(List<String> paths, List<String> skins, String... animations) throws IOException {
        File dir = Files.createTempDirectory("game-pack").toFile();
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

    /** Writes each path's placeholder under dir. */
    public static void writeResources(File dir, List<String> paths, List<String> skins, String... animations) throws IOException {
        BufferedImage square = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) square.setRGB(x, y, new Color(230, 128, 26).getRGB());
        for (String path : paths) {
            File file = new File(dir, path);
            file.getParentFile().mkdirs();
            String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
            String text = null;
            File art = new File("stubs/com/rensano/backend/game_pack", path);
            if (art.isFile()) {
                Files.copy(art.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                ImageIO.write(square, "png", file);
            } else if (path.endsWith(".atlas")) {
                ImageIO.write(square, "png", new File(file.getParentFile(), name + ".png"));
                text = "\n" + name + ".png\nsize: 4,4\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n"
                        + "region\n  rotate: false\n  xy: 0, 0\n  size: 4, 4\n  orig: 4, 4\n  offset: 0, 0\n  index: -1\n";
            } else if (path.endsWith(".fnt")) {
                ImageIO.write(square, "png", new File(file.getParentFile(), name + ".png"));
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
    }
}

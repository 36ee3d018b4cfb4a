/* Stand-in for the app's resource hosts (the beauty SDK's bundle download), which can't be had
 * here: the plain placeholder files the stand-in serves where the app downloads a package. The
 * beauty bundle (LiveResourceLoading: /resource/fu_<version>.zip) holds each bundle file the
 * beauty SDK loads, one byte each, under the folders the app unzips it into. An image the app names
 * (an activity skin's icon under /dist/actSkin/, a picture the stand-in answers under /placeholder/,
 * one the app builds itself under /img/system/, /img/medal/ or /img/activity/: gift icons, cars,
 * medals) is a small PNG of one solid colour, the colour following the path so that things tell apart.
 * The captcha picture (login/vcode) is a PNG with its code's digits drawn on it. */
package com.rensano.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Placeholders {

    /** The beauty SDK's bundles by folder: its AI models, beauty graphics, stickers and makeups. */
    private static final String[][] BEAUTY_BUNDLES = {
            {"model", "ai_face_processor", "ai_human_processor"},
            {"graphics", "body_slim", "face_beautification", "face_makeup"},
            {"sticker", "cat_sparks", "daisypig", "fashi", "fu_zh_fenshu", "newy1", "redribbt", "sdlr", "sdlu", "xlong_zh_fu"},
            {"makeup", "chaomo", "chuju", "chuqiu", "gangfeng", "hongfeng", "jianling", "linjia", "nuandong", "oumei",
                    "qianzhihe", "renyu", "rose", "shaonv", "tianmei", "wumei", "xinggan", "yanshimao", "ziyun"}};

    private Placeholders() {
    }

    /** The placeholder served at a path nothing was put on, or null when the path is no package. */
    static byte[] forPath(String path) throws IOException {
        if (path.matches("/resource/fu_[0-9.]+\\.zip")) return beautyBundle();
        if (path.matches("/(dist/actSkin|placeholder|img/(system|medal|activity))/.+\\.(png|webp|jpg|gif)")) return solidPng(path.hashCode());
        return null;
    }

    /** The url this server serves a placeholder picture at, for a kind of thing ("gift", "car", "medal", "goods") and its id. */
    static String imageUrl(String kind, Object id) {
        return System.getProperty(BackendServer.HOST_PROPERTY, "") + "/placeholder/" + kind + "/" + id + ".png";
    }

    /** A small PNG with the text drawn in dark digits on a light ground (a captcha picture). */
    static byte[] wordPng(String text) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xE8E8E8));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new java.awt.Color(0x303030));
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 32));
        g.drawString(text, 20, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] solidPng(int seed) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // a mid-light colour, so a word drawn over it stays readable
        int rgb = 0x808080 | (seed & 0x7F7F7F);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] beautyBundle() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String[] group : BEAUTY_BUNDLES) {
                for (int i = 1; i < group.length; i++) {
                    zip.putNextEntry(new ZipEntry(group[0] + "/" + group[i] + ".bundle"));
                    zip.write(1);
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}

package com.galnotec.live.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests in lower-case hex, of text or of files (downloaded APKs, ad images, resources).
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /**
     * The digest of the file when the text names an existing file (the update check passes the APK
     * path), otherwise the digest of the text itself (cache names made from URLs).
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        File file = new File(text);
        if (file.isFile()) {
            return getFileMD5(file);
        }
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        MessageDigest digest = newDigest();
        digest.update(bytes);
        return toHex(digest.digest());
    }

    public static String md5(File file) {
        return getFileMD5(file);
    }

    public static String getFileMD5ByPath(String path) {
        return path == null ? "" : getFileMD5(new File(path));
    }

    /** The file's digest, or "" when it cannot be read. */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        MessageDigest digest = newDigest();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            return "";
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}

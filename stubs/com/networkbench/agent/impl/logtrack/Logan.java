/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the log writer.
 * Each flush appends one block to the day's file in the configured folder (the file named by the
 * day's start in epoch milliseconds): a 4-byte length, then the lines encrypted with AES/CBC/PKCS5
 * under the configured 16-byte key and IV; without such a key nothing is written. s(dates, ...)
 * hands the files of the given days to a sender. */
package com.networkbench.agent.impl.logtrack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Logan {

    public static int STACK_INVOKE_INDEX = 0;

    private static LoganConfig config;
    private static final StringBuilder pending = new StringBuilder();

    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
    }

    public static void i(String log, String tag, int type) {
        write("I", log, tag, type);
    }

    public static void w(String log, String tag, int type) {
        write("W", log, tag, type);
    }

    public static void e(String log, String tag, int type) {
        write("E", log, tag, type);
    }

    public static void d(String log, String tag, int type) {
        write("D", log, tag, type);
    }

    private static void write(String level, String log, String tag, int type) {
        synchronized (pending) {
            pending.append(System.currentTimeMillis()).append(' ').append(level).append(' ')
                    .append(type).append(' ').append(tag).append(": ").append(log).append('\n');
        }
    }

    /** Flushes the pending lines to today's file. */
    public static void f() {
        LoganConfig c = config;
        if (c == null || c.path == null) return;
        String text;
        synchronized (pending) {
            text = pending.toString();
            pending.setLength(0);
        }
        if (text.isEmpty()) return;
        File dir = new File(c.path);
        if (!dir.exists() && !dir.mkdirs()) return;
        File file = new File(dir, String.valueOf(todayStart()));
        if (c.maxFile > 0 && file.length() >= c.maxFile) return;
        if (c.encryptKey16 == null || c.encryptKey16.length != 16 || c.encryptIv16 == null || c.encryptIv16.length != 16) return;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(c.encryptKey16, "AES"), new IvParameterSpec(c.encryptIv16));
            byte[] block = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            out.writeInt(block.length);
            out.write(block);
        } catch (IOException | GeneralSecurityException ignored) {
        }
    }

    public static Map<String, Long> getAllFilesInfo() {
        Map<String, Long> info = new HashMap<>();
        LoganConfig c = config;
        if (c == null || c.path == null) return info;
        File[] files = new File(c.path).listFiles();
        if (files == null) return info;
        for (File file : files) {
            if (file.isFile()) info.put(file.getName(), file.length());
        }
        return info;
    }

    /**
     * Hands the file of each day ("yyyy-MM-dd") to the runnable, one after another; today's file,
     * still being written, is handed over as a copy named "<file>.copy".
     */
    public static void s(String[] dates, SendLogRunnable runnable) {
        LoganConfig c = config;
        if (c == null || c.path == null || dates == null) return;
        for (String date : dates) {
            long day;
            try {
                day = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
            } catch (ParseException e) {
                continue;
            }
            File file = new File(c.path, String.valueOf(day));
            if (!file.isFile()) continue;
            if (day == todayStart()) {
                File copy = new File(c.path, file.getName() + ".copy");
                try {
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    continue;
                }
                file = copy;
            }
            runnable.setLogFile(file);
            runnable.run();
        }
    }

    public static void s(String logDir, String cachePath, String startDate, String endDate, String fileMask,
                         String filePattern, String headers, SendLogCallback callback) {
        callback.onLogUpload(-1, null);
    }

    public static void s(String baseFolder, String fileNamePattern, Map<String, String> fileNames,
                         SendLogCallback callback) {
        callback.onLogUpload(-1, null);
    }

    private static long todayStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}

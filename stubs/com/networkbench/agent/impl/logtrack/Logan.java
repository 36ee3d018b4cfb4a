/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the log writer.
 * Lines are written as plain text to one file a day in the configured folder, the file named by
 * the day's start in epoch milliseconds; s(...) hands stored files to a sender. */
package com.networkbench.agent.impl.logtrack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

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
        try (Writer w = new FileWriter(file, true)) {
            w.write(text);
        } catch (IOException ignored) {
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

    /** Hands each named file of the log folder to the runnable, one after another. */
    public static void s(String[] dates, SendLogRunnable runnable) {
        LoganConfig c = config;
        if (c == null || c.path == null || dates == null) return;
        for (String date : dates) {
            File file = new File(c.path, date);
            if (!file.isFile()) continue;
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

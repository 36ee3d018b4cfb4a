/*
 * Appends each log message to a per-day file in one folder. The writes are queued on a single
 * background thread, so log() returns without touching disk and messages keep their call order.
 */
package com.cq.library.logger;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends the formatted log lines to one file a day (logs_yyyyMMdd.csv) in the given folder, on a
 * background thread.
 */
public class DiskLogStrategy implements LogStrategy {

    private final File folder;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "XLog-disk");
        // Daemon, so writes still queued never keep the process alive at exit.
        thread.setDaemon(true);
        return thread;
    });

    public DiskLogStrategy(String folderPath) {
        this.folder = new File(folderPath);
    }

    @Override
    public void log(int priority, String tag, String message) {
        writer.execute(() -> write(message));
    }

    private void write(String message) {
        // If the folder can't be made, the message is dropped, as it is on a failed write below.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        // The date is taken when the write runs, not when log() was called.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(folder, "logs_" + day + ".csv");
        try (Writer out = new FileWriter(file, true)) {
            out.append(message);
        } catch (IOException ignored) {
        }
    }
}

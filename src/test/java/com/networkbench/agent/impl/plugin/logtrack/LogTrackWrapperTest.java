package com.networkbench.agent.impl.plugin.logtrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnotec.live.app.TestApp;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logtrack.Logan;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.PathProvider;
import com.rensano.backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Monitoring log upload: encrypted day files, posted to the stand-in, deleted once it took them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LogTrackWrapperTest {

    /**
     * decrypt uses the first 16 characters as both the AES key and the IV, while LogTrackConfig
     * gets the whole string.
     */
    private static final String KEY = "0123456789abcdefFEDCBA9876543210";
    /**
     * One day in milliseconds. Day files are named by a millisecond timestamp, so subtracting DAY
     * from a name gives the previous day's name.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void tearDown() {
        AgentConfig.getInstance().setLogTrackEnabled(false);
        Harvest.getInstance().getHarvestConnection().getLogTrackDataProcess().setUrl("");
    }

    /** The lines of a day file: blocks of a length and AES/CBC text under the key's first 16 chars. */
    private static String decrypt(byte[] file) throws Exception {
        byte[] k = KEY.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        StringBuilder text = new StringBuilder();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(file));
        // Each block is a 4-byte big-endian length followed by that many ciphertext bytes. The
        // loop ends when the bytes are used up, and a truncated block makes readFully throw.
        while (in.available() > 0) {
            byte[] block = new byte[in.readInt()];
            in.readFully(block);
            // The cipher is re-initialised for each block with the same key and IV, so each block
            // is decrypted on its own and CBC chaining restarts at each one.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            text.append(new String(cipher.doFinal(block), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    /** A log in the app's files that keeps the given levels and uploads to the url. */
    private static LogTrackWrapper uploadingTo(String url, int levels) {
        Application app = RuntimeEnvironment.getApplication();
        // Tracking is enabled and the URL set before the wrapper is built, and tearDown undoes
        // both.
        AgentConfig.getInstance().setLogTrackEnabled(true);
        Harvest.getInstance().getHarvestConnection().getLogTrackDataProcess().setUrl(url);
        PathProvider paths = new PathProvider() {
            public String getCachePath() {
                return app.getCacheDir().getPath();
            }

            public String getFilesPath() {
                return app.getFilesDir().getPath();
            }
        };
        return new LogTrackWrapper(Logan.class.getName(), paths, new LogTrackConfig(KEY, levels));
    }

    @Test
    public void writesEncryptedDayFilesAndUploadsThemDeletingPastDaysOnceAccepted() throws Exception {
        BackendServer server = BackendServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        LogTrackWrapper log = uploadingTo(server.baseUrl() + BackendServer.LOG_UPLOAD_PATH + "?app=wbo",
                LogTrackConfig.LogLevel2.ERROR.getValue() | LogTrackConfig.LogLevel2.INFO.getValue());

        log.logInfo("room 7 opened", "Room", 1);
        log.logDebug("debug is off", "Room", 1);
        log.logError("socket lost", "Socket", 2);
        Map<String, Long> stored = log.getLogFilesInfo();
        // All three calls fall on the same day, so a single file is expected; the map's text
        // becomes the failure message.
        assertEquals(stored.toString(), 1, stored.size());
        File dir = new File(app.getFilesDir(), "nbs_logtrack_v1");
        File today = new File(dir, stored.keySet().iterator().next());
        byte[] written = Files.readAllBytes(today.toPath());
        // ISO-8859-1 maps each byte to one char, so a plain-text line would show up here as a
        // substring.
        assertFalse(new String(written, StandardCharsets.ISO_8859_1).contains("room 7"));
        String lines = decrypt(written);
        assertTrue(lines, lines.contains("room 7 opened") && lines.contains("socket lost") && !lines.contains("debug is off"));

        // the file becomes yesterday's (as after midnight) and a new line starts today's
        File yesterday = new File(dir, String.valueOf(Long.parseLong(today.getName()) - DAY));
        // If renameTo returned false, the rest of the test would check the wrong files.
        assertTrue(today.renameTo(yesterday));
        // The old file was renamed, so this line starts a new file under today's name.
        log.logError("socket lost again", "Socket", 2);
        // The range from one day before now up to now covers both the yesterday and today file
        // names.
        long now = System.currentTimeMillis();
        int before = server.store().logUploads.size();

        log.sendLogsInRange(now - DAY, now, null); // no task id: the stand-in refuses, nothing is deleted
        assertTrue(server.store().logUploads.size() == before && yesterday.isFile() && today.isFile());

        log.sendLogsInRange(now - DAY, now, "task-7");
        List<Map<String, Object>> got = server.store().logUploads.subList(before, server.store().logUploads.size());
        assertEquals(2, got.size());
        assertEquals(yesterday.getName(), got.get(0).get("fileDate"));
        // completed is "0" on the first of the two uploads and "1" on the last.
        assertEquals("0", got.get(0).get("completed"));
        // The past file is sent unchanged, byte for byte as it was written before the rename.
        assertArrayEquals(written, (byte[]) got.get(0).get("body"));
        assertEquals(today.getName(), got.get(1).get("fileDate")); // sent as a copy, named as the day
        assertEquals("1", got.get(1).get("completed"));
        assertEquals("task-7", got.get(1).get("taskId"));
        assertTrue(decrypt((byte[]) got.get(1).get("body")).contains("socket lost again"));
        assertFalse(yesterday.exists());
        assertTrue(today.isFile()); // today's file is still written to; only its copy went
        assertFalse(new File(dir, today.getName() + ".copy").exists());
    }

    @Test
    public void keepsTheFileWhenTheServerRefusesItWith409() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress then gives back for the URL.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"disabledTimeout\":30}".getBytes(StandardCharsets.UTF_8);
            // The request body is read in full before answering, so the client's upload completes
            // before the 409 reply.
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(409, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            LogTrackWrapper log = uploadingTo("http://127.0.0.1:" + refusing.getAddress().getPort() + "/upload?app=wbo",
                    LogTrackConfig.LogLevel2.ERROR.getValue());
            log.logError("socket lost", "Socket", 2);
            File today = new File(new File(app.getFilesDir(), "nbs_logtrack_v1"), log.getLogFilesInfo().keySet().iterator().next());
            File yesterday = new File(today.getParentFile(), String.valueOf(Long.parseLong(today.getName()) - DAY));
            assertTrue(today.renameTo(yesterday));
            long now = System.currentTimeMillis();

            log.sendLogsInRange(now - DAY, now, "task-7"); // the server answers 409 with a body: not taken
            // A 409 answer counts as not taken, so the past-day file must still exist.
            assertTrue(yesterday.isFile());
        } finally {
            // stop(0) shuts the server down without waiting for exchanges still in progress.
            refusing.stop(0);
        }
    }
}

/*
 * Serves a zip from a local JDK HttpServer and checks GdfdResModel.downloadResource in two cases.
 * With the matching MD5 it emits the absolute path of dir/md5, holding the unpacked entry. With a
 * checksum that does not match, it makes four requests, emits an error and leaves neither the zip
 * nor the folder behind. The request counter shared with the server handler is what shows how many
 * tries were made.
 */
package com.cq.game.gdt.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Game resources: the zip is checked against its MD5 and unpacked into <dir>/<md5>; a bad zip is retried three times, then refused and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdResModelTest {

    @Test
    public void downloadsChecksAndUnzips() throws Exception {
        // The logged-in test backend provides the app's HTTP client; the zip itself comes from the
        // local server below.
        RoomTestBackend.loggedIn("gdfd-res-" + System.nanoTime()); // the app's HTTP client
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("json/rank_help.json"));
            zip.write("{\"list\":[]}".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] body = bytes.toByteArray();
        // %032x keeps leading zeros, so the name is always 32 hex digits and matches the folder
        // name asserted below.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", ex -> {
            requests.incrementAndGet();
            // Every path gets the same zip with an exact content length, so the requested file
            // name does not matter.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        cdn.start();
        try {
            String url = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/gdfd.zip";
            File dir = Files.createTempDirectory("gdfd").toFile();

            String unpacked = GdfdResModel.INSTANCE.downloadResource(url, md5, dir).blockingFirst();
            assertEquals(new File(dir, md5).getAbsolutePath(), unpacked);
            assertEquals("{\"list\":[]}", new String(Files.readAllBytes(new File(unpacked, "json/rank_help.json").toPath()), StandardCharsets.UTF_8));

            // a checksum that does not match: four tries, then an error and no zip left behind
            requests.set(0);
            // A well-formed 32-digit hex that is not the zip's digest makes every check fail.
            String other = "0123456789abcdef0123456789abcdef";
            Throwable error = GdfdResModel.INSTANCE.downloadResource(url, other, dir)
                    .map(s -> (Throwable) null).onErrorReturn(e -> e).blockingFirst();
            assertNotNull(error);
            // Four requests are the first try plus three retries.
            assertEquals(4, requests.get());
            assertFalse(new File(dir, other + ".zip").exists());
            assertFalse(new File(dir, other).exists());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            cdn.stop(0);
        }
    }
}

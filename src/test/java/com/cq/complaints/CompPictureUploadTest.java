/*
 * Writes two small files to the cache directory, uploads them through CompModel and pulls the
 * public URLs out of the joined JSON it emits. Each URL must sit under the server's complaints
 * prefix, in the same order as the inputs. The server must hold exactly that file's bytes at the
 * URL's path. The upload-info endpoint must have been called once per picture.
 */
package com.cq.complaints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Complaint pictures: credentials from system/ali/upload/info (type 1) per picture, each PUT under the server's key, in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CompPictureUploadTest {

    @Test
    public void eachPictureIsUploadedUnderTheServerKeyAndHandedBackInOrder() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("comp-uploader-" + System.nanoTime());
        MiscGameApis.register(server);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = new File(dir, "a.jpg");
        // The contents differ in length, two bytes and one, so each stored body ties back to its
        // own file.
        Files.write(a.toPath(), new byte[]{7, 8});
        File b = new File(dir, "b.jpg");
        Files.write(b.toPath(), new byte[]{9});
        // Counts the info calls made before the upload, so that the final check sees only the
        // upload's own calls.
        long infos = server.store().calls().stream().filter(c -> c.startsWith("GET system/ali/upload/info ")).count();

        String joined = CompModel.INSTANCE.uploadComplaintPictures(new ArrayList<>(Arrays.asList(a.getPath(), b.getPath()))).blockingFirst();

        // each picture's part carries its public URL (OssHelper emits it as {"content": url})
        java.util.List<String> urls = new ArrayList<>();
        // Undoing JSON's escaped slashes lets the pattern match; each match stops at a quote,
        // comma or brace, where the JSON string value ends.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("https?://[^\",}]+").matcher(joined.replace("\\/", "/"));
        while (m.find()) urls.add(m.group());
        assertEquals(joined, 2, urls.size());
        String prefix = server.baseUrl() + "/complaints/prosecute/";
        byte[][] bodies = {{7, 8}, {9}};
        for (int i = 0; i < 2; i++) {
            String url = urls.get(i);
            assertTrue(url, url.startsWith(prefix));
            // the stand-in keeps the PUT at /bucket/key, the key being the one the info call gave
            assertArrayEquals(bodies[i], server.store().files.get("/complaints/" + url.substring(server.baseUrl().length() + "/complaints/".length())));
        }
        // Exactly two more info calls: one per picture.
        assertEquals(infos + 2, server.store().calls().stream().filter(c -> c.startsWith("GET system/ali/upload/info ")).count());
    }
}

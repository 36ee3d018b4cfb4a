/*
 * Uploads two story files through OssHelper against the logged-in test backend, then checks where
 * they land and how many config and token requests that took. The helper's cached bucket config is
 * cleared first. The backend's call log is counted before and after, so earlier traffic on the
 * server does not skew the numbers.
 */
package com.rensano.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A story upload: bucket config (cached) and fresh credentials from OssModel, then the PUT. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OssHelperTest {

    /**
     * Counts logged GET calls for one path; the trailing space keeps a longer path with the same
     * prefix from matching.
     */
    private static long calls(BackendServer server, String path) {
        return server.store().calls().stream().filter(c -> c.startsWith("GET " + path + " ")).count();
    }

    @Test
    public void uploadsIntoTheConfiguredStoryFolderAndCachesTheConfig() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("oss-uploader");
        String base = server.baseUrl();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "p.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        File voice = new File(dir, "v.mp3");
        Files.write(voice.toPath(), new byte[]{4, 5});
        // Clearing the cache means the two uploads below need exactly one config fetch between
        // them.
        OssHelper.getInstance().clearOssBean();
        long configs = calls(server, "system/ali/config");
        long tokens = calls(server, "system/ali/token");

        // blockingFirst waits for each upload's first emitted URL, so the two PUTs run one after
        // the other.
        String photoUrl = OssHelper.getInstance().putStory(OssHelper.TYPE_IMAGE, photo.getPath()).blockingFirst();
        String voiceUrl = OssHelper.getInstance().putStory(OssHelper.TYPE_VOICE, voice.getPath()).blockingFirst();

        assertTrue(photoUrl, photoUrl.startsWith(base + "/story/story/img/") && photoUrl.endsWith(".jpg"));
        assertTrue(voiceUrl, voiceUrl.startsWith(base + "/story/story/voice/") && voiceUrl.endsWith(".mp3"));
        // Fetching the returned URL gives back the file's three bytes, so the URL names the object
        // the PUT stored.
        try (Response got = new OkHttpClient().newCall(new Request.Builder().url(photoUrl).build()).execute()) {
            assertArrayEquals(new byte[]{1, 2, 3}, got.body().bytes());
        }
        // The config is fetched once and then cached, while a token is fetched once per upload,
        // hence +1 and +2.
        assertEquals(configs + 1, calls(server, "system/ali/config"));
        assertEquals(tokens + 2, calls(server, "system/ali/token"));
    }
}

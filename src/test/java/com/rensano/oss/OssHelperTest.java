package com.rensano.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.live.app.TestApp;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.base.auth.ISecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A story upload: bucket config (cached) and fresh credentials from OssModel, then the PUT. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OssHelperTest {

    @Test
    public void uploadsIntoTheConfiguredStoryFolderAndCachesTheConfig() throws Exception {
        BackendServer server = BackendServer.shared();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String signKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        XOKPlugins.init(new OkHttpClient()).setSecurity(new ISecurity() {
            public String getSignKey() { return signKey; }
            public String getPublicKey() { return ""; }
            public Map getCommonParams() { return new HashMap<>(); }
            public String getLoginId() { return "1"; }
            public String getToken() { return "t"; }
            public long getTimestamp() { return System.currentTimeMillis(); }
            public String getRc4Key() { return server.getRc4Key(); }
            public String getAppId() { return "1018"; }
        });
        String base = server.baseUrl();
        AtomicInteger configs = new AtomicInteger();
        AtomicInteger tokens = new AtomicInteger();
        String prefix = UrlDomainConstants.getApi("");
        String api = prefix.substring(prefix.indexOf("/proxy/") + 7);
        server.route(api + "system/ali/config", c -> {
            configs.incrementAndGet();
            return Store.map("bucketName", "story", "endpoint", base,
                    "dirs", Store.map("story", Store.map("img", "s/img", "video", "s/video", "voice", "s/voice")),
                    "domains", Store.map("img", base + "/story", "video", base + "/story"));
        });
        server.route(api + "system/ali/token", c -> {
            tokens.incrementAndGet();
            return Store.map("accessKeyId", "id", "accessKeySecret", "secret", "securityToken", "tok", "expireTime", "0");
        });
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "p.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        File voice = new File(dir, "v.mp3");
        Files.write(voice.toPath(), new byte[]{4, 5});
        OssHelper.getInstance().clearOssBean();

        String photoUrl = OssHelper.getInstance().putStory(OssHelper.TYPE_IMAGE, photo.getPath()).blockingFirst();
        String voiceUrl = OssHelper.getInstance().putStory(OssHelper.TYPE_VOICE, voice.getPath()).blockingFirst();

        assertTrue(photoUrl, photoUrl.startsWith(base + "/story/s/img/") && photoUrl.endsWith(".jpg"));
        assertTrue(voiceUrl, voiceUrl.startsWith(base + "/story/s/voice/") && voiceUrl.endsWith(".mp3"));
        try (Response got = new OkHttpClient().newCall(new Request.Builder().url(photoUrl).build()).execute()) {
            assertArrayEquals(new byte[]{1, 2, 3}, got.body().bytes());
        }
        assertEquals(1, configs.get());
        assertEquals(2, tokens.get());
    }
}

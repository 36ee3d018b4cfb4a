/*
 * Starts a logged-in RoomTestBackend server, fills its ad store with ads whose picture URLs point
 * at files it serves, then calls ADModel.refresh. Results are read from the cache files named by
 * the MD5 of each URL plus ".adpic". Downloads run off the test thread, so waitFor polls for a
 * file and TestApp.waitForTheWire waits for the remaining requests. A second refresh with an empty
 * store checks which cached files the pruning keeps.
 */
package com.galnotec.live.advertising.code;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.StringExKt;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.AppFile;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Splash ads: fetched and cached with their images (checked by MD5), expired ones pruned, a priority ad shown first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ADModelTest {

    private static String md5(byte[] b) throws Exception {
        // BigInteger(1, ...) reads the digest as positive, and %032x pads it back to 32 hex
        // digits. A digest starting with byte 0x0a thus gives "0a…" rather than "a…".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    private static File cached(String url) {
        // The cache name hashes the whole URL, not the image bytes, so it exists even when the
        // image fails its check.
        return new File(AppFile.getAdvertisingFilePath(AppExtKt.appContext, StringExKt.md5(url) + ".adpic"));
    }

    @Test
    public void fetchesCachesAndPicksTheAdOnShow() throws Exception {
        // A fresh device id per run keeps this server's store apart from other tests'.
        BackendServer server = RoomTestBackend.loggedIn("ads-" + System.nanoTime());
        long now = System.currentTimeMillis();
        byte[] img = "png-bytes".getBytes(StandardCharsets.UTF_8);
        String good = server.baseUrl() + "/ad/" + md5(img) + ".png";
        // This name carries the MD5 of "other", but the server answers it with img's bytes, so the
        // check fails.
        String bad = server.baseUrl() + "/ad/" + md5("other".getBytes(StandardCharsets.UTF_8)) + ".png";
        String old = server.baseUrl() + "/ad/old.png";
        server.putFile("/ad/" + md5(img) + ".png", img);
        server.putFile("/ad/" + md5("other".getBytes(StandardCharsets.UTF_8)) + ".png", img);
        server.putFile("/ad/old.png", img);
        server.store().ads.clear();
        server.store().ads.add(Store.map("adId", 1, "picUrl", good, "startTime", now - 1000, "endTime", now + 3600_000));
        server.store().ads.add(Store.map("adId", 2, "picUrl", bad, "startTime", now - 1000, "endTime", now + 3600_000,
                "isPriority", 1, "priorityStartTime", now - 1000, "priorityEndTime", now + 3600_000));
        // This window ended 5 s ago, so the ad is already over.
        server.store().ads.add(Store.map("adId", 3, "picUrl", old, "startTime", now - 9000, "endTime", now - 5000));
        ADModel.getInstance().refresh();
        waitFor(() -> cached(good).exists());
        TestApp.waitForTheWire(); // the other downloads run beside it
        assertTrue(cached(good).exists());
        assertFalse(cached(bad).exists());   // MD5 in the name does not match: deleted
        assertFalse(cached(old).exists());   // already over: not fetched
        // All three ads are saved, the expired one too; only its download is skipped.
        assertEquals(3, ADModel.getInstance().loadAds().size());

        // the priority ad has no valid image, so the rotation shows the one with its image
        assertTrue(ADModel.getInstance().hasAd());
        // The image check removed ad 2's picture, so ad 1 is chosen even though ad 2 is marked
        // priority for the present window.
        assertEquals(1, ADModel.getInstance().getCurrentAd().getAdId());

        // the next fetch prunes cache files that no saved ad still on show uses
        File stray = new File(AppFile.getAdvertisingFilePath(AppExtKt.appContext, "gone.adpic"));
        assertTrue(stray.createNewFile());
        server.store().ads.clear();
        ADModel.getInstance().refresh();
        waitFor(() -> !stray.exists());
        assertFalse(stray.exists());
        // The good picture survives even though this fetch returned no ads. Ad 1, saved earlier
        // and still within its hour, keeps using it.
        assertTrue(cached(good).exists());
    }

    @Test
    public void cachesAnAdPictureWhoseNameHasNoExtension() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("ads-" + System.nanoTime());
        long now = System.currentTimeMillis();
        // A URL with no file extension still maps to md5(url).adpic.
        String pic = server.baseUrl() + "/ad/plain";
        server.putFile("/ad/plain", "png-bytes".getBytes(StandardCharsets.UTF_8));
        server.store().ads.clear();
        server.store().ads.add(Store.map("adId", 4, "picUrl", pic, "startTime", now - 1000, "endTime", now + 3600_000));
        ADModel.getInstance().refresh();
        waitFor(() -> cached(pic).exists());
        assertTrue(cached(pic).exists());
    }
}

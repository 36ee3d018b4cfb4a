/*
 * Checks how GiftDownloadItem maps an id and a version string to a zip URL and a folder version,
 * and when a folder on disk counts as a finished download. The URL test reads only getUrl and
 * getVersion. The folder test builds files by hand in the app's SVGA directory and calls
 * isDownloaded between steps.
 */
package com.galnotec.live.room.giftflash.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.AppFile;
import com.rensano.backend.BackendServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Where an effect package comes from and when a local copy counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftDownloadItemTest {

    /** The package host is read once per process, so the stand-in runs before any URL is built. */
    @Before
    public void startStandIn() throws Exception {
        BackendServer.shared();
    }

    @Test
    public void giftAndShapePackagesHaveTheirOwnUrls() {
        GiftDownloadItem gift = new GiftDownloadItem(35, "1.2.3");
        assertTrue(gift.getUrl().endsWith("/img/system/animation/svga/35/m/35.zip"));
        assertTrue(gift.getVersion().equals("1_2_3"));
        // An id of Integer.MAX_VALUE selects the shape package, whose path carries the version 7
        // rather than the id.
        GiftDownloadItem shape = new GiftDownloadItem(2147483647L, "7");
        assertTrue(shape.getUrl().endsWith("/img/system/animation/html/shape/7/shapeData.zip"));
    }

    @Test
    public void anIncompleteGiftFolderIsDeletedForADownloadAgain() throws Exception {
        // The folder is laid out as SVGA dir, then version, then id, which is where the item looks
        // for this id and version.
        File dir = new File(AppFile.getSvgaDir(RuntimeEnvironment.getApplication()) + "/v9/35");
        dir.mkdirs();
        new File(dir, "svga.conf").createNewFile();
        GiftDownloadItem item = new GiftDownloadItem(35, "v9");
        // A folder holding only svga.conf is not complete. With false the folder is left in place.
        assertFalse(item.isDownloaded(false));
        assertTrue(dir.exists());

        new File(dir, "35.mp4").createNewFile();
        assertTrue(item.isDownloaded(false));

        new File(dir, "35.mp4").delete();
        // With true an incomplete folder is deleted, so the next check starts a fresh download.
        assertFalse(item.isDownloaded(true));
        assertFalse(dir.exists());
    }
}

/*
 * Builds small zips in the app's cache directory and runs VLZipUtils.unzip on them. Entries must
 * land under the target directory with their paths lowercased, directory entries included. An
 * entry whose path climbs out with ../ must make unzip throw IOException and write nothing outside
 * the target.
 */
package com.android.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unpacking a downloaded resource zip (gift animations, beauty resources). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VLZipUtilsTest {

    /**
     * Writes the entries in the given order. A name ending in "/" becomes an empty directory
     * entry; any other entry holds its own name as UTF-8, so a file's contents later show which
     * entry it came from.
     */
    private static File zip(File dir, String name, String... entries) throws Exception {
        File file = new File(dir, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) out.write(entry.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unpacksNestedEntriesInLowerCase() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File out = new File(dir, "anim");
        VLZipUtils.unzip(zip(dir, "a.zip", "Gift/", "Gift/Frame1.PNG", "config.json").getPath(), out.getPath());
        // Gift/Frame1.PNG must unpack as gift/frame1.png with its original contents, so only the
        // path is lowercased, never the data.
        assertEquals("Gift/Frame1.PNG", new String(Files.readAllBytes(new File(out, "gift/frame1.png").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(out, "config.json").isFile());
    }

    @Test
    public void refusesAnEntryOutsideTheTarget() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File out = new File(dir, "res");
        try {
            VLZipUtils.unzip(zip(dir, "evil.zip", "../res2/evil.txt").getPath(), out.getPath());
            fail("an entry outside the target was written");
        } catch (IOException expected) {
        }
        // The throw alone is not enough: the escaped file must not exist afterwards, so unzip has
        // to refuse before writing anything.
        assertFalse(new File(dir, "res2/evil.txt").exists());
    }
}

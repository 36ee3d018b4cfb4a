/*
 * Builds a three-level tree of 10, 20 and 30 byte files in the cache directory and checks
 * FileExKt's size, clear and delete helpers on it.
 */
package com.cq.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Cache folder helpers: size of a tree, emptying it, removing it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileExTest {

    /**
     * Creates any missing parent folders, then writes the given number of zero bytes.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void sizesClearsAndDeletesANestedFolder() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fx");
        write(new File(root, "a.bin"), 10);
        write(new File(root, "sub/b.bin"), 20);
        write(new File(root, "sub/deeper/c.bin"), 30);
        // The folder size sums every file below it, 10 + 20 + 30 = 60; for a single file the size
        // is that file's length.
        assertEquals(60L, FileExKt.calculateSize(root));
        assertEquals(20L, FileExKt.calculateSize(new File(root, "sub/b.bin")));

        // Clearing removes all contents, subfolders included, and keeps the folder itself.
        FileExKt.clearDirectory(root);
        assertTrue(root.isDirectory());
        assertEquals(0, root.list().length);

        write(new File(root, "sub/d.bin"), 5);
        FileExKt.deleteRecursively(root);
        assertFalse(root.exists());
        // A path that no longer exists has size 0 rather than throwing.
        assertEquals(0L, FileExKt.calculateSize(root));
    }
}

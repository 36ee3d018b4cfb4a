/*
 * Checks one page of LocalMediaLoader's image listing against MediaStoreProvider, a content
 * provider registered under the "media" authority. The provider answers each Bundle query with the
 * same three rows. Of these, only the row with an existing path and a nonzero fourth value is
 * listed. The query's paging and selection arguments are captured for checking. The provider and
 * its static fields are reused by the other picker tests.
 */
package com.rensano.picker.sdk.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The picker's media store pages: only existing files with a size on screen are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalMediaLoaderTest {

    /** The device's media store, holding three image rows. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Holds the arguments of the most recent Bundle query for the test's assertions.
         */
        public static Bundle lastArgs;
        /**
         * The path given to the first and third rows; tests set it to a temp file that exists.
         */
        public static String realPath;
        /** The type of the listed row (a.png's). */
        public static String mimeType = "image/png";

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            lastArgs = queryArgs;
            // Values are positional, so each row must follow the order and count of the loader's
            // projection; MatrixCursor rejects a row of the wrong length.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{3L, realPath, mimeType, 100, 50, 0L, 10L, "a.png"});
            // This row's path does not exist, so the loader drops it.
            c.addRow(new Object[]{2L, "/nowhere/b.png", "image/png", 100, 50, 0L, 10L, "b.png"});
            // This row has an existing path but 0 where a.png has 100, so it is dropped too.
            c.addRow(new Object[]{1L, realPath, "image/png", 0, 50, 0L, 10L, "c.png"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * The other overrides return null or 0; the listing comes from the Bundle query above.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsExistingSizedImagesOfTheRequestedPage() throws Exception {
        File file = File.createTempFile("pick", ".png");
        MediaStoreProvider.realPath = file.getAbsolutePath();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        LocalMediaLoader.init(RuntimeEnvironment.getApplication());

        // Page 2 at 20 rows per page gives offset (2 − 1) × 20 = 20, as the limit string checked
        // below shows.
        MediaData data = LocalMediaLoader.getInstance().loadImages(2, 20);
        assertTrue(data.hasData);
        // One item out of three rows: only a.png passes both filters.
        assertEquals(1, data.getItems().size());
        LocalMedia media = (LocalMedia) data.getItems().get(0);
        assertEquals(file.getAbsolutePath(), media.path);
        assertEquals("20 offset 20", MediaStoreProvider.lastArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
        assertArrayEquals(new String[]{"1"}, MediaStoreProvider.lastArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS));
    }
}

/*
 * Writes several value types into the store opened for one id, then reopens it to read them back.
 * It checks that another id and the default store do not see those values. rootDirectory is given
 * the application before any store is opened.
 */
package com.cq.library.mmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Settings kept per store id through XMMap (MMKV in the app). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMMapTest {

    @Test
    public void storesAreKeptApartAndSurviveReopening() {
        XMMap.rootDirectory(RuntimeEnvironment.getApplication());
        // Each put returns the store, which lets the writes chain.
        XMMap.open("user-1").putBool("guide", true).putInt("count", 3).putLong("ts", 9L)
                .putString("name", "a").putStringSet("black", Collections.singleton("42"));

        // A second open with the same id must see everything the first handle wrote.
        XMMap again = XMMap.open("user-1");
        assertTrue(again.getBool("guide"));
        assertEquals(3, again.getInt("count", 0));
        assertEquals(9L, again.getLong("ts", 0L));
        assertEquals("a", again.getString("name"));
        assertEquals(Collections.singleton("42"), again.getStringSet("black", null));

        XMMap other = XMMap.open("user-2");
        // Missing keys give false, the supplied default, or null when no default is passed.
        assertFalse(other.getBool("guide"));
        assertEquals("d", other.getString("name", "d"));
        assertNull(XMMap.createDefault().getString("name"));

        // A removal through one handle is visible through a newly opened handle for the same id.
        again.remove("name");
        assertNull(XMMap.open("user-1").getString("name"));
    }
}

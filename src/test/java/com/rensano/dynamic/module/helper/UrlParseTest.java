/*
 * Pins UrlParse's reading of a media URL: the base before the query, the numeric query fields, and
 * the media kind taken from the path.
 */
package com.rensano.dynamic.module.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Media size and duration read from the query of a story media URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlParseTest {

    @Test
    public void readsMediaInfoFromTheQuery() {
        String video = "https://img.service.example/story/a.mp4?width=720&height=1280&duration=15.8&length=2048";
        assertEquals("https://img.service.example/story/a.mp4", UrlParse.getBaseUrl(video));
        assertEquals(720, UrlParse.getWidth(video));
        assertEquals(1280, UrlParse.getHeight(video));
        // A duration of 15.8 comes back as 15, so the fraction is cut, not rounded.
        assertEquals(15, UrlParse.getDuration(video));
        assertEquals(2048L, UrlParse.getLength(video));
        assertTrue(UrlParse.isVideo(video));
        assertFalse(UrlParse.isPhoto(video));
        // The .mp3 path counts as audio.
        assertTrue(UrlParse.isAudio("https://img.service.example/v/b.mp3?duration=3000"));

        String bare = "https://img.service.example/p/c.jpg";
        assertNull(UrlParse.getQuery(bare));
        // Width falls back to 0 when there is no query.
        assertEquals(0, UrlParse.getWidth(bare));
        assertTrue(UrlParse.isPhoto(bare));
        assertNull(UrlParse.getQuery("not a url"));
        // Text that is not a URL has no query and comes back whole as its own base.
        assertEquals("not a url", UrlParse.getBaseUrl("not a url"));
    }

    @Test
    public void aUrlWithoutADotIsNoMedia() {
        // The path has no extension, so it is not audio.
        assertFalse(UrlParse.isAudio("http://localhost/story/7"));
    }
}

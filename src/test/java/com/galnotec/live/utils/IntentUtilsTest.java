/*
 * Calls IntentUtils.openByScheme from a bare activity and reads what was started from that
 * activity's shadow. Each valid link starts one activity, which is taken off the queue before the
 * next call. The last three calls all follow one null check, so it proves none of them started
 * anything.
 */
package com.galnotec.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.web.WebActivity;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "scheme:param" links: native opens a screen by class name, webview a page, room a room; anything else nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IntentUtilsTest {

    @Test
    public void opensByScheme() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openByScheme(from, "页", "native:" + WebActivity.class.getName());
        assertEquals(WebActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // The URL contains further colons, and the whole text after "webview:" must still arrive
        // as the url extra.
        IntentUtils.openByScheme(from, "页", "webview:https://h5.example/a?b=c:d");
        assertEquals("https://h5.example/a?b=c:d", shadowOf(from).getNextStartedActivity().getStringExtra("url"));
        IntentUtils.openByScheme(from, "", "room:88");
        assertEquals(RoomWatchActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // A non-numeric room id, a link with no colon and an unknown scheme.
        IntentUtils.openByScheme(from, "", "room:abc");
        IntentUtils.openByScheme(from, "", "webview");
        IntentUtils.openByScheme(from, "", "mail:x");
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}

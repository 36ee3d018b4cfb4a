/*
 * Opens the area-code picker under a bare base application against the shared test backend, in
 * three cases: a host list with no cache, a failing host with a cached list, and neither. The
 * code-list URL is a static field that two tests overwrite, so setUp saves it and tearDown puts it
 * back for the tests that follow. The selected code is read back through
 * AreaCodeUtils.parseSelectedCode, as a caller of the picker would read it.
 */
package com.galnotec.live.areacode.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.lib.toast.ToastUtils;
import com.cq.lib.appcompat.VLApplication;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.areacode.AreaCodeEntry;
import com.galnotec.live.areacode.AreaCodeUtils;
import com.galnotec.live.constants.UrlConstants;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Area-code picker: the list comes from the code JSON (the cached copy when the host fails), by letter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AreaCodeActivityTest.App.class, qualifiers = PhoneScreen.QUALIFIERS)
public class AreaCodeActivityTest {

    /** The app's base application (it sets appContext, which the preference store reads). */
    public static class App extends VLApplication {
        /**
         * These overrides are empty, so the base application's process-level actions do nothing in
         * these tests.
         */
        public void exitApp() { }
        public void relaunch() { }
        public void onProcessRestored() { }
    }

    private BackendServer server;
    private String hostUrl;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.shared();
        // Saves the default URL so that tearDown can restore it after a test points it elsewhere.
        hostUrl = UrlConstants.userJsonUrl;
    }

    @After
    public void tearDown() {
        UrlConstants.userJsonUrl = hostUrl;
    }

    @Test
    public void aNewUserPicksFromTheHostsListByFinger() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        AreaCodeUtils.cacheAreaCodeJson(""); // nothing cached yet
        // The default URL must point at the local test server, so the list below is the one that
        // server serves.
        assertTrue(hostUrl.startsWith(server.baseUrl() + "/"));
        AreaCodeActivity activity = Robolectric.buildActivity(AreaCodeActivity.class).setup().get();
        // The list loads asynchronously, and entries stays null until it arrives.
        waitFor(() -> activity.entries != null);
        // findHeadPosition gives the index of the letter's head row; under Z, that row holds 86.
        assertEquals("86", activity.entries.get(activity.findHeadPosition("Z")).getAreaCode());

        int hongKong = -1;
        // Scans every entry and keeps the last index whose Chinese name matches.
        for (int i = 0; i < activity.entries.size(); i++) if ("中国香港".equals(activity.entries.get(i).getZh())) hongKong = i;
        View row = AppSetup.row(activity.rvPick, hongKong);
        assertEquals("+852", ((TextView) row.findViewById(R.id.text_num)).getText().toString());
        // Taps through the decor view rather than calling onItemClicked, so the row's real click
        // path runs; this finishes the picker with 852 as its result.
        PhoneScreen.tap(activity.getWindow().getDecorView(), row);
        assertTrue(activity.isFinishing());
        assertEquals("852", AreaCodeUtils.parseSelectedCode(AreaCodeActivity.REQUEST_CODE, Activity.RESULT_OK,
                shadowOf(activity).getResultIntent()));
    }

    @Test
    public void picksACodeFromTheCachedListGroupedByLetter() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        UrlConstants.userJsonUrl = server.baseUrl() + "/none.json"; // the host fails
        // Of these four cached entries, the one with code 0 and locale # does not appear below.
        // The rest group by letter, and each group's first entry is a head.
        AreaCodeUtils.cacheAreaCodeJson("[{\"areaCode\":\"86\",\"zh\":\"中国\",\"locale\":\"Z\"},"
                + "{\"areaCode\":\"1\",\"zh\":\"美国\",\"locale\":\"m\"},"
                + "{\"areaCode\":\"852\",\"zh\":\"中国香港\",\"locale\":\"Z\"},"
                + "{\"areaCode\":\"0\",\"zh\":\"未知\",\"locale\":\"#\"}]");

        AreaCodeActivity activity = Robolectric.buildActivity(AreaCodeActivity.class).setup().get();
        waitFor(() -> activity.entries != null);

        List<String> rows = new ArrayList<>();
        for (AreaCodeEntry e : activity.entries) rows.add(e.getAreaCode() + (e.isHead() ? "*" : ""));
        // A * marks a head row: 1 heads the m group, and 86 heads the Z group with 852 after it.
        assertEquals("[1*, 86*, 852]", rows.toString());
        // The Z head sits at index 1, and a letter with no entries gives -1.
        assertEquals(1, activity.findHeadPosition("Z"));
        assertEquals(-1, activity.findHeadPosition("A"));

        // Row 2 is 852; the handler needs no view, so null is passed.
        activity.onItemClicked(activity.adapter, null, 2);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("852", AreaCodeUtils.parseSelectedCode(AreaCodeActivity.REQUEST_CODE, Activity.RESULT_OK, result));
        // another request, a cancelled pick or no data read as nothing chosen
        assertEquals("", AreaCodeUtils.parseSelectedCode(7, Activity.RESULT_OK, result));
        assertEquals("", AreaCodeUtils.parseSelectedCode(AreaCodeActivity.REQUEST_CODE, Activity.RESULT_CANCELED, result));
        assertEquals("", AreaCodeUtils.parseSelectedCode(AreaCodeActivity.REQUEST_CODE, Activity.RESULT_OK, null));
    }

    @Test
    public void withoutHostOrCacheTheScreenTellsAndCloses() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        AreaCodeUtils.cacheAreaCodeJson("");
        // With an empty cache and a path the test server does not serve, the list has no source at
        // all.
        UrlConstants.userJsonUrl = server.baseUrl() + "/none.json";
        AreaCodeActivity activity = Robolectric.buildActivity(AreaCodeActivity.class).setup().get();
        // The failure toast appears only after the request fails, off the main thread, so the test
        // waits for it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络请求失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // it closes two seconds later, once the toast could be read
        assertFalse(activity.isFinishing());
        // Advances the main looper's clock by two seconds so the delayed finish runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}

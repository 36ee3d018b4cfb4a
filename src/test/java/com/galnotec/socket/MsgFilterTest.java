/*
 * Calls MsgFilter.matchesLimit and matchesVersionLimit directly with hand-built JSON and range
 * strings. The ranges are built around the app's own channel, sub-channel and version read through
 * Xiu8AppInfo, so each one lands just inside or just outside them. The nested App supplies the
 * VLApplication base with empty bodies for its three overrides.
 */
package com.galnotec.socket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq.lib.appcompat.VLApplication;
import com.cq.library.utils.StringExKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The audience-targeting filter the room receiver applies to every message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MsgFilterTest.App.class)
public class MsgFilterTest {

    /** The app's base application, which makes the app context the channel and version are read from. */
    public static class App extends VLApplication {
        /**
         * No-op bodies; nothing in these tests calls them.
         */
        @Override public void exitApp() {}
        @Override public void relaunch() {}
        @Override public void onProcessRestored() {}
    }

    @Test
    public void showsAMessageOnlyWhenEveryRangeMatches() throws Exception {
        // sid and pid are the app's channel and sub-channel as ints, with 3200 and 1 passed as
        // defaults. Every range below is built around them.
        int sid = StringExKt.toIntOrDefault(Xiu8AppInfo.getChannelId(), 3200);
        int pid = StringExKt.toIntOrDefault(Xiu8AppInfo.getSubChannelId(), 1);
        // A message with no limit object is shown.
        assertTrue(MsgFilter.matchesLimit(new JSONObject("{\"fc\":\"Chat\"}")));
        // Empty or blank range strings impose no restriction.
        assertTrue(MsgFilter.matchesLimit(new JSONObject("{\"limit\":{\"sidlimit\":\"\",\"climit\":\" \"}}")));
        // The closed range "sid-(sid+1)" contains sid.
        assertTrue(MsgFilter.matchesLimit(new JSONObject("{\"limit\":{\"sidlimit\":\"" + sid + "-" + (sid + 1) + "\"}}")));
        // A bare "sid" matches exactly, and "-pid" has an open lower end, so both ranges pass.
        assertTrue(MsgFilter.matchesLimit(new JSONObject("{\"limit\":{\"sidlimit\":\"" + sid + "\",\"pidlimit\":\"-" + pid + "\"}}")));
        // "(sid+1)-" has an open upper end but starts above sid, so the message is hidden.
        assertFalse(MsgFilter.matchesLimit(new JSONObject("{\"limit\":{\"sidlimit\":\"" + (sid + 1) + "-\"}}")));
        // one failing range hides the message even when the others match
        assertFalse(MsgFilter.matchesLimit(new JSONObject(
                "{\"limit\":{\"sidlimit\":\"0-\",\"pidlimit\":\"0-" + (pid - 1) + "\"}}")));
    }

    @Test
    public void comparesDottedVersionsWithMissingPartsAsZero() {
        StringBuilder sb = new StringBuilder();
        // Rebuilds the version from its parsed integer parts joined by dots, so the ranges use the
        // parsed form of the version name.
        for (int part : new MsgFilter.AppVersion(Xiu8AppInfo.getVersionName()).parts) {
            sb.append(sb.length() == 0 ? "" : ".").append(part);
        }
        String version = sb.toString();
        assertTrue(MsgFilter.matchesVersionLimit("0-" + version));
        // "version.0" equals version because missing parts count as zero, so the range includes
        // it.
        assertTrue(MsgFilter.matchesVersionLimit(version + "-" + version + ".0"));
        // "version.1-" starts just above the app's version and excludes it.
        assertFalse(MsgFilter.matchesVersionLimit(version + ".1-"));
        assertTrue(new MsgFilter.AppVersion("5.2").compareTo(new MsgFilter.AppVersion("5.2.1")) < 0);
        assertTrue(new MsgFilter.AppVersion("5.2.1").compareTo(new MsgFilter.AppVersion("5.2")) > 0);
        // The first part decides before any later one: 6 beats 5.9.9.
        assertTrue(new MsgFilter.AppVersion("6").compareTo(new MsgFilter.AppVersion("5.9.9")) > 0);
    }
}

/*
 * Checks the device id that X8UUID keeps across repeated init calls. With consent granted, the
 * first init makes a 32-character lower-case hex id and the second keeps it. After a different id
 * is written to the storage file, the next init adopts it. It reports the change to the listener
 * as "old>new" and writes the new id under "X8UUID" in the default shared preferences.
 */
package com.cq2.lib.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** The persistent device id that every request carries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class X8UUIDTest {

    @Test
    public void theIdSurvivesRestartsAndTheFileCopyWinsAfterConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Consent is granted first, because the file copy only takes over after consent.
        Xiu8PrivateInfo.grantPhone();
        List<String> changes = new ArrayList<>();
        X8UUID.AuthChangeListener listener = (oldId, newId) -> changes.add(oldId + ">" + newId);

        X8UUID.init(app, listener);
        String id = X8UUID.getDeviceId();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        // A second init finds the stored id and keeps it.
        X8UUID.init(app, listener);
        assertEquals(id, X8UUID.getDeviceId());

        // Another install's id in the storage file replaces the preference copy on the next start.
        File file = X8UUID.instance.getStorageFile();
        // FileWriter replaces the file's content with the other id.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("0123456789abcdef0123456789abcdef");
        }
        X8UUID.init(app, listener);
        assertEquals("0123456789abcdef0123456789abcdef", X8UUID.getDeviceId());
        // Only the last entry is checked, since earlier init calls may also have reported.
        assertEquals(id + ">0123456789abcdef0123456789abcdef", changes.get(changes.size() - 1));
        assertEquals("0123456789abcdef0123456789abcdef",
                PreferenceManager.getDefaultSharedPreferences(app).getString("X8UUID", null));
    }
}

/*
 * Checks which manager ActManagerProvider creates for each activity name by comparing simple class
 * names. A new provider is made for each lookup. An unknown name, a bare name with no path and
 * null each give no manager.
 */
package com.galnotec.live.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Room activity dispatch: the activity name's key, prefix or template picks the manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ActManagerProviderTest {

    private static String manager(String actName) {
        Object m = new ActManagerProvider().createManager(actName);
        return m == null ? null : m.getClass().getSimpleName();
    }

    @Test
    public void picksTheManagerByName() {
        // Without this setup the provider cannot be reached, so every lookup below depends on it.
        AppSetup.routesAndAnalytics(); // FApp reaches its provider through the router, as in WboApplication
        assertEquals("FCharge2025V4Manager", manager("v2/RechargeBag2025V2/x"));
        assertEquals("SuperPig2025Manager", manager("a/SuperPig2025"));
        // The same last segment, LuckyTreasure, gives FixedV2Manager under a v2 prefix and
        // LuckyTreasureManager otherwise.
        assertEquals("FixedV2Manager", manager("v2/Other/LuckyTreasure"));
        assertEquals("LuckyTreasureManager", manager("a/b/LuckyTreasure"));
        assertEquals("GiftWallActManager", manager("a/b/GiftWall"));
        assertEquals("AnnualManager", manager("a/b/NianDu2023"));
        assertEquals("RedBagManager", manager("a/b/RedBag"));
        assertNull(manager("a/b/Unknown"));
        // A name without slashes gives null even though RedBag matches a known key.
        assertNull(manager("RedBag"));
        assertNull(manager(null));
    }
}

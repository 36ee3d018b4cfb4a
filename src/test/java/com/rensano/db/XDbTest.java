/*
 * Writes through XDb's DAOs and reads back from the database. A second insertOrReplace with key 42
 * overwrites every field of the first row, including clearing the avatar to null. An IM user saved
 * through IMUserCache lands in the IM user table with its medal list intact. The test runs under a
 * small VLApplication subclass, not the shared test application.
 */
package com.rensano.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cq.lib.appcompat.VLApplication;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.cq.ttim.lib_imserver.cache.IMUserCache;
import com.galnotec.maccount.bean.LoginHistoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The app-wide database (XDb's app session) storing login history and IM peers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XDbTest.App.class)
public class XDbTest {

    /** The app's base application, which gives XDb its context. */
    public static class App extends VLApplication {
        /**
         * Empty bodies for the application hooks VLApplication declares; this test exercises none
         * of them.
         */
        @Override public void exitApp() {}
        @Override public void relaunch() {}
        @Override public void onProcessRestored() {}
    }

    @Test
    public void storesAndReplacesRowsByTheirKey() {
        // Resetting the singleton makes XDb open afresh against this test's application.
        XDb.instance = null;
        XDb.getLoginHistoryInfoDao().insertOrReplace(new LoginHistoryInfo(42L, "nick", "a.png", 2, "13800", "rt-1", "L42", 1000L));
        XDb.getLoginHistoryInfoDao().insertOrReplace(new LoginHistoryInfo(42L, "nick2", null, 2, "13800", "rt-2", "L42", 2000L));
        // detachAll empties the DAO's in-memory entity cache, so the following load reads the row
        // from the database and not the object just inserted.
        XDb.getLoginHistoryInfoDao().detachAll();
        LoginHistoryInfo loaded = XDb.getLoginHistoryInfoDao().load(42L);
        assertEquals("nick2", loaded.getUserNick());
        assertNull(loaded.getUserAvatar());
        assertEquals("rt-2", loaded.getRefreshToken());
        assertEquals(2000L, loaded.getLoginTime());
        // A count of 1 proves the second insert replaced the row with key 42 and did not add a
        // second one.
        assertEquals(1, XDb.getLoginHistoryInfoDao().count());

        IMUserInfo peer = new IMUserInfo();
        peer.setUserId(7L);
        peer.setNick("peer");
        peer.setLevel(12);
        // The medal list has to survive being written to and read from a table column, in its
        // original order.
        peer.setMedalsList(Arrays.asList("m1", "m2"));
        IMUserCache.putUserInfo(peer);
        // The DAO cache is cleared again, so the assertions below check what IMUserCache actually
        // stored.
        XDb.getImUserInfoDao().detachAll();
        IMUserInfo stored = XDb.getImUserInfoDao().load(7L);
        assertEquals("peer", stored.getNick());
        assertEquals(12, stored.getLevel());
        assertEquals(Arrays.asList("m1", "m2"), stored.getMedalsList());
    }
}

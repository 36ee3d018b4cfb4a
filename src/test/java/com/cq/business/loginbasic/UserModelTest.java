/*
 * Checks UserModel's cached profile. With the cache cleared, fetchUserInfo asks the backend and
 * keeps the result both in memory and as JSON in shared preferences under WBOUSERINFO. A cached
 * user with role 10 is returned as-is without a fetch and reads as a guest who needs a phone bind.
 * Setting the cache to null empties both copies.
 */
package com.cq.business.loginbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.frame.utils.VLSharedPreferences;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cached user: the profile is fetched and kept in memory and prefs; guests are answered from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UserModelTest {

    @Test
    public void fetchesAndCachesTheProfileButNeverAsksForAGuest() throws Exception {
        String device = "cached-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        // loggedIn registers the user under the key alone:<device>, which gives the id the fetch
        // should return.
        long uid = server.store().userFor("alone:" + device).userId;
        // Clearing first forces fetchUserInfo to go to the backend instead of answering with a
        // user cached by login or by earlier tests.
        UserModel.INSTANCE.setCachedUser(null);

        LoginUser me = UserModel.fetchUserInfo().blockingFirst();
        assertEquals(uid, me.getUserId());
        assertSame(me, UserModel.INSTANCE.getCachedUser());
        LoginUser stored = JsonUtils.jsonToObject(
                VLSharedPreferences.getString("WBOUSERINFO", "WBOUSERINFO", ""), LoginUser.class);
        assertEquals(uid, stored.getUserId());
        assertFalse(UserModel.isGuest());

        LoginUser guest = JsonUtils.jsonToObject("{\"userId\":77,\"role\":10,\"isNeedPhone\":1}", LoginUser.class);
        UserModel.INSTANCE.setCachedUser(guest);
        // assertSame proves the cached guest object itself came back, not a freshly fetched copy.
        assertSame(guest, UserModel.fetchUserInfo().blockingFirst());
        assertTrue(UserModel.isGuest());
        assertTrue(UserModel.INSTANCE.needsPhoneBind());

        UserModel.INSTANCE.setCachedUser(null);
        assertNull(UserModel.INSTANCE.getCachedUser());
        // Setting null also blanks the preference, so the empty default is what is read back.
        assertEquals("", VLSharedPreferences.getString("WBOUSERINFO", "WBOUSERINFO", ""));
        assertFalse(UserModel.isGuest() || UserModel.INSTANCE.needsPhoneBind());
    }
}

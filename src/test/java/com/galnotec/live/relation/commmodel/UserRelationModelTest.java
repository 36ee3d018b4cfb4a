/*
 * Calls the relation model's follow, check and unfollow against the test backend, and compares
 * each result with the server's Store record of the logged-in user.
 */
package com.galnotec.live.relation.commmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cq.business.loginbasic.UserModel;
import com.cq.library.http.okx.api.XiuExceptions;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Relation calls: follow, its state, unfollow; following someone on the blacklist is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UserRelationModelTest {

    @Test
    public void followsChecksAndUnfollows() throws Exception {
        // The nanoTime suffix gives a device name not used earlier in the process, so this account
        // is not one another test logged in as.
        BackendServer server = RoomTestBackend.loggedIn("relations-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        Store.User star = server.store().newUser();
        IUserRelationModel model = UserRelationModel.getInstance();

        assertFalse(model.checkFollowing(star.userId).blockingFirst());
        model.followInRoom(star.userId).blockingFirst();
        // Checked on the server's own record, not only through checkFollowing.
        assertTrue(me.following.contains(star.userId));
        assertTrue(model.checkFollowing(star.userId).blockingFirst());
        model.unfollowInRoom(star.userId).blockingFirst();
        assertFalse(model.checkFollowing(star.userId).blockingFirst());

        me.blacked.add(star.userId);
        // The blacklist entry goes straight onto the server's record.
        // ignoreElements().blockingGet() returns the stream's error instead of throwing it, or
        // null if the follow went through.
        Throwable refused = model.followInRoom(star.userId).ignoreElements().blockingGet();
        assertTrue(refused instanceof XiuExceptions);
        assertFalse(me.following.contains(star.userId));
    }
}

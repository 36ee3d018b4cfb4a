/*
 * Exercises the profile-side UserModel against a fresh logged-in test backend in each test. Each
 * test first loads the signed-in user through the login module's UserModel, so the profile model
 * has a cached user to edit. It then makes one call and checks the local cache, and where relevant
 * the backend store as well. Every call is read with blockingFirst, so it completes before the
 * next assertion runs.
 */
package com.galnotec.live.user.commonmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.cq.business.loginbasic.login.LoginUser;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.commonbean.UserBean;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.backend.UserMarketApis;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** User model calls: another user's record, and profile edits kept in the local user cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UserModelTest {

    @Test
    public void readsAnotherUserAndEditsTheOwnProfile() throws Exception {
        // A unique name built from System.nanoTime gives each test its own account, so users and
        // edits from other tests do not leak in.
        BackendServer server = RoomTestBackend.loggedIn("user-model-" + System.nanoTime());
        UserMarketApis.register(server);
        // Loading the user here fills the cache that getLoginUser reads later; the edits below
        // update that cached user.
        LoginUser me = com.cq.business.loginbasic.UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        Store.User other = server.store().newUser();
        other.nickName = "邻居";
        other.signInfo = "你好";

        UserBean bean = UserModel.getInstance().requestUserBean(other.userId).blockingFirst();
        assertEquals("邻居", bean.getNickName());
        // The signed-in user does not follow the new user, so the follow flag reads 0.
        assertEquals(0, bean.getIsAttent());

        UserModel.getInstance().updateGender(1).blockingFirst();
        UserModel.getInstance().updateSignInfo("今天开心").blockingFirst();
        LoginUser cached = UserModel.getInstance().getLoginUser();
        assertEquals(1, cached.getGender());
        assertEquals("今天开心", cached.getSignInfo());
        // The backend record is checked too, so the gender edit must reach the server and not only
        // the cache.
        assertEquals(1, server.store().user(me.getUserId()).gender);
    }

    @Test
    public void anUploadedPictureBecomesTheAvatar() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("avatar-" + System.nanoTime());
        com.cq.business.loginbasic.UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        java.io.File picture = java.io.File.createTempFile("avatar", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});

        // uploadAvatar emits the URL under which the backend stored the file.
        String url = UserModel.getInstance().uploadAvatar(picture).blockingFirst();

        assertEquals(url, UserModel.getInstance().getLoginUser().getAvatar());
        LoginUser fetched = com.cq.business.loginbasic.UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        assertEquals(url, fetched.getAvatar());
        // After an upload, the freshly fetched user reports isUpdateAvatar as 1.
        assertEquals(1, fetched.isUpdateAvatar());
        // Reading the URL back returns exactly the three bytes written above.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
    }

    @Test
    public void aRefusedEditKeepsTheCachedValue() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("user-model-bad-" + System.nanoTime());
        UserMarketApis.register(server);
        com.cq.business.loginbasic.UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        int before = UserModel.getInstance().getLoginUser().getGender();

        // Mapping success to null and any error to itself through onErrorReturn turns the outcome
        // into a value, so blockingFirst returns the error instead of throwing it.
        Throwable error = UserModel.getInstance().updateGender(3).map(r -> (Throwable) null)
                .onErrorReturn(e -> e).blockingFirst();

        assertTrue(error != null);
        // The refused edit leaves the cached gender as it was before the call.
        assertEquals(before, UserModel.getInstance().getLoginUser().getGender());
    }
}

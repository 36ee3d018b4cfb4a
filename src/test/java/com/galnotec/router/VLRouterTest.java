/*
 * Checks VLRouter.start with a Toast link and a Web link from two screens, with the cached user
 * set to id 7 and role 10. Inside a RoomWatchActivity neither link has any effect: no toast and no
 * started activity. From a plain FragmentActivity the Toast link shows its msg and the Web link
 * starts WebActivity.
 */
package com.galnotec.router;

import static com.cq.business.AppSetup.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** In-app link router: links open their screen or action; a guest inside a room may follow only Room links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VLRouterTest {

    @Test
    public void guestInsideARoomFollowsOnlyRoomLinks() {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // Role 10 is what makes this user the guest that the room rule applies to.
        UserModel.INSTANCE.setCachedUser(JsonUtils.jsonToObject("{\"userId\":7,\"role\":10}", LoginUser.class));

        // The activity is built without create(), so the router gets a RoomWatchActivity instance
        // that was never set up.
        Activity room = Robolectric.buildActivity(RoomWatchActivity.class).get();
        VLRouter.start("JHSS://MHT/Toast?msg=inRoom", room);
        VLRouter.start("JHSS://MHT/Web?url=https%3A%2F%2Fwebhost.example%2Fa", room);
        // Idling runs anything the links posted to the main looper before the toast list and
        // started activities are read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), toasts());
        assertNull(shadowOf(room).getNextStartedActivity());

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VLRouter.start("JHSS://MHT/Toast?msg=atHome", home);
        VLRouter.start("JHSS://MHT/Web?url=https%3A%2F%2Fwebhost.example%2Fa", home);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("atHome"), toasts());
        assertEquals("com.galnotec.live.web.WebActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Clears the cached user so later tests in the same process do not start as this guest.
        UserModel.INSTANCE.setCachedUser(null);
    }
}

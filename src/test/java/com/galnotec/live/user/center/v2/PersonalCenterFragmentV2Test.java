/*
 * Hosts the "Me" fragment in a bare activity against a logged-in test backend. Before the fragment
 * loads, the user record is edited: a nickname that contains the id, a wallet amount, and one
 * follower added from a fresh user. The test checks the rendered card, then finds the settings
 * label as the button's sibling. It sends a real down/up touch at the button's centre and expects
 * the settings screen. Finally it changes the amount and cycles pause and resume to see the wallet
 * reload. waitFor covers the asynchronous user fetch.
 */
package com.galnotec.live.user.center.v2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** "Me" tab: the card and wallet show the signed-in user, reloaded on every resume. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class PersonalCenterFragmentV2Test {

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndReloadsOnResume() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (FApp, FUser)
        BackendServer server = RoomTestBackend.loggedIn("me-" + System.nanoTime());
        // The backend's store record is edited, not the cached user, so the fragment must fetch to
        // see the changes.
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        me.nickName = "小明" + me.userId;
        me.amount = 12345;
        // A newly created user following this one gives exactly one fan, shown as "1\n粉丝".
        server.store().newUser().following.add(me.userId);

        ActivityController<FragmentActivity> ctl = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = ctl.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalCenterFragmentV2()).commitNow();
        waitFor(() -> text(activity, R.id.personal_center_nick).startsWith(me.nickName));
        // The nickname is followed by the id in parentheses; for example, id 42 gives "小明42(42)".
        assertEquals(me.nickName + "(" + me.userId + ")", text(activity, R.id.personal_center_nick));
        assertEquals("1\n粉丝", text(activity, R.id.personal_center_fans));
        // The amount 12345 is shown with digit grouping, as "12,345".
        assertEquals("秀币: 12,345", text(activity, R.id.tv_xb_number2));

        // the settings button says 设置, and a finger on it opens the settings
        View set = activity.findViewById(R.id.btnSet);
        // The label is taken as the second child of the button's parent. Reordering that group
        // would break this lookup.
        TextView word = (TextView) ((ViewGroup) set.getParent()).getChildAt(1);
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        assertTrue(PhoneScreen.onScreen(word));
        assertEquals("设置", word.getText().toString());
        int[] at = new int[2];
        set.getLocationInWindow(at);
        // The touch point is the button's centre in window coordinates: its location plus half its
        // width and height.
        float x = at[0] + set.getWidth() / 2f, y = at[1] + set.getHeight() / 2f;
        // A down at 0 ms and an up at 50 ms at the same point form a tap through normal dispatch.
        // Hit testing and click handling therefore run as they would on a device, unlike
        // performClick.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click handler's work may be posted, so the looper is idled before the started
        // activity is read.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.galnotec.live.setting.setting.v2.SettingActivityV2.class.getName(),
                org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        me.amount = 99;
        // Pausing and resuming the same controller must reload the user, so the new amount of 99
        // appears without rebuilding the fragment.
        ctl.pause().resume();
        waitFor(() -> text(activity, R.id.tv_xb_number2).endsWith(" 99"));
        assertTrue(text(activity, R.id.tv_xb_number2).endsWith(" 99"));
    }
}

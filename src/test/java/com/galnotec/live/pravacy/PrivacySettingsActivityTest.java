/*
 * Opens the privacy settings screen for a fresh user who follows one broadcaster, with only the
 * camera permission granted and notices switched on. It checks four things: the permission rows
 * and their state labels, that a row opens the app's system details page, that the notice switch
 * sits beside its word and writes through to PushInit, and that the push row opens push settings
 * listing the followed broadcaster. Every tap and position check relies on the window having been
 * laid out through PhoneScreen first.
 */
package com.galnotec.live.pravacy;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.setting.pushsetting.view.PushSettingActivity;
import com.galnotec.live.user.commonview.PushSettingItem;
import com.rensano.android.activity.R;
import com.rensano.android.activity.push.PushInit;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Privacy settings: permission rows with their state, a row opens the app's system settings, the notice switch is kept, push settings open with the followed broadcasters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class PrivacySettingsActivityTest {

    /**
     * Reads a label from a bound row. The list must already be laid out, or the holder lookup
     * returns null and the cast line throws.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPermissionsOpensSettingsKeepsTheNoticeSwitchAndOpensPushSettings() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("privacy-settings-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        Store.User star = server.store().newUser();
        // Marked as a broadcaster and followed by the user, so the push settings list has this one
        // entry to show.
        star.isBroad = 1;
        me.following.add(star.userId);
        Application app = RuntimeEnvironment.getApplication();
        // Only the camera is granted. Row 1 (camera) therefore reads as enabled, while row 0
        // offers the action to go and set it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Notices start enabled, so the switch is expected checked on open.
        PushInit.setNoticeEnabled(true);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacySettingsActivity.Companion.start(caller);
        // Starting from a plain activity lets the test capture the exact intent the companion
        // start call builds.
        Intent started = shadowOf(caller).getNextStartedActivity();
        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class, started).setup().get();
        // Queued main-thread work runs before layout, so the list has its rows when the window is
        // laid out.
        ShadowLooper.idleMainLooper();
        View window = screen.getWindow().getDecorView();
        PhoneScreen.layOut(window);

        RecyclerView list = screen.findViewById(R.id.PrivacySettingRecyclerView);
        // Three permission rows. Row 1 is the camera, titled with the app's name.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Privacy.Camera.formatTitle(app.getString(R.string.app_name)), rowText(list, 1, R.id.mPrivacyItemName));
        assertEquals("去设置", rowText(list, 0, R.id.mPrivacyItemAction));
        assertEquals("已开启", rowText(list, 1, R.id.mPrivacyItemAction));

        // A tap on the first row opens the system's application details page, with a package: URI
        // naming this app.
        PhoneScreen.tap(window, list.findViewHolderForAdapterPosition(0).itemView);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // the notice row: its word beside the switch, below the permission rows
        TextView noticeWord = screen.findViewById(R.id.privacy_notice_tv);
        Switch notice = screen.findViewById(R.id.is_notice_btn);
        assertEquals("通知", noticeWord.getText().toString());
        assertTrue(PhoneScreen.onScreen(noticeWord) && PhoneScreen.onScreen(notice));
        int[] word = new int[2];
        int[] knob = new int[2];
        int[] lastRow = new int[2];
        noticeWord.getLocationInWindow(word);
        notice.getLocationInWindow(knob);
        list.findViewHolderForAdapterPosition(2).itemView.getLocationInWindow(lastRow);
        // The vertical spans of the word and the switch overlap, so they sit on one line. The word
        // ends left of the switch, and the last permission row is above both.
        assertTrue(word[1] < knob[1] + notice.getHeight() && knob[1] < word[1] + noticeWord.getHeight());
        assertTrue(word[0] + noticeWord.getWidth() < knob[0] && lastRow[1] < word[1]);
        assertTrue(notice.isChecked());
        // Each tap flips both the switch and the stored PushInit flag, so one tap turns it off and
        // the next turns it back on.
        PhoneScreen.tap(window, notice);
        assertFalse(notice.isChecked());
        assertFalse(PushInit.isNoticeEnabled());
        PhoneScreen.tap(window, notice);
        assertTrue(PushInit.isNoticeEnabled());

        // the push row shows its word; a tap opens the push settings with the followed broadcaster
        TextView pushWord = screen.findViewById(R.id.privacy_setting_tv);
        assertEquals("推播", pushWord.getText().toString());
        assertTrue(PhoneScreen.onScreen(pushWord));
        // Intents still queued are dropped, so the next one read is the one the push row starts.
        shadowOf(screen).clearNextStartedActivities();
        PhoneScreen.tap(window, screen.findViewById(R.id.mPrivacyPushBroad));
        Intent push = shadowOf(screen).getNextStartedActivity();
        assertEquals(PushSettingActivity.class.getName(), push.getComponent().getClassName());
        PushSettingActivity pushScreen = Robolectric.buildActivity(PushSettingActivity.class, push).setup().get();
        // The push settings list loads the followed broadcasters asynchronously, so the test waits
        // for it before laying out.
        waitFor(() -> !pushScreen.adapter.getData().isEmpty());
        PhoneScreen.layOut(pushScreen.getWindow().getDecorView());
        RecyclerView rows = pushScreen.findViewById(R.id.mRv);
        PushSettingItem row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.push_item);
        // The name is read through the row's user info view and must equal the followed
        // broadcaster's nickname.
        TextView name = row.userInfoItem.getUserInfo().getUserName();
        assertEquals(star.nickName, name.getText().toString());
        assertTrue(PhoneScreen.onScreen(name) && PhoneScreen.onScreen(row.getIsPushBtn()));
    }
}

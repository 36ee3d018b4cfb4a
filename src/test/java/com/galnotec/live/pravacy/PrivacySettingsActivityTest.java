package com.galnotec.live.pravacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.setting.pushsetting.view.PushSettingActivity;
import com.rensano.android.activity.R;
import com.rensano.android.activity.push.PushInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Privacy settings: permission rows with their state, a row opens the app's system settings, the notice switch is kept, push settings open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PrivacySettingsActivityTest {

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPermissionsOpensSettingsAndKeepsTheNoticeSwitch() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("privacy-settings-device");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PushInit.setNoticeEnabled(true);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacySettingsActivity.Companion.start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = screen.findViewById(R.id.PrivacySettingRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Privacy.Camera.formatTitle(app.getString(R.string.app_name)), rowText(list, 1, R.id.mPrivacyItemName));
        assertEquals("去设置", rowText(list, 0, R.id.mPrivacyItemAction));
        assertEquals("已开启", rowText(list, 1, R.id.mPrivacyItemAction));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        Switch notice = screen.findViewById(R.id.is_notice_btn);
        assertTrue(notice.isChecked());
        notice.setChecked(false);
        assertFalse(PushInit.isNoticeEnabled());

        screen.findViewById(R.id.mPrivacyPushBroad).performClick();
        assertEquals(PushSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

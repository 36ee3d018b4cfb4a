package com.galnotec.live.setting.setting.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.setting.setting.view.AccountsSecurityActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Setting row: 43dp high whatever its layout asks, title/sub-content/line from its attributes; the settings page's rows open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SettingItemV2Test {

    @Test
    public void aRowIs43dpWithItsTextsAndOpensItsPage() {
        AppSetup.routesAndAnalytics();
        SettingActivityV2.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SettingActivityV2> controller = Robolectric.buildActivity(SettingActivityV2.class, started).setup();
        SettingActivityV2 page = controller.get();
        SettingItemV2 account = page.findViewById(R.id.mAccountAndSafety);
        account.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(AppExtKt.dipToPx(page, 43f), account.getMeasuredHeight());
        account.performClick();
        assertEquals(AccountsSecurityActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.si_content_text, "清除缓存")
                .addAttribute(R.attr.si_sub_content_text, "0KB")
                .addAttribute(R.attr.si_bottom_line_show, "false").build();
        SettingItemV2 row = new SettingItemV2(page, attrs);
        assertEquals("清除缓存", ((TextView) row.findViewById(R.id.tvContext)).getText().toString());
        assertEquals("0KB", ((TextView) row.findViewById(R.id.tvSubContext)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.dividingLine).getVisibility());
        row.setSubContent("12.5MB");
        assertEquals("12.5MB", ((TextView) row.findViewById(R.id.tvSubContext)).getText().toString());
        controller.pause().stop().destroy();
    }
}

package com.galnotec.live.setting.setting.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.complaints.main.CompListActivity;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.exchangekey.acitvity.ExchangeKeyActivity;
import com.galnotec.live.pravacy.PrivacySettingsActivity;
import com.galnotec.live.setting.setting.view.AccountsSecurityActivity;
import com.galnotec.live.web.WebActivity;
import com.galnotec.live.young.YoungOpenActivity;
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
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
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
        // a finger on each row, scrolled into the window as a finger swipes, opens its page
        View window = page.getWindow().getDecorView();
        Object[][] rows = {{R.id.mYoungModel, YoungOpenActivity.class, null}, {R.id.mPrivacySet, PrivacySettingsActivity.class, null},
                {R.id.mRedeemCodes, ExchangeKeyActivity.class, null}, {R.id.mComplaints, CompListActivity.class, null},
                {R.id.mArticle, WebActivity.class, UrlHtmlConstants.accountMobile}, {R.id.mPrivacyBriefly, WebActivity.class, UrlHtmlConstants.helpPrivacyBriefly},
                {R.id.mUserGather, WebActivity.class, UrlHtmlConstants.helpPrivacyUse}, {R.id.mThreeInfo, WebActivity.class, UrlHtmlConstants.helpPrivacySdkShareList}};
        for (Object[] row : rows) {
            View item = page.findViewById((Integer) row[0]);
            PhoneScreen.layOut(window);
            ScrollView scroll = (ScrollView) item.getParent().getParent();
            scroll.scrollTo(0, Math.max(0, item.getBottom() - scroll.getHeight()));
            PhoneScreen.tap(window, item);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            if (row[2] != null) assertEquals(row[2], opened.getStringExtra("url"));
        }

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

/*
 * Tests the settings row view and the settings page built from it, on a phone-sized screen. The
 * first test measures one row to check its fixed height. It then taps each listed row as a finger
 * would and compares the started activity and its url extra. Last, it builds a row from hand-made
 * attributes to check its texts and divider. The second test taps logout, confirms in the account
 * sheet, and checks that the session ends, the page finishes and the login screen opens, both at
 * once and on a fresh launcher start.
 */
package com.galnotec.live.setting.setting.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginauth.third.LoginByAbroadActivity;
import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq2.lib.privacy.Xiu8PrivateInfo;
import com.cq.complaints.main.CompListActivity;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.exchangekey.acitvity.ExchangeKeyActivity;
import com.galnotec.live.pravacy.PrivacySettingsActivity;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.setting.tools.ToolsActivity;
import com.galnotec.live.setting.setting.view.AccountsSecurityActivity;
import com.galnotec.live.web.WebActivity;
import com.galnotec.live.young.YoungOpenActivity;
import com.galnotec.maccount.logout.AccountManagerDialog;
import com.galnotec.noticehelper.activity.HelperAndNoticeActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
        // The width is exact and the height unspecified, so the row's own measuring decides the
        // height. It must come out at 43dp converted to pixels for this screen's density.
        account.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(AppExtKt.dipToPx(page, 43f), account.getMeasuredHeight());
        account.performClick();
        assertEquals(AccountsSecurityActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a finger on each row, scrolled into the window as a finger swipes, opens its page
        View window = page.getWindow().getDecorView();
        // Each entry holds the row id, the activity the row should start, and the expected url
        // extra, or null where no url is checked.
        Object[][] rows = {{R.id.mYoungModel, YoungOpenActivity.class, null}, {R.id.mPrivacySet, PrivacySettingsActivity.class, null},
                {R.id.mRedeemCodes, ExchangeKeyActivity.class, null}, {R.id.mComplaints, CompListActivity.class, null},
                {R.id.mArticle, WebActivity.class, UrlHtmlConstants.accountMobile}, {R.id.mPrivacyBriefly, WebActivity.class, UrlHtmlConstants.helpPrivacyBriefly},
                {R.id.mUserGather, WebActivity.class, UrlHtmlConstants.helpPrivacyUse}, {R.id.mThreeInfo, WebActivity.class, UrlHtmlConstants.helpPrivacySdkShareList},
                {R.id.mHelpAndAnnouncement, HelperAndNoticeActivity.class, null}, {R.id.mToolMonitoring, ToolsActivity.class, null},
                {R.id.mBasicPrivacy, WebActivity.class, UrlDomainConstants.getHtmlApi("help/m/basePrivacyPolicy")},
                {R.id.mPermissionsUse, WebActivity.class, UrlHtmlConstants.helpPrivacySdkPower}};
        for (Object[] row : rows) {
            View item = page.findViewById((Integer) row[0]);
            // Layout is redone on each pass because the previous scroll moved the children, so
            // earlier positions would be stale.
            PhoneScreen.layOut(window);
            // The row's grandparent is taken to be the page's ScrollView; the cast fails if the
            // rows are nested differently.
            ScrollView scroll = (ScrollView) item.getParent().getParent();
            // Scrolls just far enough to bring the row's bottom edge into view and never to a
            // negative offset. A row ending at 2300 in a 1900-high scroll view scrolls to 400,
            // while one ending at 800 stays at 0.
            scroll.scrollTo(0, Math.max(0, item.getBottom() - scroll.getHeight()));
            // The tap is dispatched through the window at the row's screen position, so a row that
            // is still off screen or covered would not open its page.
            PhoneScreen.tap(window, item);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            if (row[2] != null) assertEquals(row[2], opened.getStringExtra("url"));
        }

        // The attributes are given as strings, as a layout file would give them; "false" for the
        // bottom line must leave the divider GONE.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.si_content_text, "清除缓存")
                .addAttribute(R.attr.si_sub_content_text, "0KB")
                .addAttribute(R.attr.si_bottom_line_show, "false").build();
        SettingItemV2 row = new SettingItemV2(page, attrs);
        assertEquals("清除缓存", ((TextView) row.findViewById(R.id.tvContext)).getText().toString());
        assertEquals("0KB", ((TextView) row.findViewById(R.id.tvSubContext)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.dividingLine).getVisibility());
        // setSubContent must replace the text first taken from the attribute.
        row.setSubContent("12.5MB");
        assertEquals("12.5MB", ((TextView) row.findViewById(R.id.tvSubContext)).getText().toString());
        // Taking the controller through pause, stop and destroy closes the page before the test
        // ends.
        controller.pause().stop().destroy();
    }

    /** 退出登录 → the account sheet's 退出登录: the login screen, the settings closed, logged out; a new start opens login. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void logOutFromTheAccountSheetEndsOnLogin() throws Exception {
        RoomTestBackend.loggedIn("setting-logout");
        Xiu8PrivateInfo.grantPhone();
        assertTrue(LoginModel.isLoggedIn());
        Application app = RuntimeEnvironment.getApplication();
        SettingActivityV2 page = Robolectric.buildActivity(SettingActivityV2.class).setup().get();
        View window = page.getWindow().getDecorView();
        PhoneScreen.layOut(window);
        View logout = page.findViewById(R.id.login_out);
        ((ScrollView) page.findViewById(R.id.mToolMonitoring).getParent().getParent()).scrollTo(0, logout.getBottom());
        PhoneScreen.tap(window, logout);
        AccountManagerDialog sheet = (AccountManagerDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View sheetWindow = sheet.getWindow().getDecorView();
        // The sheet's window is measured to the phone width with a height of at most the screen.
        // Its measured height is then passed to tap along with the logout view.
        sheetWindow.measure(View.MeasureSpec.makeMeasureSpec(PhoneScreen.WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(PhoneScreen.HEIGHT, View.MeasureSpec.AT_MOST));
        PhoneScreen.tap(sheetWindow, sheetWindow.getMeasuredHeight(), sheet.findViewById(R.id.tv_logout));
        // Running queued main-thread work lets the logout close the sheet, clear the login and
        // start the login screen before the assertions.
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        assertFalse(LoginModel.isLoggedIn());
        assertTrue(page.isFinishing());
        assertEquals(LoginByAbroadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a new start from the launcher opens login
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is resolved from the package manager as the MAIN/LAUNCHER entry in
        // the app's package, so the test follows whatever entry the manifest declares.
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // Polls up to 50 times at 100 ms, about five seconds, because the entry activity may route
        // to login only after background work. If nothing starts, next stays null and the final
        // line fails.
        for (int i = 0; next == null && i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(start).getNextStartedActivity();
        }
        assertEquals(LoginByAbroadActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.galnotec.noticehelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cq.lib.env.view.AppEnvironment;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.noticehelper.bean.NoticeBean;
import com.galnotec.noticehelper.fragment.NoticeFragment;
import com.google.android.material.tabs.TabLayout;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The help screen: help page and notice tabs below the status band and its back arrow, the notices tab (opened by
 * finger) listing the server's notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HelperAndNoticeActivityTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void opensOnHelpAndItsNoticeTabListsTheServersNotices() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("notice-reader");
        UrlConstants.noticeList = AppEnvironment.pointAtStandIn(UrlConstants.noticeList);
        server.media().addNotice("新版本上线", "", "<p>v2</p>", false);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HelperAndNoticeActivity.start(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        HelperAndNoticeActivity screen = Robolectric.buildActivity(HelperAndNoticeActivity.class, started).setup().get();

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("帮助中心", tabs.getTabAt(0).getText().toString());
        assertEquals("官方公告", tabs.getTabAt(1).getText().toString());
        assertEquals(0, screen.viewPager.getCurrentItem());

        PhoneScreen.tap(screen.getWindow().getDecorView(), tabs.getTabAt(1).view);
        assertEquals(1, screen.viewPager.getCurrentItem());

        NoticeFragment notices = (NoticeFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NoticeFragment).findFirst().get();
        boolean listed = false;
        for (int i = 0; i < 200 && !listed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            if (notices.adapter != null) {
                for (NoticeBean n : notices.adapter.getData()) listed |= "新版本上线".equals(n.getTitle());
            }
        }
        assertTrue(listed);
        // the tabs sit under the back arrow, clear of the status band; the arrow closes the screen
        PhoneScreen.tapToolbarBack(screen, tabs, "help-notices");
        assertTrue(screen.isFinishing());
    }

    /** Back on the help page first goes back to the page the user came from; only then it closes the screen. */
    @Test
    public void backOnTheHelpPageGoesBackInsideItFirst() throws Exception {
        RoomTestBackend.loggedIn("help-reader");
        HelperAndNoticeActivity screen = Robolectric.buildActivity(HelperAndNoticeActivity.class).setup().get();
        // the help page, then a page it went on to
        shadowOf(screen.webFragment.webView).pushEntryToHistory(UrlHtmlConstants.helpIndex);
        shadowOf(screen.webFragment.webView).pushEntryToHistory(UrlHtmlConstants.helpIndex + "#faq");
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}

/*
 * Hosts a LiveHeadStarView in a bare Activity and feeds it LiveStarItemBean lists through setData.
 * The first test checks the view's visibility for an empty list and a filled one. It then clicks
 * rows and reads the Intents that Robolectric records: a live star gives its room id and source,
 * another star its user id. The second test reads the right item decoration when the list holds a
 * single star.
 */
package com.galnotec.live.headstar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cq.business.AppSetup;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Home star row: hidden without stars; a live star opens its room (source 34), another star its user page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiveHeadStarViewTest {

    @Test
    public void liveStarOpensItsRoomOthersTheirPage() {
        AppSetup.routesAndAnalytics();
        // The activity is only created here; start, resume and visible come later, once the view
        // holds data.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity home = controller.get();
        LiveHeadStarView stars = new LiveHeadStarView(home, null);
        home.setContentView(stars);
        // An empty list hides the whole row.
        stars.setData(new ArrayList<>());
        assertEquals(View.GONE, stars.getVisibility());

        List<LiveStarItemBean> list = new ArrayList<>();
        // The 77 is the room id the click must pass on as the string "77"; the 6 of the second
        // star is the user id its page receives.
        list.add(new LiveStarItemBean(LiveStarItemBean.TYPE_STAR_DEFAULT, 5, "星一", "", 1, 77, 1, "3", 0));
        list.add(new LiveStarItemBean(LiveStarItemBean.TYPE_STAR_DEFAULT, 6, "星二", "", 2, 78, 0, "3", 0));
        stars.setData(list);
        assertEquals(View.VISIBLE, stars.getVisibility());
        // Making the activity visible lets the list lay out, and idling runs the pending layout so
        // view holders exist.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();

        // No activity really starts; getNextStartedActivity returns the Intent recorded by the
        // click.
        stars.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(RoomWatchActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("77", room.getStringExtra("roomId"));
        assertEquals(34, room.getIntExtra("fromType", 0));

        // Position 1 may not be laid out yet, and findViewHolderForAdapterPosition returns null
        // for such a position. Scrolling and idling bind it first.
        stars.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        stars.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(6L, page.getLongExtra("target_userId", 0));
    }

    @Test
    public void aSingleStarKeepsTheFixedGap() {
        AppSetup.routesAndAnalytics();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity home = controller.get();
        LiveHeadStarView stars = new LiveHeadStarView(home, null);
        home.setContentView(stars);
        controller.start().resume().visible();
        List<LiveStarItemBean> list = new ArrayList<>();
        list.add(new LiveStarItemBean(LiveStarItemBean.TYPE_STAR_DEFAULT, 5, "星一", "", 1, 77, 1, "3", 0));
        stars.setData(list);
        ShadowLooper.idleMainLooper();

        View only = stars.getLayoutManager().getChildAt(0);
        // With one star, its right gap is still the fixed 4 dp, converted to pixels for this
        // screen.
        assertEquals(AppExtKt.dipToPx(home, 4.0F), stars.getLayoutManager().getRightDecorationWidth(only));
    }
}

/*
 * Stores named values per activity through ActExtMemberVarHelper, for both a plain Activity and a
 * FragmentActivity. Values are read back before and after the main looper runs the pending
 * fragment transaction, and must be found both times. A removed key or an unknown key gives null.
 * A third activity with nothing set also returns null, showing the values are not shared between
 * activities.
 */
package com.cq.library.utils.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Values kept per activity in a headless fragment, for plain and support activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActExtMemberVarHelperTest {

    @Test
    public void keepsValuesPerActivityAcrossThePendingCommit() {
        Activity[] activities = {
                Robolectric.buildActivity(Activity.class).setup().get(),
                Robolectric.buildActivity(FragmentActivity.class).setup().get()};
        for (Activity activity : activities) {
            // set and read again before the fragment's add has run
            ActExtMemberVarHelper.setMemberVar(activity, "count", 3);
            ActExtMemberVarHelper.setMemberVar(activity, "name", "n");
            // Read back before idling, while the fragment add is still pending; the value must
            // already be readable at this point.
            assertEquals(3, (int) ActExtMemberVarHelper.getMemberVar(activity, "count", Integer.class));
            // Running the main looper executes the pending fragment commit.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("n", ActExtMemberVarHelper.getMemberVar(activity, "name", String.class));
            assertEquals(3, (int) ActExtMemberVarHelper.getMemberVar(activity, "count", Integer.class));

            ActExtMemberVarHelper.removeMemberVar(activity, "count");
            // A removed key reads as null.
            assertNull(ActExtMemberVarHelper.getMemberVar(activity, "count", Integer.class));
        }
        // An unknown key also gives null on an activity that holds other values.
        assertNull(ActExtMemberVarHelper.getMemberVar(activities[1], "other", String.class));
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(ActExtMemberVarHelper.getMemberVar(third, "name", String.class));
    }
}

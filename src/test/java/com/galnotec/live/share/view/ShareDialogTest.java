/*
 * Checks the share sheet with RxJava's computation scheduler swapped for a TestScheduler, so the
 * terms countdown moves only when the test triggers it. The first dialog shows the countdown and
 * lets the terms be closed. It passes each tapped target to a listener that records their names,
 * and it dismisses on cancel. A second dialog on the same activity must not start the countdown
 * again. The scheduler handler is reset after the test so that later tests get the real scheduler.
 */
package com.galnotec.live.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

/** Share sheet: the share terms count down on the first showing only; each target reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShareDialogTest {

    /** The terms' one-second ticks, moved by the test. */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void realClock() {
        // Passing null restores RxJava's default computation scheduler. Without this, the frozen
        // clock would stay installed for later tests in the same process.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void termsCountDownOnceAndTargetsReachTheListener() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> shared = new ArrayList<>();
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setOnShareClickListener(new IShareView.OnShareClickListener() {
            public void onWechatClick() { shared.add("wechat"); }
            public void onWxMomentsClick() { shared.add("moments"); }
            public void onQqClick() { shared.add("qq"); }
            public void onQzoneClick() { shared.add("qzone"); }
        });
        // The handler is installed just before show(true), so a computation-scheduled timer that
        // show starts runs on the test clock and never ticks on its own.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        dialog.show(true);
        // triggerActions runs only the actions already due at the clock's current time; it does
        // not move time forward.
        clock.triggerActions(); // the first tick
        // Idling the main looper runs any work posted back to the UI thread before the label is
        // read.
        ShadowLooper.idleMainLooper();
        TextView time = dialog.findViewById(R.id.time);
        // After one tick the label reads the remaining seconds, 9, followed directly by the hint
        // string.
        assertEquals("9" + activity.getString(R.string.share_hint), time.getText().toString());
        // Closing the terms replaces the countdown text with the closed text and brings up the
        // link that reopens them.
        dialog.findViewById(R.id.close_share_protocol).performClick();
        assertEquals(activity.getString(R.string.share_protocol_close), time.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.open_share_protocol).getVisibility());

        dialog.findViewById(R.id.wechat).performClick();
        dialog.findViewById(R.id.qzone).performClick();
        // The list keeps the taps in click order and holds only the two targets tapped, so the
        // assertion checks both routing and order.
        assertEquals(List.of("wechat", "qzone"), shared);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        // shown before: no countdown the second time
        ShareDialog again = new ShareDialog(activity);
        again.show(true);
        clock.triggerActions();
        ShadowLooper.idleMainLooper();
        // The second dialog gets the same trigger and idle, yet its label must not begin with 9.
        // This shows that the shown-before state outlives the first dialog instance.
        assertFalse(((TextView) again.findViewById(R.id.time)).getText().toString().startsWith("9"));
    }
}

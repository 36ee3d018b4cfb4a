/*
 * Checks that the publish screen's bottom bars scroll up by the keyboard's height when the visible
 * window shrinks. The view's visible frame comes from an overridden getWindowVisibleDisplayFrame
 * that reads a value the test changes after layout. onGlobalLayout is then called directly rather
 * than waiting for a layout pass.
 */
package com.rensano.dynamic.bundle.publisher.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The publish screen's bottom bars: they rise above an opened keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class BottomControlViewTest {

    @Test
    public void barsBelowTheScreenTopRiseByTheKeyboardHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is a one-element array so the anonymous subclass can read a value the test changes
        // later; full height means no keyboard.
        int[] visibleBottom = {PhoneScreen.HEIGHT};
        BottomControlView bars = new BottomControlView(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) { // what the keyboard leaves of the screen
                outRect.set(0, 0, PhoneScreen.WIDTH, visibleBottom[0]);
            }
        };
        FrameLayout root = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = 100; // a bar above, as the status bar is
        root.addView(bars, params);
        activity.setContentView(root);
        // Lays out the tree at phone size so the bars have a position before the keyboard opens.
        PhoneScreen.layOut(activity.getWindow().getDecorView());

        visibleBottom[0] = PhoneScreen.HEIGHT - 500; // a 500 px keyboard opens
        bars.onGlobalLayout();
        // The rise equals the frame's shrink, HEIGHT minus (HEIGHT - 500), which is 500; the 100
        // px top margin does not reduce it.
        assertEquals(500, bars.getScrollY());
    }
}

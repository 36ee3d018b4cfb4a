/*
 * Checks the panel's loading, error and empty states on a bare application context, counting
 * clicks through its own listener. A tap while loading must not reach the listener, while a tap in
 * the error state does.
 */
package com.cq.res.lib.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The empty/error panel: its default texts, and taps to retry ignored while it is loading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Xiu8EmptyViewTest {

    @Test
    public void retryTapsReachTheListenerOnlyWhenNotLoading() {
        Xiu8EmptyView panel = new Xiu8EmptyView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda change the count, since lambdas can only capture
        // effectively final locals.
        int[] retries = {0};
        panel.setOnClickListener(v -> retries[0]++);

        panel.showLoading();
        panel.performClick();
        assertEquals(0, retries[0]);
        // Besides ignoring the tap, loading hides the icon area.
        assertEquals(View.GONE, panel.iconLayout.getVisibility());

        panel.showError();
        assertEquals("数据获取失败，请点击刷新～", panel.textView.getText().toString());
        panel.performClick();
        assertEquals(1, retries[0]);
        panel.showEmpty();
        assertEquals("暂无数据", panel.textView.getText().toString());
        // Leaving loading for the empty state also hides the loading view.
        assertEquals(View.GONE, panel.loadingView.getVisibility());
    }
}

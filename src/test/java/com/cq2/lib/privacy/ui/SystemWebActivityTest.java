/*
 * Launches SystemWebActivity through its static launch and builds it from the queued intent.
 * Through Robolectric's ShadowWebView it checks the loaded URL, the settings and the long-press
 * listener. It also checks the toolbar title set when the page finishes. Two pushed history
 * entries let the first back press move back in the page and the second finish the activity. A
 * start with no URL finishes at once.
 */
package com.cq2.lib.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Plain web page: loads the URL with JS on and zoom off, blocks long-press, takes the title from the page; back walks history first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SystemWebActivityTest {

    @Test
    public void showsThePageAndGoesBackThroughItsHistory() {
        Application app = RuntimeEnvironment.getApplication();
        SystemWebActivity.launch(app, "https://h5.service.example/policy.html");
        Intent started = shadowOf(app).getNextStartedActivity();
        SystemWebActivity activity = Robolectric.buildActivity(SystemWebActivity.class, started).setup().get();

        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://h5.service.example/policy.html", web.getLastLoadedUrl());
        WebSettings s = activity.webView.getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertFalse(s.supportZoom());
        // The long-click listener returns true, which consumes the press so the WebView gets no
        // long click of its own.
        assertTrue(shadowOf((android.view.View) activity.webView).getOnLongClickListener().onLongClick(activity.webView));

        // Robolectric's WebView reports the loaded URL as the page title
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        // The toolbar title is taken from the WebView's title once onPageFinished runs.
        assertEquals(activity.webView.getTitle(), activity.getX8ToolBar().centerTitleView.getText().toString());

        web.pushEntryToHistory("https://h5.service.example/a.html");
        web.pushEntryToHistory("https://h5.service.example/b.html");
        // The history still has an entry to go back to, so this press stays inside the WebView and
        // the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // No history is left, so this press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // An intent without a URL makes the activity finish during setup.
        SystemWebActivity empty = Robolectric.buildActivity(SystemWebActivity.class,
                new Intent(app, SystemWebActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}

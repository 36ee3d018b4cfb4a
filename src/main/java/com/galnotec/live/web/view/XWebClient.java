/*
 * Page client that passes each event to an optional delegate and otherwise handles it itself. When
 * a page whose URL does not start with "file" finishes, it tells the page the JS bridge is ready.
 * Load errors show a bundled error page, and SSL errors cancel the load and show a bundled SSL
 * error page. Weixin pay links and platformapi startApp links are handed to other apps. Every
 * override except shouldOverrideUrlLoading calls the parent first, and a set delegate replaces the
 * local handling entirely.
 */
package com.galnotec.live.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.galnotec.live.dialog.ConfirmDialog;

@NBSInstrumented
public class XWebClient extends NBSWebViewClient {
    public final WebViewClient delegate;
    public ConfirmDialog sslDialog;

    public XWebClient() {
        this(null);
    }

    public XWebClient(WebViewClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Runs window.webViewJsBridgeReady in the page so its script knows the native bridge can be
     * used. Both branches load the same javascript: URL through different instrumentation helpers.
     */
    public static void notifyBridgeReady(WebView view) {
        if (!(view instanceof View)) {
            Tracker.loadUrl(view, "javascript:window.webViewJsBridgeReady()");
        } else {
            NBSWebLoadInstrument.loadUrl(view, "javascript:window.webViewJsBridgeReady()");
        }
    }

    public final void showErrorPage(WebView view) {
        loadErrorPage(view);
    }

    public void loadErrorPage(WebView webView) {
        if (!(webView instanceof View)) {
            Tracker.loadUrl(webView, "file:///android_asset/h5_error.html");
        } else {
            NBSWebLoadInstrument.loadUrl(webView, "file:///android_asset/h5_error.html");
        }
    }

    /**
     * Parses an intent: URI, adds the browsable category and clears the explicit component and
     * selector, so only apps that accept browsable links can handle it. On any failure, including
     * no app to handle it, the Activity found for the context is finished.
     */
    public final void startIntentUri(Context context, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Activity activity = AppExtKt.getActivity(context);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. As in startIntentUri, a failure finishes the
     * Activity found for the context.
     */
    public final void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Activity activity = AppExtKt.getActivity(context);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (delegate != null) {
            delegate.onPageFinished(view, url);
            return;
        }

        XLog.logDebugTagged("chromium-CustomWebClient", "onPageFinished:" + url);

        // Local file pages, such as the bundled error pages, get no bridge-ready call; the check
        // ignores case.
        if (url != null && url.toLowerCase().startsWith("file")) {
            return;
        }
        XScheduler.getMainScheduler().post(() -> notifyBridgeReady(view));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
            return;
        }
        XScheduler.getMainScheduler().post(() -> showErrorPage(view));
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        if (delegate != null) {
            delegate.onReceivedSslError(view, handler, error);
            return;
        }

        // Cancelling rejects the certificate and stops the load, and the bundled SSL error page is
        // shown instead.
        handler.cancel();
        if (!(view instanceof View)) {
            Tracker.loadUrl(view, "file:///android_asset/h5_ssl_error.html");
        } else {
            NBSWebLoadInstrument.loadUrl(view, "file:///android_asset/h5_ssl_error.html");
        }
    }

    /**
     * Returning true stops the WebView from loading the URL itself; false lets it load normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, url);
        }

        // Weixin pay links are given to the system through ACTION_VIEW instead of being loaded in
        // this view.
        if (url.startsWith("weixin://wap/pay?")) {
            openInBrowser(view.getContext(), url);
            return true;
        }

        // The first test matches "platformapi/startApp" anywhere in the URL. Above API level 23
        // the two words may also appear apart: on API 24, a URL containing
        // "platformapi?x=1&startApp" matches only the second test.
        if (url.contains("platformapi/startApp") ||
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startApp"))) {
            startIntentUri(view.getContext(), url);
            return true;
        }
        return false;
    }
}

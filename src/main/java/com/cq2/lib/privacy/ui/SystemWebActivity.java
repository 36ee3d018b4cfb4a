/*
 * Shows one URL, passed in an intent extra, inside a WebView and sets the toolbar title from the
 * page once loading finishes. launch puts the URL under the "SystemWebUrl" key, and onCreate reads
 * it back and closes the activity when it is missing or empty. The back key steps through the
 * WebView's history before it leaves the activity.
 */
package com.cq2.lib.privacy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cq2.lib.privacy.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;

@NBSInstrumented
public class SystemWebActivity extends Xiu8Activity {

    public WebView webView;

    /**
     * The extra key written here must match the one onCreate reads, or the activity finishes
     * without loading anything.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, SystemWebActivity.class);
        intent.putExtra("SystemWebUrl", url);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_system_webview_activity);
        webView = findViewById(R.id.webView);
        // 屏蔽长按
        webView.setOnLongClickListener(v -> true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        webSettings.setCacheMode(-1);//根据cache-control决定是否从网络上取数据。
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        String url = getIntent().getStringExtra("SystemWebUrl");
        // When the URL is null or empty, finish() is called, but the rest of onCreate still runs,
        // including attaching the client below.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            NBSWebLoadInstrument.loadUrl(webView, url);
        }
        // Once a page finishes, its document title goes to setTitle, so the toolbar follows the
        // current page after each navigation.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setTitle(view.getTitle());
            }
        });
    }

    /**
     * A null or empty page title falls back to the app_name string, so the centre title is never
     * left blank.
     */
    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            String name = getResources().getString(R.string.app_name);
            getX8ToolBar().setCenterTitle(name);
        } else {
            getX8ToolBar().setCenterTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first moves to the previous page in the WebView history and closes the activity
        // only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

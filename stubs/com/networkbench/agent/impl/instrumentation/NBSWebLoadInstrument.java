/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: wrappers around
 * WebView calls; each one makes the WebView call it wraps. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {

    public static void loadUrl(View view, String url) {
        if (view instanceof WebView) ((WebView) view).loadUrl(url);
    }

    public static void loadDataWithBaseURL(View view, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
        if (view instanceof WebView) {
            ((WebView) view).loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public static void setWebViewClient(View view, WebViewClient client) {
        if (view instanceof WebView) ((WebView) view).setWebViewClient(client);
    }
}

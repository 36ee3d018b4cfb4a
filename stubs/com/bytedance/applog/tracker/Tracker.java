/* Stand-in for the Volcengine DataFinder analytics SDK (com.bytedance.applog), which no registry serves:
 * the auto-track hooks placed in UI callbacks. They record nothing; the WebView ones make the call
 * they wrap. */
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

public class Tracker {

    /**
     * The real SDK's hook reports the tapped view as an auto-tracked click event, but this one is
     * empty, so no click reaches the events AppLog keeps.
     */
    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(View view, boolean isChecked) {
    }

    public static void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    public static void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }

    public static void onResume(androidx.fragment.app.Fragment fragment) {
    }

    public static void onResume(android.app.Fragment fragment) {
    }

    public static void onPause(androidx.fragment.app.Fragment fragment) {
    }

    public static void onPause(android.app.Fragment fragment) {
    }

    public static void onHiddenChanged(androidx.fragment.app.Fragment fragment, boolean hidden) {
    }

    public static void onHiddenChanged(android.app.Fragment fragment, boolean hidden) {
    }

    public static void setUserVisibleHint(androidx.fragment.app.Fragment fragment, boolean isVisibleToUser) {
    }

    public static void setUserVisibleHint(android.app.Fragment fragment, boolean isVisibleToUser) {
    }

    public static void onProgressChanged(WebChromeClient client, WebView view, int newProgress) {
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}

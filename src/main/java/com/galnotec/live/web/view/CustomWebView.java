/*
 * Configures a WebView for the app's pages, wraps every chrome and page client in XChromeClient
 * and XWebClient, and relays bus messages into the page as JavaScript calls. A relayed message
 * must pass H5ProtocolMap for the redirectUrl that loadUrl takes from the first http URL carrying
 * a redirect?url= parameter. Until markReady runs, and while a backlog remains, messages wait in
 * pendingMessages. markReady drains that queue on a cache-pool thread, and each JavaScript call is
 * posted to the main scheduler. Detaching from the window destroys the view.
 */
package com.galnotec.live.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cq.business.loginbasic.LoginModel;
import com.cq.framework.v3.os.scheduler.ThreadPool;
import com.cq.framework.v3.os.scheduler.ThreadPoolFactory;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.env.view.AppEnvironment;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.galnotec.room.zt.base.model.H5ProtocolMap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@NBSInstrumented
public class CustomWebView extends WebView {

    /**
     * Messages held until the page is ready, oldest first. The deque is also the lock for ready
     * changes and for every queue access.
     */
    public final Deque<String> pendingMessages = new ArrayDeque<>();
    public WebSettings settings;
    public WebChromeClient chromeClient;
    public boolean ready;
    public String firstUrl;// 缓存第一个以http开头的url
    public String redirectUrl;// 解析第一层的redirectUrl第一个参数值

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public static void forwardMessage(CustomWebView webView, String msg) {
        webView.dispatchMessage(msg);
    }

    /**
     * add javascript interface
     */
    public void addAppInterface(Object object) {
        addJavascriptInterface(object, "appAndroid");
    }

    public static String getSystemUserAgent() {
        return Xiu8AppInfo.getUserAgent();
    }

    /**
     * Appends a JSON map of app id, channel ids, app version, the login refresh token and frame
     * version to the system agent. "{}" is used if the map cannot be converted.
     */
    public static String getXiuUserAgent() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", "1018");
        map.put("pid", Xiu8AppInfo.getChannelId());
        map.put("sid", Xiu8AppInfo.getSubChannelId());
        map.put("appVersion", Xiu8AppInfo.getVersionName());
        map.put("openId", LoginModel.getRefreshToken());
        map.put("frameVersion", "2.0.0");
        return "XIUBA_MOBILE_APP" + Xiu8AppInfo.getUserAgent() + " ==XIUBA_WEBVIEW== " + JsonUtils.toJsonOrDefault(map, "{}");
    }

    public static String getXiuUserAgentPrivate() {
        Map<String, String> map = new HashMap<>();
        map.put("appVersion", Xiu8AppInfo.getVersionName());
        map.put("frameVersion", "2.0.0");
        return "XIUBA_MOBILE_APP" + Xiu8AppInfo.getUserAgent() + " ==XIUBA_WEBVIEW== " + JsonUtils.toJsonOrDefault(map, "{}");
    }

    public synchronized ExecutorService getCacheExecutor() {
        return ThreadPoolFactory.getExecutor(ThreadPool.Cache);
    }

    /**
     * Runs from the constructor, so settings is non-null for every later method. The client
     * setters called here are the overridden ones, so the default page client ends up wrapped in a
     * second XWebClient.
     */
    public void initSettings() {
        if (!AppEnvironment.isRelease()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        settings = getSettings();
        settings.setTextZoom(100);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);// 激活WebView为响应式的网页，true适应分辨率，false则根据viewport指定大小来显示

        settings.setJavaScriptEnabled(true); // 支持js
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Default　使用缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setMediaPlaybackRequiresUserGesture(false);// 播放媒体不需要用户触发

        settings.setUserAgentString(getXiuUserAgent());

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        setWebChromeClient(new XChromeClient());
        setWebViewClient(new XWebClient());

        // 隐藏放大系列
        settings.setDisplayZoomControls(false);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Builds javascript:window.method('p1',p2,'p3'). The first and third values are quoted as JS
     * strings, while the second goes in as raw JS, such as 5 or {}. It must run on the main
     * thread, which postJsCallWithParams ensures.
     */
    public final void callJsWithParams(String method, String param1, String param2, String param3) {
        String url = "javascript:window." + method + "('" + param1 + "'," + param2 + ",'" + param3 + "')";
        NBSWebLoadInstrument.loadUrl(this, url);
    }

    public final void callJs(String method, String params) {
        String url = "javascript:window." + method + "(" + params + ")";
        NBSWebLoadInstrument.loadUrl(this, url);
    }

    /**
     * Holding the lock while draining makes dispatchMessage wait, and it queues rather than posts
     * while anything is left, so no new message overtakes a queued one.
     */
    public final void flushPendingMessages() {
        synchronized (pendingMessages) {
            while (!pendingMessages.isEmpty()) {
                postJsCall("subPublicSocketMsg", pendingMessages.pollFirst());
            }
        }
    }

    /**
     * call js
     */
    public void postJsCall(String method, String params) {
        XScheduler.getMainScheduler().post(() -> callJs(method, params));
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);

        // Each http(s) load is inspected only while no redirectUrl has been found. firstUrl keeps
        // the first such load, and once redirectUrl is non-blank both fields stop changing.
        if (StringExKt.isNullOrBlank(redirectUrl) && !StringExKt.isNullOrBlank(url) && url.startsWith("http")) {
            try {
                if (StringExKt.isNullOrBlank(firstUrl)) {
                    this.firstUrl = url;
                }

                String[] arr = url.split("redirect[?]url=");
                if (arr.length >= 2) {
                    String val = arr[1];
                    if (val.contains("&")) {
                        String[] queryParts = val.split("&");
                        // The guard matters for a value made only of separators: "&" splits to an
                        // empty array, so redirectUrl stays unset and a later load is inspected
                        // again.
                        if (queryParts.length > 0) {
                            this.redirectUrl = queryParts[0];
                        }
                    } else {
                        this.redirectUrl = val;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * call js with params
     */
    public void postJsCallWithParams(String method, String param1, String param2, String param3) {
        XScheduler.getMainScheduler().post(() -> callJsWithParams(method, param1, param2, param3));
    }

    /**
     * Drops a message whose "fc" field H5ProtocolMap rejects for the current redirectUrl. An
     * accepted message is queued while the view is not ready or while older ones are still queued,
     * which keeps delivery in arrival order. Only with ready set and an empty queue is a message
     * posted at once.
     */
    public final void dispatchMessage(String msg) {
        if (!H5ProtocolMap.isAllowed(redirectUrl, JsonUtils.getString(msg, "fc"))) {
            return;
        }

        synchronized (pendingMessages) {
            if (!ready) {
                pendingMessages.add(msg);
                return;
            }

            if (pendingMessages.size() > 0) {
                pendingMessages.add(msg);
                return;
            }

            postJsCall("subPublicSocketMsg", msg);
        }
    }

    public void loadFirstUrl() {
        NBSWebLoadInstrument.loadUrl(this, firstUrl);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The first two topics go through dispatchMessage's check and queue. The third is posted
        // straight to subPrivateSocketMsg, bypassing both.
        RxBusExKt.subscribeView(this, "0x00009f", new Function1<String, Unit>() {
            @Override
            public Unit invoke(String message) {
                forwardMessage(CustomWebView.this, message);
                return null;
            }
        });

        RxBusExKt.subscribeView(this, "0x000100", new Function1<String, Unit>() {
            @Override
            public Unit invoke(String message) {
                forwardMessage(CustomWebView.this, message);
                return null;
            }
        });

        RxBusExKt.subscribeView(this, "0x000101", new Function1<String, Unit>() {
            @Override
            public Unit invoke(String message) {
                postJsCall("subPrivateSocketMsg", message);
                return null;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseWebView();
    }

    /**
     * destroy() comes last because a WebView may not be used after it, so this view cannot be
     * attached and loaded again.
     */
    public void releaseWebView() {
        settings.setJavaScriptEnabled(false);//取消js功能
        removeJavascriptInterface("appAndroid");// 移除js交互接口
        clearHistory();
        clearView();
        removeAllViews();
        destroyDrawingCache();
        destroy();
    }

    /**
     * The unlocked check skips repeat calls. ready is set under the same lock dispatchMessage
     * takes, so each message is either queued before the flag flips or sees it set. A non-empty
     * backlog is then flushed on a cache-pool thread.
     */
    public void markReady() {
        if (ready) {
            return;
        }

        synchronized (pendingMessages) {
            ready = true;

            if (this.pendingMessages.isEmpty()) {// 没有离线消息，直接结束。
                return;
            }
        }

        getCacheExecutor().execute(() -> flushPendingMessages());
    }

    /**
     * Takes effect only while a chrome client is set, because setWebChromeClient turns each
     * non-null client into an XChromeClient. After a null client the listener is ignored.
     */
    public void setEventListener(XChromeClient.EventListener eventListener) {
        if (chromeClient instanceof XChromeClient) {
            ((XChromeClient) chromeClient).setListener(eventListener);
        }
    }

    public void setUserAgentString(String userAgentString) {
        settings.setUserAgentString(userAgentString);
    }

    /**
     * A non-null client that is not already an XChromeClient becomes the delegate of a new one.
     * chromeClient always holds exactly what WebView was given.
     */
    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if (webChromeClient == null) {
            this.chromeClient = null;
            super.setWebChromeClient(null);
        } else {
            this.chromeClient = webChromeClient instanceof XChromeClient ? webChromeClient : new XChromeClient(webChromeClient);
            super.setWebChromeClient(this.chromeClient);
        }
    }


    /**
     * Each non-null client, even an XWebClient, becomes the delegate of a new XWebClient, so its
     * handlers replace the wrapper's own.
     */
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        if (webViewClient == null) {
            super.setWebViewClient(null);
        } else {
            super.setWebViewClient(new XWebClient(webViewClient));
        }
    }
}

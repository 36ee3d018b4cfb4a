/*
 * A transparent FrameLayout that inflates a web view, attaches a JavaScript bridge and loads a
 * fixed H5 activity sidebar page once. The bridge's htmlReady callback stores a ready flag on this
 * view, which isHtmlReady reads, and forwards a String tag over the event bus. resizeWindow
 * requests are posted to the main scheduler and passed to the registered ResizeListener. Clicks on
 * the container are consumed by a listener that only records tracking events.
 */
package com.galnotec.live.room.activitiesicon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.bus.RxBusExKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.galnotec.live.web.v2.BridgeV2App;
import com.galnotec.live.web.view.CustomWebView;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

/**
 * 活动Icon容器
 */
@NBSInstrumented
public class ActivityIconContainer extends FrameLayout {
    public CustomWebView webView;
    /**
     * Set after the first load, so loadActivityUrl loads at most once per instance.
     */
    public boolean urlLoaded;

    /**
     * May be null. notifyResize checks it on each resize, so it can be set after the page loads.
     */
    public ResizeListener resizeListener;

    public ActivityIconContainer(Context context) {
        this(context, null);
    }

    public ActivityIconContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    /**
     * Returns true for every direction, so any caller asking whether this view scrolls sideways
     * gets yes.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    public static void onContainerClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void initWebView() {
        setBackgroundColor(Color.TRANSPARENT);
        // 拦截点击，不向下层传递
        setOnClickListener(v -> onContainerClick(v));

        LayoutInflater.from(getContext()).inflate(R.layout.view_entertainment, this, true);

        webView = findViewById(R.id.entertainment_webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addAppInterface(new BridgeV2App(FRoomManager.getActivity(getContext()), webView) {
            @Override
            public void htmlReady() {
                // The flag is stored before super.htmlReady runs, so isHtmlReady already returns
                // true during that call.
                ViewExtraExtKt.putExtraValue(ActivityIconContainer.this, "__isHtmlReady", true);
                super.htmlReady();
                Object extra = ActivityIconContainer.this.getTag();
                // Only a String tag is forwarded, posted under event key "0x000101". A null or
                // non-String tag posts nothing.
                if (extra instanceof String) {
                    RxBusExKt.post("0x000101", extra.toString());
                }
            }

            @Override
            public void resizeWindow(int width, int height, int callbackId) {
                // Width and height are posted to the main scheduler, so the listener runs on that
                // scheduler's thread.
                XScheduler.getMainScheduler().post(() -> notifyResize(width, height));
            }

            public final void notifyResize(int width, int height) {
                if (getResizeListener(ActivityIconContainer.this) != null) {
                    getResizeListener(ActivityIconContainer.this).resize(width, height);
                }
            }
        });
    }

    public boolean isHtmlReady() {
        Object ready = ViewExtraExtKt.getExtraValue(this, "__isHtmlReady");
        // A missing extra reads as false.
        return ready != null && (boolean) ready;
    }

    public void loadActivityUrl() {
        // Repeat calls return here without reloading.
        if (urlLoaded) return;

        CustomWebView webView = this.webView;
        String url = UrlDomainConstants.getH5UrlApi("activityV2/redirect?url=/activityV2/sidlerbar");
        // The tracking wrapper is chosen by whether the web view is a View. The URL is the H5 API
        // domain plus a fixed redirect path.
        if (!(webView instanceof View)) {
            Tracker.loadUrl(webView, url);
        } else {
            NBSWebLoadInstrument.loadUrl((View) webView, url);
        }
        urlLoaded = true;
    }

    public void setResizeListener(ResizeListener listener) {
        resizeListener = listener;
    }

    /**
     * Static accessor that the bridge's notifyResize uses to reach this container's listener.
     */
    public static ResizeListener getResizeListener(ActivityIconContainer container) {
        return container.resizeListener;
    }

    public interface ResizeListener {
        void resize(int width, int height);
    }
}

/*
 * Opens WebActivity through its launch method, with a logged-in backend, and reaches the page's
 * JavaScript bridge registered as appAndroid through the shadow WebView. Tests feed JSON messages
 * to subClientMsg as a page would, then idle the main looper and read the effect. That effect is a
 * toolbar title, a started activity, finishing, a toast, or the callback script the bridge loads
 * into the WebView. answer returns only the last loaded URL, so each reply must be read straight
 * after the call it answers.
 */
package com.galnotec.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.web.v2.WebJsV2;
import com.rensano.base.auth.SecurityUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Web container: opened by its launcher, it loads the page; the page talks through appAndroid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WebActivityTest {

    private WebActivity activity;
    private ShadowWebView web;
    private WebJsV2 bridge;

    @Before
    public void setUp() throws Exception {
        RoomTestBackend.loggedIn("web-bridge");
        ToastUtils.init(RuntimeEnvironment.getApplication());
        WebActivity.launch(RuntimeEnvironment.getApplication(), "http://127.0.0.1/page.html");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        web = shadowOf(activity.webView);
        // The cast holds only if the object registered under appAndroid is a WebJsV2.
        bridge = (WebJsV2) web.getJavascriptInterface("appAndroid");
    }

    /** The JS callback the bridge last made: window.cb('callId', result, 'fc'). */
    private String answer() {
        // Idling first runs the main-looper work that loads the callback script into the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastLoadedUrl();
    }

    @Test
    public void loadsThePageTakesItsTitleAndClosesOnRequest() {
        assertEquals("http://127.0.0.1/page.html", web.getLastLoadedUrl());
        // The user agent string must carry a JSON fragment with the app id.
        assertTrue(activity.webView.getSettings().getUserAgentString().contains("\"appId\":\"1018\""));

        bridge.subClientMsg("{\"fc\":\"setViewTitle\",\"params\":{\"title\":\"活动\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动", activity.getX8ToolBar().centerTitleView.getText().toString());

        bridge.subClientMsg("{\"fc\":\"openWebview\",\"params\":{\"url\":\"http://127.0.0.1/next.html\",\"windowSizetype\":1}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/next.html", next.getStringExtra("url"));
        // A windowSizetype of 1 in the request yields a titleBar extra of true on the started
        // Intent.
        assertTrue(next.getBooleanExtra("titleBar", false));

        assertFalse(activity.isFinishing());
        bridge.subClientMsg("{\"fc\":\"closeWebview\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepsPageDataSignsParamsSharesAndRefusesUnknownCalls() throws Exception {
        bridge.subClientMsg("{\"fc\":\"mergeData\",\"callId\":\"7\",\"callName\":\"cb\",\"params\":{\"key\":\"k\",\"obj\":\"{\\\"a\\\":1}\"}}");
        // mergeData replies with status 1 and an empty result. queryData then returns the stored
        // object as cacheData. After deleteData, the same query replies with status 0.
        assertEquals("javascript:window.cb('7',{\"status\":1,\"result\":{}},'mergeData')", answer());
        bridge.subClientMsg("{\"fc\":\"queryData\",\"callId\":\"8\",\"callName\":\"cb\",\"params\":{\"key\":\"k\"}}");
        assertEquals("javascript:window.cb('8',{\"status\":1,\"result\":{\"cacheData\":{\"a\":1}}},'queryData')", answer());
        bridge.subClientMsg("{\"fc\":\"deleteData\",\"callId\":\"9\",\"callName\":\"cb\",\"params\":{\"key\":\"k\"}}");
        // deleteData's reply is never read; the next answer is the one for this later query.
        bridge.subClientMsg("{\"fc\":\"queryData\",\"callId\":\"10\",\"callName\":\"cb\",\"params\":{\"key\":\"k\"}}");
        assertEquals("javascript:window.cb('10',{\"status\":0,\"result\":{}},'queryData')", answer());

        // type "101": token and time stamp (flag 2), no flag 4, then the signature (flag 8)
        bridge.subClientMsg("{\"fc\":\"xiubaSecurity\",\"callId\":\"11\",\"callName\":\"cb\",\"params\":{\"type\":\"101\",\"data\":{\"roomId\":\"5\"}}}");
        String js = answer();
        // Cuts the result object out of the callback script, from just after the first ",{" up to
        // the last ",'", which drops the call id and the fc name.
        JSONObject security = new JSONObject(js.substring(js.indexOf(",{") + 1, js.lastIndexOf(",'")))
                .getJSONObject("result").getJSONObject("security");
        assertEquals("5", security.getString("roomId"));
        assertEquals(SecurityUtils.security.getToken(), security.getString("token"));
        assertTrue(security.has("ts"));
        assertFalse(security.getString("sign").isEmpty());

        // sharing to WeChat reports back to the page; this device has no WeChat
        bridge.subClientMsg("{\"fc\":\"showShare\",\"callId\":\"14\",\"callName\":\"cb\",\"params\":{\"showType\":\"2\",\"platform\":\"1\",\"title\":\"t\",\"url\":\"http://127.0.0.1/s\"}}");
        // With no WeChat on the device, the reply has status 0, error 1 and a message.
        assertEquals("javascript:window.cb('14',{\"status\":0,\"error\":1,\"errorMsg\":\"未安装微信\"},'showShare')", answer());

        bridge.subClientMsg("{\"fc\":\"noSuchCall\"}");
        // The message has no callId, so the check is made on the toast instead of a callback.
        assertEquals("该版本暂不支持该功能，请升级版本", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aFileInputOnThePageOpensTheImageChooser() {
        // Given a no-op callback and null params, the chrome client must report that it handled
        // the request and start a chooser Intent.
        assertTrue(web.getWebChromeClient().onShowFileChooser(activity.webView, uris -> { }, null));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

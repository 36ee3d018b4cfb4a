/*
 * Drives a web page's JavaScript bridge end to end under Robolectric. A logged-in backend and the
 * toast helper are set up first, then the WebActivity launch intent is replayed into a real
 * activity whose WebView exposes the bridge object. Each bridge message is a JSON envelope with a
 * function name, a call id and a callback name. The main looper is idled after every message and
 * click so posted UI work runs before anything is asserted. Results show up as started intents, as
 * URLs loaded back into the WebView, or as content-resolver inserts.
 */
package com.galnotec.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.android.frame.third.library.share.ShareResultActivity;
import com.cq.lib.third.share.ShareInfo;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.share.view.ShareDialog;
import com.galnotec.live.web.v2.WebJsV2;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;

/** Web sharing and snapshots: a page's share sheet hands the chosen platform its title and link; a page's image goes to the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WebShareTest {

    /**
     * The share and save steps share one method because both reuse the same activity, bridge and
     * callback name "cb".
     */
    @Test
    public void thePageSharesThroughTheSheetAndSavesItsImage() throws Exception {
        RoomTestBackend.loggedIn("web-share");
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // launch only records a start request on the application; the next line reads it back so
        // buildActivity gets the same extras the app would pass.
        WebActivity.launch(RuntimeEnvironment.getApplication(), "http://127.0.0.1/share.html");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, started).setup();
        ShadowWebView web = shadowOf(controller.get().webView);
        // Fetches the object registered under "appAndroid"; the cast fails the test if a different
        // type was registered.
        WebJsV2 bridge = (WebJsV2) web.getJavascriptInterface("appAndroid");

        bridge.subClientMsg("{\"fc\":\"showShare\",\"callId\":\"1\",\"callName\":\"cb\",\"params\":{\"showType\":\"1\","
                + "\"title\":\"来看直播\",\"digest\":\"好看\",\"url\":\"http://127.0.0.1/s\",\"pic\":\"http://127.0.0.1/p.png\"}}");
        // Runs any work the handler posted to the main thread, so the latest dialog is read only
        // after that work has had its chance to show it.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The first platform button is expected to start ShareResultActivity with a serialized
        // ShareInfo under "info" carrying the page's title and url, with platform value 3.
        sheet.findViewById(R.id.qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareResultActivity.class.getName(), qq.getComponent().getClassName());
        ShareInfo info = (ShareInfo) qq.getSerializableExtra("info");
        assertEquals(3, info.getPlatform());
        assertEquals("来看直播", info.getTitle());
        assertEquals("http://127.0.0.1/s", info.getUrl());

        // The second button answers through the page callback instead: a javascript: URL calls
        // window.cb with call id '1', a payload of status 0 and error 1 with a message, and the
        // function name.
        sheet.findViewById(R.id.wxmoments).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.cb('1',{\"status\":0,\"error\":1,\"errorMsg\":\"未安装微信\"},'showShare')", web.getLastLoadedUrl());

        // Builds a 4x4 opaque red PNG and wraps it as a data URL, so the insertImage handler gets
        // decodable image bytes without any network fetch.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the Base64 on one line; the default flags insert line breaks, which would
        // land raw inside the JSON string literal.
        String img = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        bridge.subClientMsg("{\"fc\":\"insertImage\",\"callId\":\"2\",\"callName\":\"cb\",\"params\":{\"img\":\"" + img + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // the page's picture goes to the gallery as a JPEG under Pictures/mht (writing the file
        // itself is the device's part: this JVM does not open java.io for it, so the page hears
        // back a failure here)
        ContentValues saved = shadowOf(controller.get().getContentResolver()).getInsertStatements().get(0).getContentValues();
        // Only the first recorded insert is checked; its name must be "img-", then digits, then
        // ".jpg", even though the page sent a PNG.
        assertEquals("Pictures/mht", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("img-\\d+\\.jpg"));
        // Takes the activity through pause, stop and destroy so its teardown callbacks run inside
        // the test.
        controller.pause().stop().destroy();
    }
}

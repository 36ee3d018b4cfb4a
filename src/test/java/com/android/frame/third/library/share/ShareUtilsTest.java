/*
 * Checks ShareUtils.share against a listener that records every callback as a line, so the list's
 * toString gives both the callbacks and their order. Share code 3 starts ShareResultActivity and
 * reports only once that screen receives an activity result. Code 1, with no WeChat on the device,
 * reports its error and onEnd at once. A null ShareInfo and the unsupported code 5 report errors
 * without starting any screen.
 */
package com.android.frame.third.library.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cq.lib.third.share.ShareInfo;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sharing: QQ goes through the result screen, whose answer the sharer hears once; WeChat directly, and without it the sharer hears why. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShareUtilsTest {

    private static IShareListener recorder(List<String> heard) {
        return new IShareListener() {
            // onStart records getPlatform(); every expectation has it as 0, whatever code the
            // ShareInfo carries.
            public void onStart() { heard.add("start " + getPlatform()); }
            public void onCancel() { heard.add("cancel"); }
            public void onSuccess() { heard.add("success"); }
            public void onError(int code, String msg) { heard.add(code + " " + msg); }
            public void onEnd() { heard.add("end"); }
        };
    }

    private static ShareInfo info(int platform) {
        ShareInfo info = new ShareInfo("标题", "内容", "https://h5.example/s", "");
        info.setPlatform(platform);
        return info;
    }

    @Test
    public void qqAnswersThroughTheResultScreenAndWeChatEndsWithNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        ShareUtils.share(info(3), activity, recorder(heard));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareResultActivity.class.getName(), result.getComponent().getClassName());
        // The screen is created from the very intent the share started, and at this point the
        // listener must have heard only onStart.
        ShareResultActivity screen = Robolectric.buildActivity(ShareResultActivity.class, result).create().get();
        assertEquals("[start 0]", heard.toString());
        // A cancelled result fed to the screen must become onCancel then onEnd, and the screen
        // finishes itself after answering.
        screen.onActivityResult(10103, Activity.RESULT_CANCELED, null);
        assertEquals("[start 0, cancel, end]", heard.toString());
        assertTrue(screen.isFinishing());

        heard.clear();
        ShareUtils.share(info(1), activity, recorder(heard));
        // A null ShareInfo gives only onError with code 2 and the empty-content message: no
        // onStart and no onEnd, unlike the WeChat case before it.
        ShareUtils.share(null, activity, recorder(heard));
        assertEquals("[start 0, 1 未安装微信, end, 2 分享内容不能为空]", heard.toString());
    }

    /** Catches code 5 opening the result screen, where no platform takes it: the sharer heard nothing, not even onEnd. */
    @Test
    public void aCodeWithoutAPlatformEndsWithAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        ShareUtils.share(info(5), activity, recorder(heard));
        // No screen may be started; the listener hears onStart, error 0 with the
        // unsupported-platform message, then onEnd.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[start 0, 0 不支持的分享平台, end]", heard.toString());
    }
}

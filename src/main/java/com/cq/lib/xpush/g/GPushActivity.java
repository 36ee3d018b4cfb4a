/*
 * Serves as the tap target of notifications built in GMessageService: on resume it reads the
 * "custom_content" extra, URL-decodes it, reports it through XPushReceiver.sendNotificationClick
 * and then finishes at once.
 */
package com.cq.lib.xpush.g;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.xpush.PLog;
import com.cq.lib.xpush.XPushReceiver;

import java.net.URLDecoder;

public class GPushActivity extends Activity {

    /**
     * Decodes percent escapes and plus signs as UTF-8, so "a%20b+c" becomes "a b c"; on any
     * failure, such as a malformed escape, the input is returned unchanged.
     */
    public final String urlDecode(String str) {
        String text = str;
        try {
            text = URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        PLog.debug("GPushActivity", "onResume");
        Intent intent = getIntent();
        final String customContent = intent.getStringExtra("custom_content");
        PLog.debug("GPushActivity", "customContent-> "+customContent);
        if(!TextUtils.isEmpty(customContent)){
            XPushReceiver.sendNotificationClick(getApplicationContext(), urlDecode(customContent));
        }
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}

/*
 * Opens a target described by a link of the form scheme:param, split at the first colon. "native"
 * starts the activity class named by the param, "webview" opens the param as a web page with the
 * title, and "room" enters the room whose numeric id is the param. Other schemes, and links
 * without a colon, do nothing.
 */
package com.galnotec.live.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cq.library.utils.StringExKt;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.web.WebActivity;

public class IntentUtils {

    public static void openByScheme(Context context, String title, String link) {
        int index = link.indexOf(":");
        if (index == -1){
            return;
        }
        CharSequence scheme = link.subSequence(0, index);
        // Everything after the first colon is kept, so a param may still contain colons of its
        // own.
        String param = link.substring(index + 1);
        if (TextUtils.equals(scheme, "native")) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, param);
                ActivityPromoter.startActivity(context, intent);
            } catch (Exception e) {
            }
        } else if (TextUtils.equals(scheme, "webview")) {
            WebActivity.launchWithTitle(context, title, param);
        } else if (TextUtils.equals(scheme, "room")){
            // A param that is 0 or not a number gives 0, and nothing is opened.
            long id = StringExKt.toLongOrDefault(param, 0L);
            if (id == 0){
                return;
            }
            StartRoomPresenter.startRoom(context, id);
        }
    }
}

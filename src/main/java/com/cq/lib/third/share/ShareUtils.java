package com.cq.lib.third.share;

import android.app.Activity;
import android.net.Uri;

import java.util.Map;

/**
 * Share entry of this module, on the frame library's ShareUtils.
 */
public class ShareUtils {

    public static void share(ShareInfo info, Activity activity, ShareCallback callback) {
        com.android.frame.third.library.share.ShareUtils.share(info, activity, callback);
    }

    /**
     * A share of url with the given query values appended; title is also the summary, and the
     * image is imageUrl.
     */
    public static ShareInfo buildShareInfo(String url, String imageUrl, String title, Map<?, ?> query) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (query != null) {
            for (Map.Entry<?, ?> entry : query.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return new ShareInfo(title, title, builder.build().toString(), imageUrl);
    }
}

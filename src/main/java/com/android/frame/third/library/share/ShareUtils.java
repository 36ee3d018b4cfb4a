/*
 * Entry point for sharing. Codes 3, 4 and 6 are launched inside ShareResultActivity, which gets
 * the listener through the static mListener. Every other code is shared directly on the caller's
 * activity.
 */
package com.android.frame.third.library.share;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {
    /**
     * 分享回调，用于外部直接获取分享回调
     */
    protected static IShareListener mListener;

    /**
     * 分享
     *
     * @param info
     * @param context
     * @param listener
     */
    public static void share(IShareInfo info, Activity context, IShareListener listener) {
        // A null info gets onError with code 2 only, with no onEnd.
        if (info == null) {
            listener.onError(2, "分享内容不能为空");
            return;
        }
        switch (info.getPlatform()) {
            case 6:
            case 3:
            case 4:
                mListener = listener;
                Intent intent = new Intent(context, ShareResultActivity.class);
                intent.putExtra("info", info);
                context.startActivity(intent);
                break;
            default:
                ShareHelp.share(info, context, listener);
                break;
        }

    }


}

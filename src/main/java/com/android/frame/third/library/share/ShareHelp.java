/*
 * Sends a share to the WeChat or QQ helpers according to the platform code in the share info, and
 * routes QQ activity results back to the QQ helper. share checks the code, fires onStart, then
 * calls one private method per code. Each of those records the code in the static mSharePlatform,
 * stamps it on the listener and delegates to QQUtils or WeChatUtils. onActivityResult reads that
 * static value, so it only forwards after a share that chose code 3, 4 or 6.
 */
package com.android.frame.third.library.share;

import android.app.Activity;
import android.content.Intent;

import com.android.frame.third.library.qutils.QQUtils;
import com.android.frame.third.library.weutils.WeChatUtils;

class ShareHelp {
    /**
     * Code set by the most recent private share method; a call rejected before dispatch leaves it
     * unchanged.
     */
    private static int mSharePlatform;

    public ShareHelp() {
    }

    /**
     * 回调QQ
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 3, 4 and 6 all go to QQUtils; after a WeChat share has set it to 1 or 2, results
        // are ignored.
        switch (mSharePlatform) {
            case 3:
            case 4:
            case 6:
                QQUtils.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 分享方法
     *
     * @param info
     * @param activity
     * @param listener
     */
    public static void share(IShareInfo info, Activity activity, IShareListener listener) {
        // Zero and negative codes stop here with onError alone, before onStart, so onEnd does not
        // follow on this path.
        if (info.getPlatform() <= 0) {
            listener.onError(0, "请选择分享平台");
            return;
        }
        // onStart fires for any positive code; a code the switch below has no platform for then
        // ends with an error.
        if (listener != null) {
            listener.onStart();
        }
        // 1 goes to shareWX, 2 to shareWC, 3 to shareQQ, 4 to shareQZone and 6 to shareQQAndQZ. 5
        // and codes above 6 reach the default branch, which sends onError and then onEnd.
        switch (info.getPlatform()) {
            case 2:
                shareWC(info, activity, listener);
                break;
            case 1:
                shareWX(info, activity, listener);
                break;
            case 4:
                shareQZone(info, activity, listener);
                break;
            case 3:
                shareQQ(info, activity, listener);
                break;
            case 6:
                shareQQAndQZ(info, activity, listener);
                break;
            default:
                if (listener != null) {
                    listener.error(0, "不支持的分享平台");
                }
                break;
        }
    }

    /**
     * 分享QQ
     *
     * @param info
     * @param activity
     * @param listener
     */
    private static void shareQQ(IShareInfo info, Activity activity, IShareListener listener) {
        // Each private share method records the code, tags the listener and then delegates. The
        // static code is set even when a null listener makes it throw.
        mSharePlatform = 3;
        if (listener != null) {
            listener.setPlatform(3);
            QQUtils.shareQQ(info, activity, listener);
        } else {
            throw new RuntimeException("listener cannot be null");
        }
    }

    /**
     * 分享QQ和空间
     *
     * @param info
     * @param activity
     * @param listener
     */
    private static void shareQQAndQZ(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 6;
        if (listener != null) {
            listener.setPlatform(6);
            QQUtils.shareQQAndQZ(info, activity, listener);
        } else {
            throw new RuntimeException("listener cannot be null");
        }
    }

    /**
     * 分享QQ空间
     *
     * @param info
     * @param activity
     * @param listener
     */
    private static void shareQZone(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 4;
        if (listener != null) {
            listener.setPlatform(4);
            QQUtils.shareQZone(info, activity, listener);
        } else {
            throw new RuntimeException("listener cannot be null");
        }
    }

    /**
     * 分享朋友圈
     *
     * @param info
     * @param activity
     * @param listener
     */
    private static void shareWC(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 2;
        if (listener != null) {
            listener.setPlatform(2);
            WeChatUtils.shareWC(info, activity, listener);
        } else {
            throw new RuntimeException("listener cannot be null");
        }
    }

    /**
     * 分享微信好友
     *
     * @param info
     * @param activity
     * @param listener
     */
    private static void shareWX(IShareInfo info, Activity activity, IShareListener listener) {
        mSharePlatform = 1;
        if (listener != null) {
            listener.setPlatform(1);
            WeChatUtils.shareWX(info, activity, listener);
        } else {
            throw new RuntimeException("listener cannot be null");
        }
    }
}

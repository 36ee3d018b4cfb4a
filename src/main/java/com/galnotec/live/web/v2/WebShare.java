/*
 * Turns a WebShareBean from the page into a ShareInfo and shares it either directly or through a
 * ShareDialog. The result goes back to the page through callFunction, inherited from WebCallback
 * together with the activity field. In the dialog path, the tapped button writes a platform code
 * into the bean and then follows the same route as a direct share. shareToPlatform and
 * showShareDialogSafely post their work to the activity's UI thread, and when no activity is set
 * they reply with an error instead.
 */
package com.galnotec.live.web.v2;

import android.app.Activity;

import com.cq.lib.third.share.ShareInfo;
import com.cq.lib.third.share.ShareUtils;
import com.galnotec.live.share.BaseShareResultListener;
import com.galnotec.live.share.view.IShareView;
import com.galnotec.live.share.view.ShareDialog;
import com.galnotec.live.web.bridge.JsResultWrapper;
import com.galnotec.live.web.v2.bean.WebShareBean;
import com.galnotec.live.web.view.CustomWebView;

class WebShare extends WebCallback {

    public WebShare(CustomWebView webView, Activity activity) {
        super(webView, activity);
    }

    public final ShareInfo buildShareInfo(WebShareBean params) {
        // Type is 1 for a default share and 2 otherwise.
        ShareInfo shareInfo = new ShareInfo(params.getTitle(), params.getDigest(), params.getUrl(), params.getPic());
        shareInfo.setType(params.isDefault() ? 1 : 2);
        // Platform codes "1", "2", "4" and "5" map to the same integers. Every other string, "3"
        // included, becomes 3. For example, "3" reaches the default branch and still yields 3. A
        // null platform would make this String switch throw NullPointerException.
        switch (params.getPlatform()) {
            case "1":
                shareInfo.setPlatform(1);
                break;
            case "2":
                shareInfo.setPlatform(2);
                break;
            case "4":
                shareInfo.setPlatform(4);
                break;
            case "5":
                shareInfo.setPlatform(5);
                break;
            default:
                shareInfo.setPlatform(3);
                break;
        }
        return shareInfo;
    }

    public final void shareViaPlatform(WebShareBean bean, String callFuction, String callId, String fc) {
        // Each outcome reports exactly once. An error passes the SDK's code and message, a cancel
        // uses code 0, and success sends an empty success wrapper. Each override calls super first
        // so BaseShareResultListener's own handling still runs.
        ShareUtils.share(buildShareInfo(bean), activity, new BaseShareResultListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                callFunction(callFuction, callId,
                        new JsResultWrapper().error(errCode, errMsg).toJsonString(), fc);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                callFunction(callFuction, callId,
                        new JsResultWrapper().error(0, "分享取消").toJsonString(), fc);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                callFunction(callFuction, callId,
                        new JsResultWrapper().success().toJsonString(), fc);
            }
        });
    }

    public final void showShareDialog(String fc, String callFuction, String callId, WebShareBean bean) {
        IShareView dialog = new ShareDialog(activity);
        // Every button writes its code into the same bean and passes the bean on: WeChat "1",
        // Moments "2", QQ "3", Qzone "4". Code "5" cannot be chosen from this dialog.
        dialog.setOnShareClickListener(new IShareView.OnShareClickListener() {
            @Override
            public void onWechatClick() {
                shareToPlatform(fc, callFuction, callId, bean.setPlatform("1"));
            }

            @Override
            public void onWxMomentsClick() {
                shareToPlatform(fc, callFuction, callId, bean.setPlatform("2"));
            }

            @Override
            public void onQqClick() {
                shareToPlatform(fc, callFuction, callId, bean.setPlatform("3"));
            }

            @Override
            public void onQzoneClick() {
                shareToPlatform(fc, callFuction, callId, bean.setPlatform("4"));
            }
        });
        dialog.show(true);
    }

    /**
     * The share is posted to the UI thread, so this may be called from the JavaScript bridge
     * thread. Without an activity, the page gets an error reply with code 0.
     */
    public void shareToPlatform(final String fc, final String callFuction, final String callId, final WebShareBean bean) {
        if (activity != null) {
            activity.runOnUiThread(() -> shareViaPlatform(bean, callFuction, callId, fc));
        } else {
            callFunction(callFuction, callId,
                    new JsResultWrapper().error(0, "客户端当前不支持分享").toJsonString(), fc);
        }
    }

    /**
     * Same guard as shareToPlatform, but posts the dialog rather than sharing directly.
     */
    public void showShareDialogSafely(final String fc, final String callFuction, final String callId, final WebShareBean bean) {
        if (activity != null) {
            activity.runOnUiThread(() -> showShareDialog(fc, callFuction, callId, bean));
        } else {
            callFunction(callFuction, callId,
                    new JsResultWrapper().error(0, "客户端当前不支持分享").toJsonString(), fc);
        }
    }
}

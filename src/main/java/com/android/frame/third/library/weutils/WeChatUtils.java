/*
 * Shares a web page to a WeChat chat or moments and sends pay orders through the WeChat open SDK.
 * share and charge each check that WeChat is installed, store the caller's listener in a static
 * field before sendReq, and clear it again if sendReq fails. onResp chooses the field by response
 * type, clears it before calling back, and maps the error code to success, cancel or error.
 */
package com.android.frame.third.library.weutils;

import android.app.Activity;
import android.content.Context;

import com.android.frame.third.library.charge.IChargeListener;
import com.android.frame.third.library.share.IShareInfo;
import com.android.frame.third.library.share.IShareListener;
import com.android.frame.third.library.utils.KeyUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat share and pay through the WeChat open SDK. The app id comes from the manifest
 * meta-data (KeyUtils); WeChat answers in WXEntryBaseActivity, which hands the response to
 * onResp, and that reaches the listener of the pending request.
 */
public class WeChatUtils {

    /**
     * One pending listener per kind; a new share or pay request replaces the previous listener, so
     * only the latest request hears its result.
     */
    private static IShareListener shareListener;
    private static IChargeListener chargeListener;

    public static IWXAPI createApi(Context context) {
        String appId = KeyUtils.getWeChat_AppId(context);
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        // The app id is registered again on every created API instance.
        api.registerApp(appId);
        return api;
    }

    /**
     * 分享微信好友
     */
    public static void shareWX(IShareInfo info, Activity activity, IShareListener listener) {
        share(info, activity, listener, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享朋友圈
     */
    public static void shareWC(IShareInfo info, Activity activity, IShareListener listener) {
        share(info, activity, listener, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void share(IShareInfo info, Activity activity, IShareListener listener, int scene) {
        IWXAPI api = createApi(activity);
        if (!api.isWXAppInstalled()) {
            // Code 1 with a message; the listener is never stored on this path.
            listener.error(1, "未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = info.getTitle();
        message.description = info.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current time in milliseconds after a fixed prefix makes the transaction id differ
        // between shares.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // Stored before sending so the response, which arrives through WXEntryBaseActivity, finds
        // it.
        shareListener = listener;
        if (!api.sendReq(req)) {
            // Cleared when sendReq returns false, so no later response can reach this listener
            // after it got the error.
            shareListener = null;
            listener.error(1, "分享失败");
        }
    }

    /**
     * Sends the server's pay order (appid, partnerid, prepayid, package, noncestr, timestamp,
     * sign) to WeChat.
     */
    public static void charge(Activity activity, JSONObject json, IChargeListener listener) {
        IWXAPI api = createApi(activity);
        if (!api.isWXAppInstalled()) {
            listener.onError(1, "未安装微信");
            return;
        }
        PayReq req = new PayReq();
        // optString yields an empty string for a missing key, so an incomplete order is still sent
        // rather than throwing.
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.packageValue = json.optString("package");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.sign = json.optString("sign");
        // onStart fires only after the install check; when WeChat is missing the listener hears
        // onError alone.
        listener.onStart();
        chargeListener = listener;
        if (!api.sendReq(req)) {
            chargeListener = null;
            listener.onError(1, "支付失败");
        }
    }

    /**
     * WeChat's answer to the last share or pay request: 0 success, -2 cancelled, else an error.
     */
    public static void onResp(BaseResp resp) {
        // Responses of any other type are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            IChargeListener listener = chargeListener;
            // Read and cleared before the callback, so each listener hears at most one result;
            // null means nothing is pending, for example after a failed send.
            chargeListener = null;
            if (listener == null) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel();
            } else {
                // WeChat's own code and text are passed through unchanged.
                listener.onError(resp.errCode, resp.errStr);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            IShareListener listener = shareListener;
            shareListener = null;
            if (listener == null) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.success();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.cancel();
            } else {
                listener.error(resp.errCode, resp.errStr);
            }
        }
    }
}

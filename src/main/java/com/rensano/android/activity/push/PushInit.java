/*
 * Gates push registration on four conditions: logged-in state, a non-guest account, a per-user
 * notification switch and a one-shot registered flag. initPush installs an XPushManager and opens
 * push through XPushHelper; once a token exists, registerPush sends it with type 1 and a channel
 * id to the channel-register endpoint. The flag is set before that request and reset on error, so
 * only one registration is sent until a failure or registerChannel clears it. The per-user switch
 * lives in a default XMMap store and reads as off until set. registerChannel sends a type 2
 * request.
 */
package com.rensano.android.activity.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.lib.xpush.XPushHelper;
import com.cq.lib.xpush.XPushManager;
import com.cq.lib.xpush.XPushReceiver;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.XOkNoBodyParam;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.logger.XLog;
import com.cq.library.mmap.XMMap;
import com.cq2.user.lib.FUser;
import com.galnotec.live.constants.UrlConstants;
import com.rensano.android.abroad.AbroadConfig;

/**
 * 推送初始化和注册入口
 */
public class PushInit {

    /**
     * Persistent store for the per-user notice switch, read by isNoticeEnabled and written by
     * setNoticeEnabled.
     */
    public static final XMMap noticeStore = XMMap.createDefault();

    /**
     * Shared guard against repeat registrations: registerPush sets it before sending, its error
     * callback clears it, and registerChannel clears it too.
     */
    public static boolean pushRegistered;

    public static void setPushRegistered(boolean registered) {
        pushRegistered = registered;
    }

    /**
     * Returns the channel ID used for push registration.
     */
    public static String getChannelId() {
        // "5" when AbroadConfig is enabled, otherwise "4"; registerPush sends this value as the
        // channelId parameter.
        return AbroadConfig.isEnabled() ? "5" : "4";
    }

    public static void registerPushReceiver(Context context) {
        // Registration goes through LocalBroadcastManager, so the receiver only gets broadcasts
        // sent within this process through that manager and matching XPushReceiver's filter.
        LocalBroadcastManager.getInstance(context).registerReceiver(new XPushMessage(),
                XPushReceiver.createFilter());
    }

    public static boolean isNoticeEnabled() {
        // The key is scoped to the current user, e.g. user id 42 gives "42-notice"; a missing key
        // reads as false, so notices stay off until setNoticeEnabled(true) is called for that
        // user.
        String key = FUser.INSTANCE.getUserId() + "-notice";
        return noticeStore.getBool(key,false);
    }

    public static void initPush(Context context){
        // Logged-out and guest users get no push setup, so this must be called again after a real
        // login.
        if (!LoginModel.isLoggedIn()) {
            return;
        }
        if(FUser.INSTANCE.isGuest()){
            return;
        }
        // The manager is installed before openPush, so opening push uses this new XPushManager.
        XPushHelper.setManager(new XPushManager(false),false);
        XPushHelper.openPush(context);
        PushConfig.initialize(context);
    }

    /**
     * 注册推送到后台服务器
     */
    public static void registerPush() {
        // The checks run in order (login, guest, already registered, switch off) and each logs and
        // returns without sending anything.
        if (!LoginModel.isLoggedIn()) {
            XLog.logWtfTagged("PushInit", "注册push时未登陆");
            return;
        }
        if(FUser.INSTANCE.isGuest()){
            XLog.logWtfTagged("PushInit", "注册push时未登陆");
            return;
        }
        if (pushRegistered) {
            XLog.logWtfTagged("PushInit", "注册push时未登陆已注册过");
            return;
        }
        if (!isNoticeEnabled()) {
            XLog.logWtfTagged("PushInit", "注册push时未登陆用户未启动开关");
            return;
        }

        String token = XPushHelper.getToken();
        // With no token yet it returns without touching pushRegistered, so a later call can still
        // register once a token arrives.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Set before the request so repeated calls made while it is in flight return at the
        // pushRegistered check above.
        pushRegistered = true;
        XOkNoBodyParam okHttpUtils = XOk
                .get(UrlConstants.channelRegister).addXiu(XiuMap.login()
                .put("type", "1")
                .put("userToken", token)
                .put("channelId", PushInit.getChannelId()));
        okHttpUtils.asResponse(String.class).subscribe(new XOKObserver<String>(){

            @Override
            public boolean onErrorEvent(int errorCode, String errorMessage) {
                // Clearing the flag on error lets the next registerPush call try again.
                PushInit.setPushRegistered(false);
                XLog.logDebugTagged("PushInit", "注册push Error");
                return true;
            }
            @Override
            public void onSuccess(String result) {
                PushInit.setPushRegistered(true);
                XLog.logDebugTagged("PushInit", "注册push Success");
            }

        });
    }

    /**
     * 设置是否接受推送通知
     */
    public static void setNoticeEnabled(boolean enabled) {
        // Uses the same "<userId>-notice" key as isNoticeEnabled; writing it does not itself call
        // registerPush.
        String key = FUser.INSTANCE.getUserId() + "-notice";
        noticeStore.putBool(key, enabled);
    }

    public static void registerChannel(String newToken, String newLoginId) {
        // Clearing the flag means the next registerPush call sends the token again.
        pushRegistered = false;
        XiuMap addXiu = XiuMap.login().add("type", "2");
        // Both values must be non-empty to be sent; if either is empty, the request carries only
        // type 2.
        if (!TextUtils.isEmpty(newToken) && !TextUtils.isEmpty(newLoginId)) {
            addXiu.add("AndroidNewToken", newToken);
            addXiu.add("AndroidNewLoginId", newLoginId);
        }
        // Both the result and any error are discarded, and pushRegistered is not changed by this
        // request's outcome.
        XOk.get(UrlDomainConstants.getApi("message/channel/register"))
                .addXiu(addXiu).asResponse(String.class)
                .subscribe(s -> { }, e -> { });
    }

}

/*
 * Routes server error codes to user-facing reactions. init installs showErrorToast through
 * setProcessor and registers handlers for specific codes with ErrorUtils. Handlers clear tokens,
 * log out, run the guest check, request server time, show toasts, or post dialogs to the main
 * scheduler. Dialog handlers look up the current or top room activity when they run and do nothing
 * when none is available. The class keeps no state, but init must run before errors arrive for any
 * handler to be in place.
 */
package com.galnotec.live.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.bind.model.BindResult;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.ActivityManager;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.StringExKt;
import com.galnotec.live.charge.ChargeV2Activity;
import com.galnotec.live.charge.ann.ChargeHSAnn;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogUtils;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.router.VLRouter;
import com.rensano.base.errorprocess.ErrorUtils;

import java.util.Objects;

public class ErrorModel {

    public static void init() {
        // Each lambda passes all three arguments through even where the handler ignores some,
        // keeping one signature for every handler.
        ErrorUtils.setProcessor((code, msg, redirectUrl) -> showErrorToast(code, msg, redirectUrl));
        // One registration can cover several codes; each listed code maps to the same lambda.
        ErrorUtils.registerProcess((code, msg, redirectUrl) -> logoutUser(code, msg, redirectUrl), 551007, 551008, 551021);

        // These codes ignore the server message and log out with a fixed expiry text, unlike
        // showLoginInvalid, which passes msg on.
        ErrorUtils.registerProcess((code, msg, redirectUrl) -> handleSessionExpired(code, msg, redirectUrl), 551018, 551019, 551020);

        ErrorUtils.registerProcess((code, msg, redirectUrl) -> showGuestLogin(code, msg, redirectUrl), 551102);

        ErrorUtils.registerProcess((code, msg, redirectUrl) -> showLoginInvalid(code, msg, redirectUrl), 551002);

        // The balance, guard and bind-phone handlers post to the main scheduler because they show
        // UI, which Android requires on the main thread.
        ErrorUtils.registerProcess((code, msg, redirectUrl) -> scheduleInsufficientBalance(code, msg, redirectUrl), 552020);

        ErrorUtils.registerProcess((code, msg, redirectUrl) -> showLiveGuardDialogDeferred(code, msg, redirectUrl), 553039);

        ErrorUtils.registerProcess((code, msg, redirectUrl) -> scheduleLoginAuth(code, msg, redirectUrl), 552295);

        ErrorUtils.registerProcess((code, msg, redirectUrl) -> resetAppState(code, msg, redirectUrl), 551005);

        ErrorUtils.registerProcess((code, msg, redirectUrl) -> showErrorMessage(code, msg, redirectUrl), 552317);
    }

    /**
     * Only clears stored tokens; no dialog or navigation happens here.
     */
    public static void logoutUser(int code, String msg, String redirectUrl) {
        LoginModel.clearTokens();
    }

    public static void handleSessionExpired(int code, String msg, String redirectUrl) {
        showLoginExpired("登录已过期，请重新登录");
    }

    /**
     * With no current activity the guest check is dropped.
     */
    public static void showGuestLogin(int code, String msg, String redirectUrl) {
        Activity activity = ActivityManager.getCurrentActivity();
        if (activity != null) {
            GuestModel.checkGuestLogin(activity);
        }
    }

    public static void showLoginInvalid(int code, String msg, String redirectUrl) {
        showLoginExpired(msg);
    }

    /**
     * redirectUrl, not msg, is passed on as the message, and it ends up only in the dialog tag
     * because the dialog text is fixed.
     */
    public static void scheduleInsufficientBalance(int code, String msg, String redirectUrl) {
        XScheduler.getMainScheduler().post(() -> showInsufficientBalanceOnMain(redirectUrl));
    }

    /**
     * redirectUrl becomes seeMsg, where the value "Chat" selects the chat binding path in
     * showLoginAuth.
     */
    public static void scheduleLoginAuth(int code, String msg, String redirectUrl) {
        XScheduler.getMainScheduler().post(() -> showLoginAuthOnMain(redirectUrl));
    }

    /**
     * Only requests the server time from AppModel.
     */
    public static void resetAppState(int code, String msg, String redirectUrl) {
        AppModel.getInstance().requestServerTime();
    }

    public static void showErrorMessage(int code, String msg, String redirectUrl) {
        // HTML line breaks in the message become newlines before the toast; a null or empty
        // message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showIgnoringTokenError(msg.replaceAll("<br/>", "\n"));
        }
    }

    public static void showErrorToast(int code, String msg, String redirectUrl) {
        // The listed codes fall through to break and show no toast, while any other code with a
        // non-blank message does: code 500 with "busy" toasts "busy", but 404 with the same
        // message is silent.
        switch (code) {
            case -1:
            case 404:
            case 502:
            case Integer.MAX_VALUE:
                break;
            default: {
                if (!StringExKt.isNullOrBlank(msg)) {
                    ToastUtils.showIgnoringTokenError(msg);
                }
            }
        }
    }

    public static void showInsufficientBalanceOnMain(String message) {
        showInsufficientBalanceDialog(message);
    }

    public static void showLoginAuthOnMain(String seeMsg) {
        showLoginAuth(seeMsg);
    }

    public static void showLiveGuardDialog(String message) {
        showLiveGuardDialogInRoom(message);
    }

    /**
     * The dialog argument is unused; only the tag is reported.
     */
    public static void reportChargeDialogShown(String tag, DialogInterface dialog) {
        ChargeHSAnn.reportMoneyErrorVisit(tag);
    }

    public static void showLiveGuardDialogDeferred(int code, String msg, String redirectUrl) {
        // Unlike the balance and bind handlers, this one passes msg, not redirectUrl, to the
        // dialog.
        XScheduler.getMainScheduler().post(() -> showLiveGuardDialog(msg));
    }

    public static void showLiveGuardDialogInRoom(String message) {
        // Only a room activity can host this dialog; outside a room the message is dropped.
        FRoomActivity topActivity = FRoomManager.getTopActivity();
        if (topActivity == null) {
            return;
        }
        WboDialogUtils.createConfirmDialog(topActivity,
                "提示",
                message,
                "去开通",
                "取消",
                new WBoDialog.OnConfirmClickListener() {
                    @Override //取消
                    public void cancel(Dialog dialog, int button) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int button) {
                        // Uses the dialog's context, so the route starts from the room activity
                        // showing it.
                        VLRouter.start("JHSS://MHT/LiveGuard", dialog.getContext());
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void showLoginAuth(String seeMsg) {
        Activity currentActivity = ActivityManager.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // Only the exact value "Chat" takes this branch; null or any other value goes to the else
        // branch. A Runnable stored as an extra on the current activity, if present, is wrapped in
        // BindResult and handed to the bind flow; without one, no result is passed.
        if (Objects.equals(seeMsg, "Chat")) {
            Runnable next = (Runnable) ViewExtraExtKt
                    .getExtra(currentActivity, "_bindNextSend20250829");
            LoginAuth.bindPhoneWithResult(
                    currentActivity,
                    "4",
                    null,
                    next != null ? new BindResult(next) : null);
        } else {
            LoginAuth.bindPhoneWithResult(
                    currentActivity,
                    "15",
                    null,
                    null);
        }
    }

    public static void showInsufficientBalanceDialog(String message) {
        Activity topActivity = ActivityManager.getCurrentActivity();
        if (topActivity == null) {
            return;
        }
        // The dialog is shown only on a FragmentActivity in the RESUMED state; a paused activity
        // or one of another type drops the prompt.
        if (topActivity instanceof FragmentActivity) {
            if (((FragmentActivity) topActivity).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                return;
            }
        } else {
            return;
        }
        // The tag embeds the message, so message "x" gives "money_error{x}"; the same tag goes to
        // the show report, both click reports and the charge page start.
        String tag = String.format("%s{%s}", "money_error", message);
        ConfirmDialog dialog = WboDialogUtils.createConfirmDialog(topActivity,
                "提示",
                "余额不足是否去充值",
                "充值",
                "取消",
                new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int button) {
                        ChargeHSAnn.reportMoneyErrorClick(tag, "取消");
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int button) {
                        ChargeHSAnn.reportMoneyErrorClick(tag, "充值");
                        // Starts the charge page from topActivity, captured by the enclosing
                        // method, not from the dialog context.
                        ChargeV2Activity.start(topActivity, tag);
                        dialog.dismiss();
                    }
                });
        // The show listener is attached before show, so the first display is reported.
        dialog.setOnShowListener(i -> reportChargeDialogShown(tag, i));
        dialog.show();

    }

    public static void showLoginExpired(String message) {
        // Logout runs asynchronously with a fixed title and the caller's message.
        LoginAuth.logoutAsync("登录失效", message);
    }
}

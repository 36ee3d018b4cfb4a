/*
 * Reports whether the current user is a guest and, only for a guest, starts the abroad login
 * screen. The trigger methods return true exactly when that screen was started.
 */
package com.galnotec.live.login.guest;

import android.content.Context;

import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginbasic.UserModel;

public class GuestModel {
    public synchronized static void reset() {
    }

    public static boolean isGuest() {
        return UserModel.isGuest();
    }

    public static boolean checkGuestLogin(Context context) {
        return triggerGuestLogin(context, null);
    }

    public static boolean triggerGuestLogin(Context context, String from) {
        if (!isGuest()) {
            return false;
        }
        LoginAuth.startAbroadLogin(context, "游客触发登录", null);
        return true;
    }
}

/*
 * Runs the app's startup work in a fixed order from one static entry point. Privacy identifiers
 * are read before the web SDK is set up, and initWebSdk passes two of them, the device model and
 * device id. The cached user is loaded before the login and guest checks. Ads are refreshed only
 * for a logged-in non-guest user, and the login report runnable is scheduled only for a logged-in
 * user.
 */
package com.galnotec.live.launch;

import android.app.Application;
import android.content.Context;

import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.UserModel;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.web.WebSdk;
import com.cq.live.app.model.VivoBusiness;
import com.cq2.lib.privacy.X8UUID;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq2.lib.privacy.Xiu8PrivateInfo;
import com.galnotec.live.advertising.code.ADModel;
import com.galnotec.live.app.AppModel;
import com.galnotec.live.room.giftflash.model.GiftFlashModel;
import com.galnotec.online.OnlineReport;
import com.galnotec.room.model.RoomLookTimer;
import com.rensano.android.activity.push.PushInit;

public class SplashInit {

    public static void initAppComponents(Application application) {
        VivoBusiness.syncVivoSwitch();

        initPrivacyInfo();

        // The cached user is loaded before any login or guest check below.
        UserModel.INSTANCE.getCachedUser();
        initWebSdk(application);

        PushInit.initPush(application);

        HsSDK.INSTANCE.startSession();

        AppModel.getInstance().requestServerTime();

        // Both conditions must hold, so guests do not trigger the ad refresh.
        if (LoginModel.isLoggedIn() && !UserModel.isGuest()) {
            ADModel.getInstance().refresh();
        }

        OnlineReport.INSTANCE.startReport();

        RoomLookTimer.restoreTime();

        GiftFlashModel.Retry.scheduleDateCheck();

        // Unlike the ad refresh, this runs for logged-in guests too.
        if (LoginModel.isLoggedIn()) {
            OnlineReport.INSTANCE.scheduleLoginRunnable();
        }
    }

    // Touches the privacy values once so they are loaded before use
    public static void initPrivacyInfo() {
        Xiu8AppInfo.getUuid();
        Xiu8AppInfo.getChannelId();
        Xiu8AppInfo.getSubChannelId();
        X8UUID.getDeviceId();
        Xiu8AppInfo.getVersionName();
        Xiu8PrivateInfo.getDeviceBrand();
        Xiu8PrivateInfo.getDeviceModel();
    }


    public static void initWebSdk(Context context) {
        // The anonymous callback overrides no methods.
        WebSdk.init(context, Xiu8PrivateInfo.getDeviceModel(), X8UUID.getDeviceId(), new WebSdk.InitCallback() {
        });
    }
}

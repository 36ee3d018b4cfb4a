package com.cq.business;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$App;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq2.lib.privacy.X8UUID;
import com.galnotec.live.app.provider.HsSDKParamImpl;

import org.robolectric.RuntimeEnvironment;

/**
 * The part of WboApplication.onCreate that the business and misc tests need on TestApp: the
 * router with the app's provider group (FApp, FUser, FRoom), toasts, the device id and the
 * analytics SDK.
 */
public final class AppSetup {

    public static void routesAndAnalytics() {
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$App());
        ToastUtils.init(RuntimeEnvironment.getApplication());
        X8UUID.init(RuntimeEnvironment.getApplication());
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE);
    }

    private AppSetup() {
    }
}

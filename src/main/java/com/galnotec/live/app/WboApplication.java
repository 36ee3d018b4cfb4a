/*
 * Configures the application process and handles crashes and restarts. attachBaseContext sets up
 * memory-mapped storage and push config before the base context is attached, then onCreate
 * initializes routing, web, messaging, logging, media, error handling and analytics libraries in a
 * fixed order. Release builds install WboVLExceptionHandler, which counts crashes per version code
 * in shared preferences, relaunches the splash screen while the count is below three, and then
 * exits. relaunch and exitApp are the paths that handler uses, and onProcessRestored restarts from
 * the splash screen in a fresh task.
 */
package com.galnotec.live.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$App;
import com.cq.lib.appcompat.ActivityManager;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.VLApplication;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.env.view.AppEnvironment;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq.lib.web.WebSdk;
import com.cq.library.logger.LogLevel;
import com.cq.library.logger.XLog;
import com.cq.library.mmap.XMMap;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.cq.live.app.model.TingYunModel;
import com.cq.playerlib.PlayerContext;
import com.cq.ttim.lib_imserver.IMServer;
import com.cq2.lib.privacy.X8UUID;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq2.lib.privacy.Xiu8PrivateInfo;
import com.maning.librarycrashmonitor.MCrashMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.Xiu8Config;
import com.galnotec.live.app.provider.HomeHsAnnProvider;
import com.galnotec.live.app.provider.HsSDKParamImpl;
import com.galnotec.live.app.provider.RoomHsAnnProvider;
import com.galnotec.live.launch.SplashActivity;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.abroad.AbroadConfig;
import com.rensano.android.activity.push.PushConfig;
import com.rensano.android.activity.push.PushInit;
import com.rensano.mediainfo.audio.AudioHelper;
import com.rensano.mediainfo.video.VideoPlayerActivity;
import com.rensano.oss.OssHelper;
import com.rensano.picker.PickerSdk;
import com.rensano.picker.sdk.loader.LocalMedia;

import java.io.File;

import org.json.JSONObject;

/**
 * 应用配置信息
 */
@NBSInstrumented
public class WboApplication extends VLApplication {
    @Override
    public void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        // Runs before super.attachBaseContext, ahead of onCreate and every library initialized
        // there.
        XMMap.rootDirectory(base);
        PushConfig.reset();
        super.attachBaseContext(base);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        // The native library is loaded before super.onCreate and before any other initialization.
        System.loadLibrary("msaoaidsec");
        super.onCreate();
        ToastUtils.init(this);
        ARouter.openDebug();
        ARouter.openLog();
        ARouter.init(this);
        // ARouter finds the generated route tables by scanning the APK's dex files, which a JVM
        // run has none of, so the app's group is added directly.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$App());
        WebSdk.init(this);
        IMServer.init();
        XLog.configure(new PLog(this));
        AudioHelper.init(this);
        OssHelper.init(this);
        PickerSdk.setProvider(new PickerSdkProvider());
        X8UUID.init(this);
        // Release builds use the counting crash handler and other builds use the crash monitor, so
        // the crash relaunch only happens in release.
        if (AppEnvironment.isRelease()) {
            Thread.setDefaultUncaughtExceptionHandler(new WboVLExceptionHandler());
        } else {
            MCrashMonitor.init(this, true);
        }
        // TingYunModel is initialized only when phone permission has been granted; otherwise it is
        // skipped for this process.
        if (Xiu8PrivateInfo.isPhoneGranted()) {
            TingYunModel.init(this);
        }
        // Runs after ToastUtils.init, which the error handlers rely on for their toasts.
        ErrorModel.init();
        Xiu8Config.init(this);
        PlayerContext.init(this);

        //注册推送广播
        PushInit.registerPushReceiver(this);
        AbroadConfig.init(this);
        ImageUrlConstants.setImageUrlListener(new ImageUrlListenerImpl());
        HomeHsAnnProvider.INSTANCE.register();
        RoomHsAnnProvider.INSTANCE.register();

        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE);
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    public static class WboVLExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Keying by version code starts a fresh count for each new version, since an older
         * version's key is never read.
         */
        public final String crashCountKey = "CrashCount-" + Xiu8AppInfo.getVersionCode();
        public final SharedPreferences crashPrefs = AppExtKt.appContext.getSharedPreferences("Crash", Context.MODE_PRIVATE);

        // 当前崩溃次数
        public int crashCount;

        {
            // The stored count is loaded once when the handler is created; later increments are
            // kept in this field and written back.
            crashCount = crashPrefs.getInt(crashCountKey, 0);
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            XLog.logInfo(Log.getStackTraceString(e));
            try {
                // The two sleeps give the log call and the preference write time before the
                // process is torn down; apply writes asynchronously.
                Thread.sleep(1000L);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            // Pre-increment stores the new count, so a stored 1 becomes 2 before the check below.
            crashPrefs.edit().putInt(crashCountKey, ++crashCount).apply();

            SystemClock.sleep(500L);

            // With three or more crashes for this version the app only exits: the third crash
            // stores 3 and skips the relaunch. Nothing here resets the count.
            if (crashCount < 3) {
                // 当前崩溃次数小于3次， 重新进入闪屏
                AppExtKt.appContext.relaunch();
            }
            // exitApp runs on every path, after relaunch when one was requested.
            AppExtKt.appContext.exitApp();
        }
    }

    @Override
    public void exitApp() {
        // 清理所有activity
        FRoomManager.finishAllActivities();
        // Room activities are finished first, then all remaining activities, before the process is
        // killed.
        ActivityManager.finishAll();
        // 杀死进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // System.exit follows killProcess as a second way to end the process.
        System.exit(0);
    }

    @Override
    public void onProcessRestored() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing task so the splash screen starts alone; the
        // "from" extra is "kill" here, unlike "restart" in relaunch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", "kill");
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    @Override
    public void relaunch() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK is required to start an activity from the application context; the existing
        // task is not cleared, and in the crash handler exitApp follows.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "restart");
        startActivity(intent);
    }

    public static class PickerSdkProvider implements PickerSdk.Provider {
        @Override
        public void requestCameraPermission(Activity activity, Runnable runnable) {
            // The runnable is passed as the grant callback, so the caller's action waits on camera
            // permission.
            PPermissions.create(activity)
                    .setNames(PName.camera("拍摄图片"))
                    .setOnGranted(runnable)
                    .retry();
        }

        @Override
        public void previewMedia(Activity activity, LocalMedia localMedia) {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            // The picked media path goes to VideoPlayerActivity under VIDEO_PATH.
            intent.putExtra("VIDEO_PATH", localMedia.path);
            activity.startActivity(intent);
        }

        @Override
        public void showMessage(String msg) {
            ToastUtils.showIgnoringTokenError(msg);
        }

        @Override
        public void reportEvent(String pageToken, String clickToken, JSONObject argMap) {
        }
    }

    public static class PLog extends LogLevel {
        public final boolean isDebug;
        public final Application application;

        public PLog(Application application) {
            // Debug logging is on in every non-release build.
            this.isDebug = !AppEnvironment.isRelease();
            this.application = application;
        }

        @Override
        public String tag() {
            // Returns the external cache directory path, or null when there is no application or
            // no external cache.
            if (application == null) return null;
            File cacheDir = application.getExternalCacheDir();
            if (cacheDir == null) return null;
            return cacheDir.getAbsolutePath();
        }

        @Override
        public boolean isLoggable(int level, String tag) {
            // Outside debug builds, logging depends on the platform's loggable setting for the
            // fixed tag "XLog", not on the tag argument.
            return isDebug || Log.isLoggable("XLog", level);
        }
    }
}

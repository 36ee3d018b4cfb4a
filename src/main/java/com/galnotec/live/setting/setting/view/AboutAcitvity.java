package com.galnotec.live.setting.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.view.AppEnvironment;
import com.cq.lib.toast.ToastUtils;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.utils.member.ActExtMemberVarHelper;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq2.user.lib.FUser;
import com.maning.librarycrashmonitor.MCrashMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.tencent.mmkv.MMKV;
import com.galnotec.live.app.AppModel;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.guide3.v2509.Guide2509;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.room.giftflash.model.GiftDownloadList;
import com.galnotec.live.room.giftflash.model.GiftFlashModel;
import com.galnotec.live.setting.SettingItem;
import com.galnotec.live.setting.tools.ToolsActivity;
import com.galnotec.live.update2.AppUpdateDialog;
import com.galnotec.live.update2.AppUpdateModel;
import com.galnotec.live.update2.UpdateBean;
import com.galnotec.live.web.WebActivity;
import com.rensano.android.abroad.AbroadConfig;
import com.rensano.android.activity.R;

import java.util.Calendar;

@NBSInstrumented
public class AboutAcitvity extends Xiu8Activity {

    private void onBeianClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Appends the current time in milliseconds as a query value, so each launch uses a
        // distinct URL.
        WebActivity.launch(this, "https://beian.miit.gov.cn?v=" + System.currentTimeMillis());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns true to consume the long press, so no click follows it. It is only attached outside
     * release builds.
     */
    public static boolean onLongClickVersion(View v) {
        ToolsActivity.start(v.getContext());
        return true;
    }

    /**
     * The observer receives every lifecycle event but acts only on ON_RESUME, so the badge shows
     * the latest hasNewVersion result each time the screen returns; 0 clears the icon.
     */
    public static void onResumeUpdateState(SettingItem checkUpdate, LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            checkUpdate.setRightIcon2(AppUpdateModel.getInstance().hasNewVersion() ? R.drawable.newversion : 0);
        }
    }

    /**
     * Resets local state for the current user. It disables the tapped row, so it fires once per
     * visit to this screen, wipes this user's MMKV store, clears retry dates, re-arms both guides,
     * sets a fixed flag in the default store, then shows a toast. It is only wired outside release
     * builds.
     */
    public static void onClearUserClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        v.setEnabled(false);
        // The store ID is the user ID as a decimal string, so only this user's store is cleared;
        // the default store is written separately below.
        MMKV user = MMKV.mmkvWithID(String.valueOf(FUser.INSTANCE.getUserId()));
        user.clearAll();
        GiftFlashModel.Retry.clearDateAsync();
        Guide2509.setSlideGuideNeededValue(true);
        Guide2509.setChatGuideNeededValue(true);
        MMKV.defaultMMKV().putBoolean("TaskV8CenterFragment#20250919", true);
        ToastUtils.showIgnoringTokenError("已清除");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only reachable when GiftDownloadList reports enabled, since the row is hidden otherwise.
     */
    public static void onGiftDownloadClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        GiftDownloadList.INSTANCE.showDialog(v.getContext());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Needs no extras, because the screen reads everything it shows from singletons.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutAcitvity.class);
        ActivityPromoter.startActivity(context, intent);
    }

    private void initView() {

        SafeClickExtKt.setSafeClickListener((TextView) findViewById(R.id.btn_ba), v -> onBeianClick(v));
        TextView serviceTime = (TextView) findViewById(R.id.service_time);
        Calendar calendar = Calendar.getInstance();
        // Uses the server time instead of the device clock, so a wrong device date does not change
        // the year. The year is read in the device's default time zone.
        calendar.setTimeInMillis(AppModel.getInstance().getServerTime());
        serviceTime.setText(String.format("Copyright © 2019 - %s ", calendar.get(Calendar.YEAR)));

        final View v = findViewById(R.id.mAppLogo);
        v.setOnClickListener(view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            // The crash monitor is installed only when isGlobalRapidClick(500L) returns true for
            // this tap, so an ordinary single tap does nothing beyond the analytics hooks.
            if (SafeClickExtKt.isGlobalRapidClick(500L)) {
                triggerCrashMonitor();
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        if (!AppEnvironment.isRelease()) {
            v.setOnLongClickListener(view -> onLongClickVersion(view));
        }

        TextView versionTextView = (TextView) findViewById(R.id.version);
        // Example: env text release and version 1.2.3 give release-V1.2.3, and the replace leaves
        // V1.2.3; other env text stays, as in test-V1.2.3.
        versionTextView.setText(String.format("%s-V%s", AppEnvironment.getEnvText(), Xiu8AppInfo.getVersionName()).replace("release-", ""));

        SettingItem checkUpdate = (SettingItem) findViewById(R.id.checkUpdate);
        // When the abroad config is enabled, the row is hidden and no resume observer is added, so
        // the badge is never set.
        if (AbroadConfig.isEnabled()) {
            checkUpdate.setVisibility(View.GONE);
        } else {
            getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> onResumeUpdateState(checkUpdate, source, event));
        }
        // The listener is attached even when the row is hidden, but a GONE view receives no taps.
        checkUpdate.setOnClickListener(view -> checkUpdate(view));

        View clearUser = findViewById(R.id.mClearUserItem);
        if (AppEnvironment.isRelease()) {
            clearUser.setVisibility(View.GONE);
        } else {
            clearUser.setOnClickListener(view -> onClearUserClick(view));
        }

        View giftDowItem = findViewById(R.id.mGiftDowItem);
        if (GiftDownloadList.INSTANCE.isEnabled()) {
            giftDowItem.setOnClickListener(view -> onGiftDownloadClick(view));
        } else {
            giftDowItem.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the crash monitor against this activity. It is reached only from the logo's
     * rapid-click path.
     */
    public final void triggerCrashMonitor() {
        MCrashMonitor.install(this);
    }

    public final void checkUpdate(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // A rapid repeat tap returns early. The exit hook is called before returning, so every
        // enter hook still has a matching exit.
        if (SafeClickExtKt.isRapidClick(v)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // RxLife.asOnMain ties the subscription to this activity's lifecycle and delivers the
        // result on the main thread, so onSuccess can touch views and dialogs.
        ObservableLife<UpdateBean> life = (ObservableLife<UpdateBean>) AppUpdateModel.getInstance().requestUpdate().as(RxLife.asOnMain(this));
        life.subscribe(new XOKObserver<UpdateBean>() {
            @Override
            public void onSuccess(final UpdateBean updateBean) {
                // An isUpdate() value of 1 is treated as already up to date and only shows a
                // toast; any other value opens the update dialog.
                if (updateBean.isUpdate() == 1) {
                    ToastUtils.showIgnoringTokenError("已经是当前最新版本！");
                } else {
                    // The dialog is stored on the activity under a fixed key, so repeated checks
                    // reuse one dialog instead of creating a new one each time. showUpdate fills
                    // it before show displays it.
                    AppUpdateDialog dialog = ActExtMemberVarHelper.getMemberVar(AboutAcitvity.this, "AboutAppUpdateDialog", AppUpdateDialog.class);
                    if (dialog == null) {
                        dialog = new AppUpdateDialog(AboutAcitvity.this);
                        ActExtMemberVarHelper.setMemberVar(AboutAcitvity.this, "AboutAppUpdateDialog", dialog);
                    }
                    dialog.showUpdate(updateBean);
                    dialog.show();
                }
            }
        });
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        // The begin and end hooks wrap super.onCreate, layout inflation and initView, so all three
        // fall inside the measured create phase.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_activity);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture hook sees each touch before normal dispatch, and the return value still
        // comes from super.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}

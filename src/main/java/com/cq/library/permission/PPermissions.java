/*
 * Drives runtime permission requests for one Activity context: the chained setters store callbacks
 * and PName targets in a Holder, and retry sends a single name through requestOne or several
 * through requestSequentially. Each name goes through requestInternal, which grants at once if the
 * permission is already held; otherwise it shows a PAlerts rationale on the first ask recorded in
 * Cache, or a settings prompt on later asks, and calls RxPermissions only after the user accepts
 * the rationale. Granted flows call requestPermissions, which toasts the labels in use, and a
 * refusal runs the denied callback.
 */
package com.cq.library.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.mmap.XMMap;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 权限管理工具
 * 使用步骤如下：
 * 1.构造器中传入Activity上下文
 * 2.链式调用 setOnGranted 设置权限通过的callback
 * 3.链式调用 setOnDenied 设置权限拒绝的callback
 * 4.链式调用 setNames() 方法设置需要请求的权限
 * 5.显式执行请求动作 retry() 方法
 */
public class PPermissions {

    public final Context context;

    /**
     * Asked-before flags persisted in an MMKV store, so they survive restarts.
     */
    public final Cache cache;
    public final RxPermissions rxPermissions;
    public final Holder holder;

    /**
     * 传入Activity上下文，非Activity上下文时无法申请权限
     *
     * @param context 上下文
     */
    public PPermissions(Context context) {
        this.context = context;
        cache = new Cache();

        holder = new Holder();

        // When no FragmentActivity is found, rxPermissions stays null: isGranted then returns
        // false and requestInternal goes straight to the denied callback.
        FragmentActivity activity = Utils.INSTANCE.findFragmentActivity(context);
        rxPermissions = activity != null ? new RxPermissions(activity) : null;
    }

    public static PPermissions create(Context context) {
        return new PPermissions(context);
    }

    /**
     * 设置权限通过的回调
     *
     * @param onGranted 回调runnable
     * @return this
     */
    public PPermissions setOnGranted(Runnable onGranted) {
        holder.granted = onGranted;
        return this;
    }

    /**
     * 设置权限拒绝的回调
     *
     * @param onDenied 回调runnable
     * @return this
     */
    public PPermissions setOnDenied(Runnable onDenied) {
        holder.denied = onDenied;
        return this;
    }

    /**
     * 设置需要申请的权限
     *
     * @param names 权限们
     * @return this
     */
    public PPermissions setNames(PName... names) {
        holder.names = names;
        return this;
    }

    /**
     * 显式执行申请动作
     */
    public void retry() {
        // Nothing was set, so no callback runs at all.
        if (holder.names == null || holder.names.length == 0) {
            return;
        }
        // Holder is not cleared, so retry can be called again with the same callbacks and names.
        if (holder.names.length == 1) {
            requestOne(holder.granted, holder.denied, holder.names[0]);
        } else {
            requestSequentially(holder.granted, holder.denied, holder.names);
        }
    }

    public boolean isGranted(PName name) {
        if (rxPermissions == null) {
            return false;
        }
        // Every listed system permission must be held; on Android 13 storage needs both media
        // permissions.
        for (String permission : name.permissions) {
            if (!rxPermissions.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 单一权限对应的请求流程
     * 1.如果权限已通过，执行granted回调
     * 2.或者利用RxPermissions申请权限
     *  a.如果权限通过，执行granted回调
     *  b.如果权限拒绝（android固有的弹窗），执行denied回调
     *
     * @param name  权限
     * @param granted 权限通过回调
     * @param denied  权限拒绝回调
     */
    public final void requestInternal(PName name, Runnable granted, Runnable denied) {
        if (rxPermissions == null) {
            if (denied != null) {
                denied.run();
            }
            return;
        }
        // Already held: the grant callback runs with no dialog and no Cache write.
        if (isGranted(name)) {
            granted.run();
            return;
        }
        // 首次询问弹窗
        if (cache.isFirstRequest(name)) {
            PAlerts.create(context)
                    .showRationale(name.rationale) // 有权限模块弹窗提醒用户
                    .setOnPositive(() -> { // 用户按确认，请求权限
                        requestWithRx(name, granted, denied);
                    })
                    .setOnNegative(denied) // 拒绝执行拒绝回调
                    .show();
        } else { // 非首次询问，直接弹窗让用户跳转设置页开启权限
            PAlerts.create(context)
                    .showSettingsPrompt(name.settingsTip)
                    .setOnPositive(() -> { // 跳转设置页
                        // denied runs right after the settings screen is launched, before the user
                        // can change anything there.
                        openSettingsThen(denied);
                    }).setOnNegative(denied) // 拒绝执行拒绝回调
                    .show();
        }
    }

    /**
     * RxPermissions emits one Boolean that is true only when every requested permission was
     * granted; observing on the main thread lets the callbacks touch UI.
     */
    public final void requestWithRx(PName name, Runnable onGranted, Runnable onDenied) {
        // rxjava流程去申请权限
        rxPermissions.request(name.permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PermissionObserver(onGranted, onDenied));
    }

    public final void openSettingsThen(Runnable denied) {
        openAppSettings();
        if (null != denied) denied.run();
    }

    public final void requestThen(PName name, Runnable runnable) {
        // The privacy toast is shown before the caller's granted callback runs.
        requestPermissions(name);
        runnable.run();
    }

    /**
     * 申请多个权限的时候，逐个申请，遇到有一个申请不过就不执行后续
     * AtomicInteger表明当前应该申请第几个权限
     *
     * @param onGranted 所有权限都通过时的回调
     * @param onDenied  有一个权限拒绝时的回调
     * @param names     权限们
     */
    public final void requestSequentially(Runnable onGranted, Runnable onDenied, PName... names) {
        int count = names.length;
        // The index is an AtomicInteger because the anonymous Runnable captures it and must
        // advance it on each re-entry.
        AtomicInteger index = new AtomicInteger();
        new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Trace for two names: run takes 0 and requests the first; its grant re-runs this
                // Runnable, which takes 1 for the second; that grant takes 2, equal to count, so
                // the combined toast shows and onGranted runs.
                int i = index.getAndIncrement();
                if (i < count) {
                    // Passing this as the grant callback chains the next step; a denial runs
                    // onDenied and stops, leaving later names unrequested.
                    requestSingle(PPermissions.this, names[i], this, () -> {
                        if (onDenied != null) onDenied.run();
                    });
                } else {
                    // On this path the per-name toasts are skipped; one toast joins all labels
                    // with slashes.
                    requestDirect(PPermissions.this, names);
                    onGranted.run();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }.run();
    }

    public final void requestOne(Runnable granted, Runnable denied, PName name) {
        // Wrapping the grant callback in requestThen adds the privacy toast, even when the
        // permission was already held.
        requestInternal(name,
                () -> requestThen(name, granted),
                denied
        );
    }

    public static void requestSingle(PPermissions permissions, PName name, Runnable onGranted, Runnable onDenied) {
        permissions.requestInternal(name, onGranted, onDenied);
    }

    public static void requestDirect(PPermissions permissions, PName[] names) {
        permissions.requestPermissions(names);
    }

    /**
     * 提示用户正在使用的权限
     * Android 13及以上单独的通知权限不提示
     *
     * @param names 权限们
     */
    public final void requestPermissions(PName... names) {
        int length = names.length;
        if (length == 0) {
            return;
        }
        String label;
        if (length == 1) {
            // Below Android 13 every single name gets a toast; from 13 on, a notification
            // permission asked alone gets none.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            } else if (names[0].isNotification()) {
                return;
            }
            label = names[0].label;
        } else {
            // Several names are toasted together with their labels joined by slashes,
            // notifications included.
            StringBuilder sb = new StringBuilder();
            sb.append(names[0].label);
            for (int i = 1; i < length; i++) {
                sb.append("/").append(names[i].label);
            }
            label = sb.toString();
        }
        ToastUtils.showSafely(String.format("星云提示：\n您正在准备使用%s权限，请注意保护好您的隐私", label),
                Toast.LENGTH_LONG, Gravity.TOP);
    }

    /**
     * 申请权限状态的callback观察者
     */
    public static class PermissionObserver implements Observer<Boolean> {
        public final Runnable onGranted;
        public final Runnable onDenied;

        public PermissionObserver(Runnable onGranted, Runnable onDenied) {
            this.onGranted = onGranted;
            this.onDenied = onDenied;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Boolean aBoolean) {
            if (aBoolean) {
                if (onGranted != null) {
                    onGranted.run();
                }
            } else {
                if (onDenied != null) {
                    onDenied.run();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error is only printed; neither callback runs.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * 记录每个权限是否已经询问过
     */
    public static class Cache {

        public final XMMap store;

        public Cache() {
            // The fixed id keeps these flags apart from other stores.
            store = XMMap.open("PPermission20211218");
        }

        /**
         * 首次调用返回true，并记录该权限已询问过
         *
         * @return true 首次询问  false 已询问过
         */
        public boolean isFirstRequest(PName name) {
            // Missing keys default to true, and writing false right away makes any later call for
            // that key return false.
            boolean first = store.getBool(name.englishName, true);
            if (first) {
                store.putBool(name.englishName, false);
            }
            return first;
        }

    }

    /**
     * Holds the setters' values until retry reads them; any field may be null.
     */
    public static class Holder {
        public Runnable granted;
        public Runnable denied;
        public PName[] names;
    }

    /**
     * 打开手机设置
     */
    public void openAppSettings() {
        try {
            // Opens this app's details page. If that fails, it falls back to the main settings
            // page; a failure there is caught and printed.
            final Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(appIntent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(settingsIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}

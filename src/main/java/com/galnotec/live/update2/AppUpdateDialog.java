/*
 * Shows an app-update dialog that lists release notes, checks whether an APK is already on disk,
 * and then offers either install or download. showUpdate must be called with a bean first. It
 * fills the views and runs a background check whose result sets the button's label and click
 * handler. A download goes to a cache path with progress shown on the main thread, then the file
 * is renamed to the final path and an md5 comparison must pass before installing. The close icon
 * exits the app for a forced update; otherwise it records today's date for isUpdateShownToday and
 * dismisses.
 */
package com.galnotec.live.update2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.lib.utils.AppUtils;
import com.cq.lib.xok.observer.SimpleObserver;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.XiuExceptions;
import com.cq.library.logger.XLog;
import com.cq.library.mmap.XMMap;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.MD5Utils;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import rxhttp.wrapper.entity.Progress;

@NBSInstrumented
public class AppUpdateDialog extends WboDialogParent implements View.OnClickListener {

    /**
     * Set by showUpdate and read by startDownload, installApk and onClick, each of which returns
     * early while it is null.
     */
    public UpdateBean updateBean;
    public TextView updateTv;
    public ProgressBar progressBar;
    public ListView descList;
    public TextView titleTv;
    public TextView progressText;
    public LinearLayout progressBarParent;

    public AppUpdateDialog(FragmentActivity activity) {
        super(activity);
        // Back presses and outside taps cannot cancel the dialog, so the close icon handled in
        // onClick is the user's way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    /**
     * Runs on an io thread after the download. It renames the cache file to the final APK path,
     * then compares MD5Utils.md5 of the final path with the server md5 and throws XiuExceptions
     * with code -1 on mismatch, which fails the stream. The rename result is only logged, so the
     * md5 comparison alone decides the outcome.
     */
    public static String verifyDownloadedFile(
            final File apkFile,
            final String desFile,
            final UpdateBean response,
            final String downloadedFile) throws XiuExceptions {
        final File file = new File(downloadedFile);
        final boolean result = file.renameTo(apkFile);
        XLog.logTagged("AppUpdateDialog", "new File(cacheFile).renameTo(apkFile) result=" + result);
        final String fileMd5 = MD5Utils.md5(desFile);
        if (!fileMd5.equals(response.getMd5())) {
            String errMsg = String.format(Locale.CHINA,
                    "md5 matched fail fileMd5: %s, data.getMd5: %s", fileMd5, response.getMd5());
            throw new XiuExceptions(-1, errMsg);
        }
        return downloadedFile;
    }

    /**
     * Reads the date that onClick stores under the same key and compares it with today's date in
     * the same default-locale format, so both places must keep the key and the format in step.
     */
    public static boolean isUpdateShownToday() {
        final String updateShowDataPre = "AppUpdateShowingData";
        final XMMap mMap = XMMap.createDefault();
        final String showDate = mMap.getString(updateShowDataPre, "");
        final String todayDate = DateFormat.getDateInstance().format(new Date());
        return Objects.equals(showDate, todayDate);
    }

    private void initView() {
        setContentView(R.layout.app_update_dialog);
        titleTv = (TextView) findViewById(R.id.mTitleTv);
        descList = (ListView) findViewById(R.id.mDescLv);
        progressBarParent = (LinearLayout) findViewById(R.id.mProgressBarParent);
        progressText = (TextView) findViewById(R.id.mProgressText);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        // The bar works in percent, matching the 0 to 100 values that updateProgress writes.
        progressBar.setMax(100);
        updateTv = (TextView) findViewById(R.id.mUpdateTv);
        findViewById(R.id.mCloseIv).setOnClickListener(this);
    }

    /**
     * Emits one value and completes: true only when the final APK path exists and MD5Utils.md5 of
     * that path equals the bean's md5.
     */
    public static void checkApkReady(final UpdateBean updateBean, final ObservableEmitter<Boolean> emitter) {
        final String apkPath = updateBean.apkFile();
        final File apkFile = new File(apkPath);
        final boolean ready = apkFile.exists()
                && Objects.equals(MD5Utils.md5(apkPath), updateBean.getMd5());
        emitter.onNext(ready);
        emitter.onComplete();
    }

    /**
     * Called on the main thread for each download progress event; a progress of 42 sets the bar to
     * 42 and the text to "42%".
     */
    public final void updateProgress(Progress progress) {
        Log.e("Download", "progress:" + progress.toString());
        final int progressVal = progress.getProgress();
        progressBar.setProgress(progressVal);
        progressText.setText(String.format(Locale.CHINA, "%d%s", progressVal, "%"));
    }

    /**
     * Runs the on-disk check on an io thread and turns any error into false, so a failed check
     * offers a fresh download instead of surfacing an error.
     */
    public final Observable<Boolean> createApkCheckObservable(UpdateBean updateBean) {
        return Observable.<Boolean>create(emitter ->
                checkApkReady(updateBean, emitter)).onErrorReturnItem(false).subscribeOn(Schedulers.io());
    }

    /**
     * Downloads into the cache path rather than the final path, so checkApkReady, which looks only
     * at the final path, does not see a partial file.
     */
    public final void startDownload() {
        final UpdateBean updateBean = this.updateBean;
        if (updateBean == null) return;
        final String targetUrl = updateBean.getUrl();
        // A null or empty URL means there is no package for this channel; a toast says so and
        // nothing is downloaded.
        if (TextUtils.isEmpty(targetUrl)) {
            ToastUtils.showText("暂无该渠道的安装包，请联系客服！");
            return;
        }
        final String desFile = updateBean.apkFile();
        final File targetFile = new File(desFile);
        // The cache path is the final path followed by its hashCode digits. The chain below
        // downloads there with progress on the main thread, verifies on an io thread, and delivers
        // results on the main thread while the dialog's lifetime lasts.
        final String cacheFile = updateBean.apkCacheFile();

        // The timestamp query part makes each request URL unique, which keeps caches from serving
        // an old file. It is appended with "&" when the URL already holds a "?" query, else with
        // "?".
        XOk
                .get(String.format(Locale.CHINA, "%s%stime=%d", targetUrl,
                        targetUrl.contains("?") ? "&" : "?", System.currentTimeMillis()))
                .asDownload(cacheFile, AndroidSchedulers.mainThread(), this::updateProgress)
                .observeOn(Schedulers.io())
                .map(v -> verifyDownloadedFile(targetFile, desFile, updateBean, v))
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<String>() {
                    // Install-button handler after a successful download; wraps installApk in the
                    // click-tracking enter and exit calls.
                    public final void onInstallClick(View view) {
                        Tracker.onClick(view);
                        NBSActionInstrumentation.onClickEventEnter(view);
                        installApk();
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    // Starts installation at once, then resets the progress UI and leaves an
                    // install button visible so the user can launch the installer again.
                    @Override
                    public void onSuccess(String downloadedFile) {
                        XLog.logDebugTagged("AppUpdateDialog", "onSuccess: ");
                        installApk();
                        progressBar.setProgress(0);
                        progressText.setText("0%");
                        updateTv.setText("立即安装");
                        updateTv.setOnClickListener(this::onInstallClick);
                        updateTv.setVisibility(View.VISIBLE);
                        progressBarParent.setVisibility(View.GONE);
                    }

                    // On failure, shows a toast, resets progress and shows updateTv again with
                    // whatever label and listener it already had, so the user can retry.
                    @Override
                    public boolean onErrorEvent(int code, String msg) {
                        XLog.logDebugTaggedArgs("AppUpdateDialog", "onErrorEvent: " + msg);
                        ToastUtils.showRes(R.string.update_dialog_fail);
                        progressBar.setProgress(0);
                        progressText.setText("0%");
                        updateTv.setVisibility(View.VISIBLE);
                        progressBarParent.setVisibility(View.GONE);
                        return true;
                    }
                });

        // Runs right after subscribing: hides the button and shows the progress area until
        // onSuccess or onErrorEvent swaps them back.
        updateTv.setVisibility(View.GONE);
        progressBarParent.setVisibility(View.VISIBLE);

    }

    /**
     * From Android 13 (TIRAMISU) on, the download starts without a storage permission request; on
     * older versions it starts only from the granted callback.
     */
    public final void checkPermissionAndDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startDownload();
            return;
        }
        PPermissions.create(getFActivity())
                .setNames(PName.storage("保存下载文件"))
                .setOnGranted(this::startDownload)
                .retry();
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attributes, Window window, boolean isAdded) {
        // The window wraps its content and dims what lies behind it to 30 percent before the
        // parent class applies its own settings.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(0.3f);
        super.configAttrs(attributes, window, true);
    }

    /**
     * Stores the bean even when it is null, so a later close, download or install does nothing.
     * With a bean, it fills the title and notes and puts the button into a waiting state.
     */
    public
    void showUpdate(UpdateBean updateBean) {
        this.updateBean = updateBean;
        if (updateBean == null) return;

        titleTv.setText(updateBean.getTitleText());
        descList.setAdapter(new Adapter(getContext(), updateBean.getContentList()));
        progressBar.setProgress(0);
        progressText.setText("0%");
        updateTv.setVisibility(View.VISIBLE);
        updateTv.setText("请稍后...");
        // No listener is set while the disk check runs, so taps on the waiting label do nothing
        // until onNext sets one.
        updateTv.setOnClickListener(null);
        progressBarParent.setVisibility(View.GONE);
        // A local observer that also owns the click handlers, so the check result picks the
        // button's listener: install when the APK is ready, download otherwise.
        class SimpleObserverExt extends SimpleObserver<Boolean> {

            @Override
            public void onNext(Boolean apkReady) {
                super.onNext(apkReady);
                if (apkReady) {
                    updateTv.setText("立即安装");
                    updateTv.setOnClickListener(this::onInstallClick);
                } else {
                    updateTv.setText("立即更新");
                    updateTv.setOnClickListener(this::onDownloadClick);
                }
            }

            public final void onInstallClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                installApk();
                NBSActionInstrumentation.onClickEventExit();
            }

            public final void onDownloadClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                checkPermissionAndDownload();
                NBSActionInstrumentation.onClickEventExit();
            }
        }
        // The subscription is bound to updateTv's lifetime through RxLife and observed on the main
        // thread.
        createApkCheckObservable(updateBean)
                .as(RxLife.asOnMain(updateTv, true))
                .subscribe(new SimpleObserverExt());
    }

    /**
     * Shows each release-note line with a 1-based number. Items are cast to CharSequence, so the
     * list must hold text, such as the Strings from getContentList.
     */
    public static class Adapter extends BaseAdapter {

        public final List items;
        public final Context context;

        public Adapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View inflaterView, ViewGroup parent) {
            // Reuses a recycled row when one is passed in and inflates a new one only otherwise.
            if (inflaterView == null) {
                inflaterView = LayoutInflater.from(context).inflate(R.layout.app_update_item, parent, false);
            }
            TextView describe = (TextView) inflaterView.findViewById(R.id.describe_item);
            TextView numMark = (TextView) inflaterView.findViewById(R.id.num);
            if (items.size() - 1 == i) {
                //最后一项末尾多加一个换行
                describe.setText(String.format(Locale.CHINA, "%s\n", items.get(i)));
            } else {
                describe.setText((CharSequence) items.get(i));
            }
            // Position 0 shows "1." and position 4 shows "5.".
            numMark.setText(String.format(Locale.CHINA, "%d.", i + 1));
            return inflaterView;
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only the close icon registers this listener, in initView.
        if (v.getId() == R.id.mCloseIv) {
            if (updateBean == null) {
                // The tracking exit call comes before every return, so each enter call stays
                // paired with an exit.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // A forced update cannot be skipped: closing exits the whole app.
            if (updateBean.isUpdate() == UpdateBean.FORCED_UPDATE) {
                AppExtKt.appContext.exitApp();
            } else {
                final String updateShowDataPre = "AppUpdateShowingData";
                final XMMap mMap = XMMap.createDefault();
                // Records today's date so isUpdateShownToday returns true for the rest of the day.
                mMap.putString(updateShowDataPre, DateFormat.getDateInstance().format(new Date()));
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Installs from the final APK path, the one verifyDownloadedFile renames the download to.
     */
    public final void installApk() {
        if (updateBean == null) return;
        final String apkFile = updateBean.apkFile();
        AppUtils.installApk(getFActivity(), apkFile);
    }
}

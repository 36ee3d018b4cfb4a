/*
 * Periodically uploads the pending per-story read counts held by TalkReadUtils, tied to a
 * lifecycle owner. onReport registers a lifecycle observer and creates a runnable that reposts
 * itself. Each resume reports at once and restarts a 15-second cycle. Destroy stops the cycle and
 * reports one last time. A successful upload clears the pending counts, and the singleton is
 * created lazily through Holder.
 */
package com.rensano.dynamic.module.talk;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.cq.framework.v3.os.scheduler.MainScheduler;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.rensano.dynamic.bundle.talk.bean.TalkReportBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.fun.String2JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@SuppressLint("RestrictedApi")
public class TalkReportModel {

    private static final String TAG = "TalkReportModel";
    private Runnable mRunnable;
    /**
     * Main-thread scheduler used to post and cancel the report runnable.
     */
    private MainScheduler main = XScheduler.getMainScheduler();
    public static final class Holder {
        private static final TalkReportModel IN = new TalkReportModel();

        private Holder() {
        }
    }

    public static TalkReportModel getInstance() {
        return Holder.IN;
    }

    private void report() {
        Log.d(TAG, "report");
        ArrayList<TalkReportBean> data = TalkReadUtils.getReportData();
        // With nothing pending, no request is sent.
        if (data.isEmpty()) {
            return;
        }
        String json = JsonUtils.getGson().toJson(data);
        if (!TextUtils.isEmpty(json)) {
            // Counts are cleared only in onSuccess, so after a failed upload they stay pending and
            // go out with the next cycle.
            reportReadAdd(json).subscribe(new V3Observer<String>() {
                @Override
                public void onSuccess(String s) {
                    TalkReadUtils.clearReort();
                }

            });
        }

    }


    /**
     * 批量上报作品浏览量
     *
     * @param jsons 上报对象列表
     */
    private Observable<String> reportReadAdd(String jsons) {
        // Each response string passes through String2JSON in doOnNext and is then delivered on the
        // main thread.
        return XOk.get(UrlDynamicConfig.STORY_READ_ADD)
                .addXiu(XiuMap.login()
                        .add("jsons", jsons)
                )
                .asString()
                .doOnNext(new String2JSON()::apply)
                .observeOn(AndroidSchedulers.mainThread());
    }


    private TalkReportModel() {
    }


    private final GenericLifecycleObserver mObserver = new GenericLifecycleObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Log.d(TAG, "onStateChanged：" + event.name());
            if (event == Lifecycle.Event.ON_DESTROY){
                // Removing the observer stops further callbacks from this owner, and cancelling
                // keeps the runnable from firing after destroy.
                source.getLifecycle().removeObserver(mObserver);
                main.cancel(mRunnable);
                //退出前上报一次
                report();
            } else if (event == Lifecycle.Event.ON_RESUME){
                report();
                main.cancel(mRunnable);
                // Cancelling first keeps repeated resumes from queuing a second cycle alongside
                // the first.
                main.postDelayed(mRunnable, 15, TimeUnit.SECONDS);
            }
        }
    };

    /**
     * The observer is added before mRunnable is set. This instance is a singleton, so mRunnable
     * is created once and reused, and a cycle already posted can always be cancelled.
     */
    public void onReport(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().addObserver(mObserver);

        if (mRunnable == null) mRunnable = new Runnable() {
            @Override
            public void run() {
                report();
                // Reschedules itself after each report, so reports repeat every 15 seconds until
                // cancelled.
                main.postDelayed(this, 15, TimeUnit.SECONDS);
            }
        };

    }

}

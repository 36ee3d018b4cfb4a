/*
 * Polls a count endpoint in a self-rescheduling loop: each round waits a delay, posts the request,
 * hands the count to the callback and then schedules the next round with the delay the server
 * returned. The single timer field holds the chain for the current round, so clearTimer stops the
 * loop and a new getNotifyCount call replaces any running one.
 */
package com.rensano.dynamic.module.info;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.dynamic.module.config.UrlDynamicConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StoryNotificationModel {
    private Disposable timer;


    /**
     * Builds its parameters with authType(2) on a plain XiuMap, unlike the XiuMap.login() calls in
     * StoryInfoModel.
     */
    private Observable<StoryNotifyBean> getStoryCount() {
        XiuMap xiuMap = new XiuMap();
        xiuMap.authType(2);
        return XOk.postForm(UrlDynamicConfig.STORY_COUNT_ATTENTION).addXiu(xiuMap).asResponse(StoryNotifyBean.class).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clearing first keeps at most one pending round; time is in seconds.
     */
    private void getStoryNotify(final int time, final OnNotifyCallback onNotifyCallback) {
        clearTimer();
        timer = Observable.timer(time, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Observable<StoryNotifyBean>>() {
                    @Override
                    public Observable<StoryNotifyBean> apply(Long aLong) throws Exception {
                        return getStoryCount();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StoryNotifyBean>() {
                    @Override
                    public void accept(StoryNotifyBean storyNotifyBean) throws Exception {
                        int count = storyNotifyBean.getCount();
                        // The server's time sets the wait before the next poll, e.g. 30 waits 30
                        // seconds and 0 polls at once.
                        int nextTime = storyNotifyBean.getTime();
                        if (onNotifyCallback != null) {
                            onNotifyCallback.onNotifyCount(count);
                        }
                        // Disposes the chain that is delivering this value before the next round
                        // is stored in timer.
                        clearTimer();
                        getStoryNotify(nextTime, onNotifyCallback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error schedules a retry after 10 seconds, so the loop ends only
                        // through clearTimer.
                        getStoryNotify(10, onNotifyCallback);
                    }
                });
    }

    /**
     * The field is nulled even when the chain was already disposed.
     */
    public void clearTimer() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        timer = null;
    }

    /**
     * Starts polling with no initial wait.
     */
    public void getNotifyCount(OnNotifyCallback onNotifyCallback) {
        getStoryNotify(0, onNotifyCallback);
    }

    public interface OnNotifyCallback {
        void onNotifyCount(int count);
    }
}

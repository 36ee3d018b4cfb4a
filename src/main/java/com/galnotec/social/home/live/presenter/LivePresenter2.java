/*
 * Drives the live home screen: builds the full home list, loads further hot pages, pairs the
 * followed-room list with recommendations and polls for new followed activity. A main-looper
 * Handler runs two timers: message 1 reloads the whole home page 300 seconds after each
 * loadHomePage, which schedules it again, and message 0 repeats the follow-count poll at a
 * server-given or 200-second interval. pageIndex advances after every hot-page response, so
 * successive loadHotList calls fetch successive pages, while the home load passes -1 to reset the
 * model's hot cache.
 */
package com.galnotec.social.home.live.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.main.HotBean;
import com.galnotec.live.msg.model.MsgModel;
import com.galnotec.room.zt.base.slide.model.RoomHotModel;
import com.galnotec.social.home.dl.RecommendModel;
import com.galnotec.social.home.live.bean.AttentionCountBean;
import com.galnotec.social.home.live.bean.LiveItemBean;
import com.galnotec.social.home.live.model.LiveModel2;
import com.galnotec.social.home.live.view.ILiveView2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LivePresenter2 extends V3Presenter<ILiveView2> implements Handler.Callback {

    final static long attentionPollMillis = TimeUnit.SECONDS.toMillis(200);
    final static long refreshPollMillis = TimeUnit.SECONDS.toMillis(300);

    /**
     * Delivers delayed messages to handleMessage on the main thread: what 0 is the follow-count
     * poll, what 1 the home reload.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), this);
    final LiveModel2 model = new LiveModel2();

    /**
     * Next hot page to request, set to one past the previous index after each response.
     */
    private int pageIndex;
    private Disposable pendingDisposable;

    /**
     * Zip waits for one item from each of the six sources; an error from a source without its own
     * fallback reaches onError instead. RxLife binds the subscription to this presenter and
     * delivers on the main thread.
     */
    public void loadHomePage() {
        ((ObservableLife) Observable.zip(model.getHomeLiveStars(), model.getNotices(), loadMessageNotices(), model.getBanners(), loadHotPage(-1), model.getPkList(),
                this::assembleHomeItems)
                .as(RxLife.asOnMain(this)))
                .subscribe(new XOKObserver<List<LiveItemBean>>() {
                    @Override
                    public void onSuccess(List list) {
                        // Guests get a trailing divider item.
                        if (GuestModel.isGuest()) {
                            list.add(LiveItemBean.ofDivider());
                        }
                        mView.showLiveList(list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mView.showLoading();
                    }
                });

        // Removing the pending reload before posting keeps at most one reload scheduled, however
        // often this runs.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, refreshPollMillis);
    }

    /**
     * A failed recommendation request becomes an empty list so it does not stop the followed list
     * from showing.
     */
    public void loadAttentionRecommend() {
        // Disposing the previous request keeps only the latest load alive; onSubscribe stores the
        // new one.
        if (pendingDisposable != null) {
            pendingDisposable.dispose();
            pendingDisposable = null;
        }
        ((ObservableLife) Observable.zip(model.getAttentionList(), RecommendModel.requestRecommend(9).onErrorReturnItem(new ArrayList<>()), this::pushRecommendList)
                .as(RxLife.asOnMain(this)))
                .subscribe(new XOKObserver<com.cq.lib.xok.bean.Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pendingDisposable = d;
                    }

                    @Override
                    public void onSuccess(com.cq.lib.xok.bean.Void result) {

                    }
                });
    }

    private Observable loadMessageNotices() {
        return MsgModel.getInstance().fetchSystemMessages(2);
    }

    private List assembleHomeItems(List stars, List notices, List messageNotices, List banners, List hots, List pkList) {
        List items = new ArrayList();
        // The header comes first, holding stars, notices and message notices.
        items.add(LiveItemBean.ofHeader(stars, notices, messageNotices));

        for (int i = 0, total = hots.size(); i < total; i++) {
            // Banners and PK entries go just before the fifth hot item; with 6 hots the order is
            // header, hot0 to hot3, banners, PK items, hot4, hot5.
            if (i == 4) {
                if (!banners.isEmpty()) {
                    items.add(LiveItemBean.ofAttentionList(banners));
                }
                if (!pkList.isEmpty()) {
                    items.addAll(LiveItemBean.ofPkList(pkList));
                }
            }
            items.add(LiveItemBean.ofHot((HotBean) hots.get(i)));
        }
        // With four or fewer hot items index 4 is never reached, so these sections are appended at
        // the end instead.
        if (hots.size() <= 4) {
            if (!banners.isEmpty()) {
                items.add(LiveItemBean.ofAttentionList(banners));
            }
            if (!pkList.isEmpty()) {
                items.addAll(LiveItemBean.ofPkList(pkList));
            }
        }
        return items;
    }

    public void cancelScheduledTasks() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                pollAttentionCount();
                break;
            case 1:
                loadHomePage();
                break;
        }
        // Returning true marks every message, including unknown codes, as handled.
        return true;
    }

    private void scheduleAttentionPoll(long delay) {
        // Skips scheduling while a poll is already pending, so repeated results do not stack
        // timers.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    public void pollAttentionCount() {
        ((ObservableLife) model.getAttentionCount().as(RxLife.asOnMain(this))).subscribe(new XOKObserver<AttentionCountBean>() {
            @Override
            public void onSuccess(AttentionCountBean o) {
                // A positive count turns on the view's refreshing indicator; the next poll follows
                // the server's interval in seconds.
                mView.setRefreshing(o.getCount() > 0);
                scheduleAttentionPoll(TimeUnit.SECONDS.toMillis(o.getInterval()));
            }

            @Override
            public void onError(int code, String msg) {
                scheduleAttentionPoll(attentionPollMillis);
            }
        });
    }

    public boolean canLoadPage(int pageIndex) {
        final int min = model.getMinNum();
        // While the model's minimum is 0, paging compares this presenter's own pageIndex with the
        // total page count and ignores the argument.
        if (min == 0) {
            return this.pageIndex < model.getTotalPage();
        }
        // Otherwise the argument must lie between minNum and maxNum inclusive; with 6 and 500, 3
        // is rejected and 10 accepted.
        if (pageIndex < min) {
            return false;
        }
        return pageIndex <= model.getMaxNum();
    }

    public void loadHotList() {
        ((ObservableLife) loadHotPage(this.pageIndex)
                .map(LivePresenter2::toLiveItems)
                .as(RxLife.asOnMain(this)))
                .subscribe(new XOKObserver<List<LiveItemBean>>() {
                    @Override
                    public void onSuccess(List list) {
                        // The next page's hot items are handed to showBanners.
                        mView.showBanners(list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mView.showEmpty();
                    }
                });
    }

    private static List toLiveItems(List hots) {
        List items = new ArrayList(hots.size());
        for (HotBean hotBean : (List<HotBean>) hots) {
            items.add(LiveItemBean.ofHot(hotBean));
        }
        return items;
    }

    private Observable<List> loadHotPage(int pageIndex) {
        return model
                .loadHotPage(pageIndex)
                .doOnNext(list -> this.updatePageIndex(pageIndex, list))
                .doOnNext(LivePresenter2::cacheRoomHotList);
    }

    private static void cacheRoomHotList(List hots) {
        RoomHotModel.getInstance().addHotRooms(hots);
    }

    private void updatePageIndex(int index, List list) {
        this.pageIndex = 1 + Math.max(index, 0);
    }

    private com.cq.lib.xok.bean.Void pushRecommendList(List list, List recom) {
        // The zip combiner pushes both lists to the view as a side effect; the returned Void
        // carries no data.
        mView.showBannerAndLiveList(list, recom);
        return com.cq.lib.xok.bean.Void.EMPTY;
    }
}

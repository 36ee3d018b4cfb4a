/*
 * Drives a room ranking screen with day (type 1), week (7) and month (30) tabs. Day data does not
 * come from the model. It arrives as a list on the bus key "0x000108", which is forwarded to the
 * main scheduler and then to the view. It can also be read on refresh from the context extra
 * "DayRunList". Week and month data is loaded through `RoomRankModel`, with separate page counters
 * per tab. `refresh` resets every counter to 1, and `loadMore` advances only the counter for the
 * given tab before asking for the next page.
 */
package com.galnotec.live.rank.roomrank.presenter;

import android.content.Context;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.bus.RxBusExKt;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.live.rank.roomrank.model.IRoomRankModel;
import com.galnotec.live.rank.roomrank.model.RoomRankModel;
import com.galnotec.live.rank.roomrank.view.IRoomRankView;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.user.info.userhome.presenter.UserPresenter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RoomRankPresenter extends V3Presenter<IRoomRankView> {

    /**
     * Only the day branch of `loadMore` requests this page number. `dayPage` is incremented
     * alongside it, and both are reset together, so they stay equal unless changed from outside.
     */
    public int pageIndex = 1;
    public int dayPage = 1;
    public int weekPage = 1;
    public int monthPage = 1;

    public final IRoomRankModel model;

    public RoomRankPresenter() {
        model = new RoomRankModel();
        //接收每日排行榜的数据列表
        RxBusExKt.subscribeScope(this, "0x000108", new Function1<List, Unit>() {
            @Override
            public final Unit invoke(List rankList) {
                XScheduler.getMainScheduler().post(new Runnable() {

                    @Override
                    public final void run() {
                        showListOnMain(rankList);
                    }
                });
                return null;
            }
        });
    }

    public final void showListOnMain(final List list) {
        this.showList(list);
    }

    // 上拉加载更多
    public void loadMore(final int type) {
        // Stays 1 for any type other than 1, 7 or 30, so such a type would request page 1.
        // Example: with `weekPage` at 1, type 7 raises it to 2 and requests page 2.
        int currentPage = 1;
        if (type == 1) {
            dayPage++;
            currentPage = dayPage;
        } else if (type == 7) {
            weekPage++;
            currentPage = weekPage;
        } else if (type == 30) {
            monthPage++;
            currentPage = monthPage;
        }
        if (type == 1) {
            ++pageIndex;
            ((ObservableLife) model.loadContributionList(mView.getBroadcastId(), pageIndex, type, mView.getLiveType()).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<List<ContributionInfo>>() {

                @Override
                public void onSuccess(List<ContributionInfo> contributions) {
                    // Results are delivered only while a view is attached.
                    if (isViewAttached()) {
                        mView.finishLoadMore(type);
                        mView.setMoreData(contributions, type);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // The load-more indicator is closed on failure too. The page counter already
                    // advanced is not rolled back, so the next call asks for the page after it.
                    mView.finishLoadMore(type);
                }
            });
        } else {
            ((ObservableLife) model.loadContributionList(mView.getBroadcastId(), currentPage, type, mView.getLiveType()).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<List<ContributionInfo>>() {

                @Override
                public void onSuccess(List<ContributionInfo> contributions) {
                    if (isViewAttached()) {
                        mView.finishLoadMore(type);
                        mView.setMoreData(contributions, type);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.finishLoadMore(type);
                }
            });
        }
    }

    /**
     * Always targets the day tab (type 1), whatever list arrives.
     */
    public void showList(List list) {
        mView.setFirstData(list, 1);
    }

    // 按日/周/月分发计数变化
    public void dispatchCountChanged(int type, long currentCount) {
        switch (type) {
            case 1:
                onDayCountChanged(currentCount);
                break;
            case 7:
                onWeekCountChanged(currentCount);
                break;
            case 30:
                onMonthCountChanged(currentCount);
                break;
        }
    }

    public final void onDayCountChanged(long currentCount) {
    }

    public final void onWeekCountChanged(long currentCcount) {
    }

    public final void onMonthCountChanged(long currentCount) {
    }

    // 下拉刷新
    public void refresh(Context context, final int type) {
        // Every tab's counters are reset, not just the one being refreshed.
        dayPage = 1;
        weekPage = 1;
        monthPage = 1;
        pageIndex = 1;
        mView.showEmptyView(type, 0);
        if (type == 1) {
            mView.showEmptyView(type, 0);
            //从缓存中拿列表
            List rankList = (List)(ViewExtraExtKt.getExtra(context, "DayRunList"));
            // The day tab reads from the context rather than the network, so refresh finishes at
            // once.
            mView.finishRefresh(type);
            // 处理空页面
            if (DataUtil.isEmpty(rankList)) {
                mView.showEmptyView(type, 2);
            } else {
                mView.hideEmptyView(type);
                mView.setFirstData(rankList, type);
            }
        } else {
            ((ObservableLife) model.loadContributionList(mView.getBroadcastId(), 1, type, mView.getLiveType()).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<List<ContributionInfo>>() {

                @Override
                public void onSuccess(List<ContributionInfo> contributionInfoList) {
                    mView.finishRefresh(type);
                    // 处理空页面
                    if (DataUtil.isEmpty(contributionInfoList)) {
                        mView.showEmptyView(type, 2);
                    } else {
                        mView.hideEmptyView(type);
                        mView.setFirstData(contributionInfoList, type);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.finishRefresh(type);
                    // A failed request leaves the tab in empty state 2, the same as an empty
                    // result.
                    mView.showEmptyView(type, 2);
                }
            });
        }
    }

    public void openUserPage(Context context, long targetId) {
        // When `fromType` is 0 and the room's broadcast id belongs to the current user, nothing
        // opens.
        if (mView.getFromType() == 0 && UserModel.isCurrentUser(mView.getBroadcastId())) {
            return;
        }
        UserPresenter.openUserHome(context, targetId);
    }
}

/*
 * Drives the weekly star screen: it reads the period from the view, asks GiftStarV2Model for the
 * list or for a like, and pushes the results back to the view.
 */
package com.cq.rank.homerank.presenter;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.http.okx.api.NoResult;
import com.cq.rank.homerank.bean.WeekStartBean;
import com.cq.rank.homerank.bean.WeekStartTopBean;
import com.cq.rank.homerank.model.GiftStarV2Model;
import com.cq.rank.homerank.view.IGiftStarView;
import com.rxjava.rxlife.RxLife;

import java.util.List;

public class GiftStarV2Presenter extends V3Presenter<IGiftStarView> {
    public final GiftStarV2Model model;

    public GiftStarV2Presenter() {
        model = new GiftStarV2Model();
    }

    /**
     * 周星典型送礼
     */
    public void sendGift(final WeekStartTopBean bean) {
        long goodsId = bean.getGoodsId();
        long broadId = bean.getBroadId();
        // The bean is captured so the same item can be handed back to onLikeSuccess; a response
        // that parses but reports no success leaves the view untouched.
        model.sendGiftStar(goodsId, broadId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<NoResult>() {
            @Override
            public void onSuccess(NoResult result) {
                if (result.isSuccess()) {
                    mView.onLikeSuccess(bean);
                }
            }
        });
    }

    /**
     * 排行数据获取
     */
    public void loadWeekStarList() {
        // Checked first because getPeriodType reads mView directly.
        if (!isViewAttached()) return;
        int dateType = getPeriodType();
        model.getWeekStarList(dateType)
                .as(RxLife.asOnMain(this))
                .subscribe(new XOKObserver<List<WeekStartBean>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The request may finish after the view detaches, so every callback
                        // re-checks before touching mView.
                        if (isViewAttached()) {
                            mView.showEmpty(2);
                        }
                    }

                    @Override
                    public void onSuccess(final List<WeekStartBean> result) {
                        if (!isViewAttached()) return;
                        // An empty list shows the same empty state, 2, as an error does.
                        if (result.isEmpty()) {
                            mView.showEmpty(2);
                        } else {
                            mView.hideDataView();
                            mView.showWeekStarList(result);
                        }
                    }
                });
    }

    /**
     * Converts the view's period index to the server dateType: 0 becomes 7, 1 becomes -7, and any
     * other value passes through unchanged.
     */
    private int getPeriodType() {
        int periodType = mView.getDataType();
        if (periodType == 0) {
            periodType = 7;
        } else if (periodType == 1) {
            periodType = -7;
        }
        return periodType;
    }

}

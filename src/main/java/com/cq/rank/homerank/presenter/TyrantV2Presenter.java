/*
 * Loads a regional ranking for the view in pages. initFromView copies the rank tab and date code
 * from the view into tabIndex and dateType, then the load methods build a request from those
 * fields. First-page results are reshaped so the top three entries become one header item, while
 * later pages go to showTopList. Callbacks act only while the view is attached.
 */
package com.cq.rank.homerank.presenter;

import android.content.Context;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.rank.homerank.bean.TyrantHappyStarInfo;
import com.cq.rank.homerank.model.TyrantV2Model;
import com.cq.rank.homerank.view.ITyrantCharmView;
import com.rxjava.rxlife.RxLife;
import com.galnotec.router.VLRouter;

import java.util.ArrayList;
import java.util.List;

public class TyrantV2Presenter extends V3Presenter<ITyrantCharmView> {

    public final TyrantV2Model model;
    public int dateType;
    /**
     * Value 0 requests user type 2 and value 1 requests user type 1; any other value makes both
     * load methods do nothing.
     */
    public int tabIndex;

    public TyrantV2Presenter() {
        this.model = new TyrantV2Model();
    }

    /**
     * 排行榜数据获取
     */
    public void loadFirstPage() {
        switch (tabIndex) {
            case 0:
                // The view is set to empty state 0 before each request, and the area code is
                // always 3.
                mView.showEmpty(0);
                model.getTyrantList(3, dateType, 2)
                        .as(RxLife.asOnMain(this))
                        .subscribe(new FirstObserver());
                break;
            case 1:
                mView.showEmpty(0);
                model.getTyrantList(3, dateType, 1)
                        .as(RxLife.asOnMain(this))
                        .subscribe(new FirstObserver());
                break;
        }
    }

    public void loadMorePage() {
        switch (tabIndex) {
            case 0:
                mView.showEmpty(0);
                model.getTyrantList(3, dateType, 2)
                        .as(RxLife.asOnMain(this))
                        .subscribe(new MoreObserver());
                break;
            case 1:
                mView.showEmpty(0);
                model.getTyrantList(3, dateType, 1)
                        .as(RxLife.asOnMain(this))
                        .subscribe(new MoreObserver());
                break;
        }
    }

    public void openUserPage(Context context, long userId) {
        //跳转处理
        String url = "JHSS://MHT/UserPage?userId=" + userId;
        VLRouter.start(url, context);
    }

    /**
     * 排行榜第一页
     */
    public class FirstObserver extends XOKObserver<List<TyrantHappyStarInfo>> {
        @Override
        public void onError(int errorCode, String errorMsg) {
            if (isViewAttached()) {
                mView.finishRefresh();
                mView.showEmpty(2);
            }
        }

        @Override
        public void onSuccess(List<TyrantHappyStarInfo> result) {
            if (!isViewAttached()) return;
            mView.finishRefresh();
            // An empty first page shows empty state 2, the same state used on error.
            if (result.isEmpty()) {
                mView.showEmpty(2);
            } else {
                mView.hideDataView();
                // For 5 items the view gets 3 entries: one header holding items 1 to 3, then items
                // 4 and 5.
                result = groupFirstThreeItems(result);
                mView.showRankList(result);
            }
        }
    }

    /**
     * 排行榜加载更多
     */
    public class MoreObserver extends XOKObserver<List<TyrantHappyStarInfo>> {
        @Override
        public void onError(int errorCode, String errorMsg) {
            if (isViewAttached()) {
                mView.finishLoadMore();
                mView.hideDataView();
            }
        }

        @Override
        public void onSuccess(List<TyrantHappyStarInfo> result) {
            if (!isViewAttached()) return;
            mView.finishLoadMore();
            mView.hideDataView();
            // A later page always finishes load-more and hides the data view, but an empty page
            // adds nothing.
            if (!result.isEmpty()) {
                mView.showTopList(result);
            }
        }
    }

    /**
     * 构造数据源
     */
    public final List<TyrantHappyStarInfo> groupFirstThreeItems(List<TyrantHappyStarInfo> items) {
        // Returns a new list and also removes up to three items from the front of items, so the
        // caller's list is changed.
        if (items.isEmpty()) return new ArrayList<>();

        List<TyrantHappyStarInfo> results = new ArrayList<>();

        List<TyrantHappyStarInfo> firstThree = new ArrayList<>();
        // count is min(size, 3): with 2 items the header holds both and nothing follows it.
        int count = items.size() < 3 ? items.size() : 3;
        for (int i = 0; i < count; i++) {
            firstThree.add(items.remove(0));
        }
        TyrantHappyStarInfo first = new TyrantHappyStarInfo();
        first.setFirstThree(firstThree);
        // Layout type 0 is set only on the built header item; the remaining entries are added
        // unchanged.
        first.setLayoutType(0);
        results.add(first);

        results.addAll(items);

        return results;
    }

    public void initFromView() {
        tabIndex = mView.getRankType();
        dateType = mView.getDataType();
        // The view's date index 0, 1 or 2 becomes server code 1, 2 or 3; any other value is kept
        // as read.
        switch (dateType) {
            case 0:
                dateType = 1;
                break;
            case 1:
                dateType = 2;
                break;
            case 2:
                dateType = 3;
                break;
        }

        loadFirstPage();
    }
}

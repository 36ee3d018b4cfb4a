/*
 * Loads the gift panel's gift tags, bag tags, quantity choices and feature resources through
 * GiftModel and hands them to IGiftView. DataRefreshController holds a 0/1/2 state for each data
 * stream, and refresh and requestGiftTags read it so they do not start a request that is already
 * running. The first refresh fetches all four sources together with zip. After that succeeds,
 * refresh reloads only the gift or bag list whose state went back to 0 through an error or
 * resetBagState. The stored FeatureBean supplies tag URLs to every list loaded later and text for
 * getFeatureText.
 */
package com.galnotec.live.gift2.presenter;

import android.text.TextUtils;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.library.utils.Data4;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.gift2.bean.BagTagBean;
import com.galnotec.live.gift2.bean.FeatureBean;
import com.galnotec.live.gift2.bean.GiftSelectBean;
import com.galnotec.live.gift2.bean.GiftTagBean;
import com.galnotec.live.gift2.model.GiftModel;
import com.galnotec.live.gift2.view.IGiftView;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class GiftPresenter extends V3Presenter<IGiftView> {

    /**
     * Null until the combined load succeeds, so until then getFeatureText returns "" and
     * single-list loads skip URL application.
     */
    private FeatureBean mFeatureBean;

    private final DataRefreshController mDataRefreshController;

    public GiftPresenter(IGiftView iView) {
        // The view is attached first because every load reads room id and place from mView.
        onAttach(iView);
        mDataRefreshController = new DataRefreshController();
    }

    public void resetBagState() {
        mDataRefreshController.resetBagState();
    }


    /**
     * Returns "" instead of null, both before feature resources load and when the name maps to an
     * empty value.
     */
    public String getFeatureText(String name) {
        if (mFeatureBean == null) {
            return "";
        }
        String url = mFeatureBean.get(name);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }


    /**
     * Forces a reload even when the gift list is already loaded: state 2 is reset to 0 and then
     * set to 1 by loadGiftTags. It is ignored only while a gift request is in flight (state 1).
     */
    public void requestGiftTags() {
        if (!mDataRefreshController.isGiftLoading()) {
            mDataRefreshController.resetGiftState();
            loadGiftTags();
        }
    }

    public boolean isDataReady() {
        return mDataRefreshController.isFeatureLoaded();
    }

    /**
     * Feature state 0 starts the full load, and state 1 does nothing. With state 2, only gift or
     * bag lists at 0 are fetched again, for example after an error. Lists already at 1 or 2 are
     * left alone.
     */
    public void refresh() {
        if (!mDataRefreshController.isFeatureIdle()) {
            if (mDataRefreshController.isFeatureLoaded()) {
                if (mDataRefreshController.isGiftIdle()) {
                    loadGiftTags();
                }
                if (mDataRefreshController.isBagIdle()) {
                    loadBagTags();
                }
            }
        } else {
            loadAllData();
        }
    }


    /**
     * 单独只加载礼物列表
     */
    private void loadGiftTags() {
        // Marked before subscribing, so a second call to requestGiftTags or refresh during the
        // request sees state 1 and skips.
        mDataRefreshController.markGiftLoading();
        Observable<List<GiftTagBean>> observable = GiftModel.INSTANCE.loadGiftTags(mView.getRoomId(), mView.getPlace());
        // RxLife.asOnMain(this) ties the subscription to the presenter, so callbacks are not delivered
        // after it is released.
        observable.as(RxLife.asOnMain(this)).subscribe(new V3Observer<List<GiftTagBean>>() {
            @Override
            public void onError(int code, String err) {
                super.onError(code, err);
                // Back to idle, so the next refresh retries the gift list.
                mDataRefreshController.resetGiftState();
            }

            @Override
            public void onSuccess(List<GiftTagBean> data) {
                // Can still be null here, because requestGiftTags does not wait for the feature
                // load.
                if (mFeatureBean != null) {
                    // An empty bag list is passed so that only the gift tags receive URLs.
                    mFeatureBean.applyTagUrls(data, Collections.emptyList());
                }
                mView.showGiftTags(data);
                mDataRefreshController.markGiftLoaded();
            }
        });
    }

    /**
     * 单独加载背包列表
     */
    private void loadBagTags() {
        mDataRefreshController.markBagLoading();
        Observable<List<BagTagBean>> observable = GiftModel.INSTANCE.loadBagList(mView.getPlace());
        observable.as(RxLife.asOnMain(this)).subscribe(new V3Observer<List<BagTagBean>>() {
            @Override
            public void onError(int code, String err) {
                super.onError(code, err);
                // Back to idle, so the next refresh retries the bag list.
                mDataRefreshController.resetBagState();
            }

            @Override
            public void onSuccess(List<BagTagBean> data) {
                if (mFeatureBean != null) {
                    mFeatureBean.applyTagUrls(Collections.emptyList(), data);
                }
                mView.showBagTags(data);
                mDataRefreshController.markBagLoaded();
            }
        });
    }


    /**
     * 加载所有数据
     */
    private void loadAllData() {
        // Only the feature state is marked here, and the gift and bag states stay as they were
        // until markAllLoaded. A failure of any of the four requests reaches onError as one
        // result.
        mDataRefreshController.markFeatureLoading();
        Observable<List<GiftTagBean>> task1 = GiftModel.INSTANCE.loadGiftTags(mView.getRoomId(), mView.getPlace());
        Observable<List<BagTagBean>> task2 = GiftModel.INSTANCE.loadBagList(mView.getPlace());
        Observable<List<GiftSelectBean>> task3 = GiftModel.INSTANCE.loadGiftSelectList();
        Observable<FeatureBean> task4 = GiftModel.INSTANCE.getFeatureResources();

        // zip emits a single Data4 only after all four sources emit, and doOnNext fills tag URLs
        // into both lists before the observer sees them.
        Observable<Data4<List<GiftTagBean>, List<BagTagBean>, List<GiftSelectBean>, FeatureBean>> containerObservable =
                Observable.zip(task1, task2, task3, task4, Data4::new)
                        .doOnNext(data -> applyFeatures(data));

        containerObservable.as(RxLife.asOnMain(this)).subscribe(new V3Observer<Data4<List<GiftTagBean>, List<BagTagBean>, List<GiftSelectBean>, FeatureBean>>() {
            @Override
            public void onError(int code, String err) {
                super.onError(code, err);
                mDataRefreshController.resetFeatureState();
            }

            @Override
            public void onSuccess(Data4<List<GiftTagBean>, List<BagTagBean>, List<GiftSelectBean>, FeatureBean> data) {
                // Stored before the view calls, so getFeatureText already works while the pages
                // are being shown.
                mFeatureBean = data.getFourth();
                mView.showGiftPages(data.getFirst(), data.getSecond());
                // Sets all three states to 2, so a later refresh skips the gift and bag lists
                // until one of them is reset.
                mDataRefreshController.markAllLoaded();
                mView.showGiftSelectList(data.getThird());
            }
        });
    }

    /**
     * Relies on the fourth element being non-null and fills URLs into both the gift and bag tag
     * lists in one call.
     */
    private static void applyFeatures(Data4<List<GiftTagBean>, List<BagTagBean>, List<GiftSelectBean>, FeatureBean> data) {
        FeatureBean featureBean = data.getFourth();
        List<GiftTagBean> giftTags = data.getFirst();
        List<BagTagBean> bagTags = data.getSecond();
        featureBean.applyTagUrls(giftTags, bagTags);
    }

    // 状态值: 0 未加载, 1 加载中, 2 已加载
    private static class DataRefreshController {

        /**
         * Covers the combined four-source load. isDataReady and refresh treat state 2 as a
         * precondition for reloading single lists.
         */
        private int mFeatureState = 0;
        private int mGiftState = 0;
        private int mBagState = 0;

        public void markBagLoaded() {
            mBagState = 2;
        }

        public void markBagLoading() {
            mBagState = 1;
        }

        public boolean isBagIdle() {
            return mBagState == 0;
        }

        public void resetBagState() {
            mBagState = 0;
        }

        public void markAllLoaded() {
            mFeatureState = 2;
            mGiftState = 2;
            mBagState = 2;
        }

        public void markFeatureLoading() {
            mFeatureState = 1;
        }

        public boolean isFeatureIdle() {
            return mFeatureState == 0;
        }

        public void resetFeatureState() {
            mFeatureState = 0;
        }

        public void markGiftLoaded() {
            mGiftState = 2;
        }

        public void markGiftLoading() {
            mGiftState = 1;
        }

        public boolean isGiftIdle() {
            return mGiftState == 0;
        }

        public void resetGiftState() {
            mGiftState = 0;
        }

        public boolean isFeatureLoaded() {
            return mFeatureState == 2;
        }

        /**
         * True only for state 1, so requestGiftTags proceeds from both 0 and 2.
         */
        public boolean isGiftLoading() {
            return mGiftState == 1;
        }
    }

}

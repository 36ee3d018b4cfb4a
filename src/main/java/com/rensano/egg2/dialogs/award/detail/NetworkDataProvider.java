/*
 * Presenter that fetches the award list for a single type from AwardDetailModel and passes the
 * result to the attached DataProvider view.
 */
package com.rensano.egg2.dialogs.award.detail;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.rensano.egg2.bean.AwardDetailBean;
import com.rensano.egg2.dialogs.model.AwardDetailModel;

import java.util.List;

public class NetworkDataProvider extends V3Presenter<DataProvider> {
    public final AwardDetailModel model;
    public int type;

    public NetworkDataProvider(int type) {
        this.model = new AwardDetailModel();
        this.type = type;
    }

    /**
     * RxLife.asOnMain delivers results on the main thread and ties the subscription to this
     * presenter. Each callback also checks isViewAttached, so nothing reaches a detached view.
     * Failures pass an empty message.
     */
    public void loadAwardList() {
        ((ObservableLife) model.fetchAwardList(type)
                .as(RxLife.asOnMain(this)))
                .subscribe(new XOKObserver<List<AwardDetailBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        // The observer's base error handling runs first, then the view is told
                        // about the failure.
                        super.onError(e);
                        if (isViewAttached()) {
                            mView.onLoadFailed("");
                        }
                    }

                    @Override
                    public void onSuccess(List<AwardDetailBean> result) {
                        if (isViewAttached()) {
                            mView.onDataLoaded(result);
                        }
                    }
                });
    }
}

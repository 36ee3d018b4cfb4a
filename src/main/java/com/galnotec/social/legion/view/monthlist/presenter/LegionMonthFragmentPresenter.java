/*
 * Loads the legion list for one month tab and hands it to the attached fragment view. The fragment
 * builds the presenter, sets the month index, then calls onViewCreate, which reads the stored
 * index and subscribes to the model's fetch, with results delivered on the main thread through
 * RxLife. A success passes the list to showLegionList; an error only calls onLoadError.
 */
package com.galnotec.social.legion.view.monthlist.presenter;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionInfoModel;
import com.galnotec.social.legion.view.monthlist.view.ILegionMonthFragment;

import java.util.List;

public class LegionMonthFragmentPresenter extends V3Presenter<ILegionMonthFragment> {

    private LegionInfoModel model;

    /**
     * Passed unchanged to fetchLegionsByType; the fragment sends 0 or 1, or -1 when it has no
     * arguments.
     */
    private int monthIndex;

    public LegionMonthFragmentPresenter(ILegionMonthFragment iLegionMonthFragment) {
        onAttach(iLegionMonthFragment);
        model = new LegionInfoModel();
    }

    /**
     * Must be called before onViewCreate, because loadMonthList reads the index only when the
     * fetch starts; without it the field stays 0.
     */
    public void setMonthIndex(int index) {
        monthIndex = index;
    }

    private int getMonthIndex() {
        return monthIndex;
    }

    private void loadMonthList() {
        int index = getMonthIndex();
        model.fetchLegionsByType(index).as(RxLife.<List<LegionInfoBean>>asOnMain(this)).subscribe(
                new XOKObserver<List<LegionInfoBean>>() {

                    @Override
                    public void onSuccess(List<LegionInfoBean> legionBeans) {
                        mView.showLegionList(legionBeans);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // The error code and message are dropped, and the view is only told that
                        // loading failed.
                        mView.onLoadError();
                    }
                });
    }

    public void onViewCreate() {
        loadMonthList();
    }
}

/*
 * Fetches the notice text shown as the rule on the monthly list screen. onViewCreate starts the
 * fetch on the main thread through RxLife. Only a non-empty string is passed to showRule, so a
 * null or empty notice leaves the screen's rule text unchanged.
 */
package com.galnotec.social.legion.view.monthlist.presenter;

import android.text.TextUtils;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.legion.model.LegionInfoModel;
import com.galnotec.social.legion.view.monthlist.view.ILegionMonthlyListActivity;

public class LegionMonthlyListPresenter extends V3Presenter<ILegionMonthlyListActivity> {

    private LegionInfoModel model;

    public LegionMonthlyListPresenter(ILegionMonthlyListActivity iLegionMonthlyListActivity) {
        onAttach(iLegionMonthlyListActivity);
        model = new LegionInfoModel();
    }

    private void loadRule() {
        model.fetchNotice().as(RxLife.<String>asOnMain(this)).subscribe(new XOKObserver<String>() {
            @Override
            public void onSuccess(String rule) {
                // TextUtils.isEmpty is true for both null and "", so neither reaches the view.
                if (!TextUtils.isEmpty(rule)) {
                    mView.showRule(rule);
                }
            }
        });
    }

    public void onViewCreate() {
        loadRule();
    }
}

/*
 * Hands the view the fragments and titles built by the presenter's single HomeRankModel, so both
 * lists share the same index order.
 */
package com.cq.rank.homerank.presenter;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.rank.homerank.model.HomeRankModel;
import com.cq.rank.homerank.view.IHomeRankView;

public class GoddessV2Presenter extends V3Presenter<IHomeRankView> {
    public final HomeRankModel model;

    public GoddessV2Presenter() {
        this.model = new HomeRankModel();
    }

    public void updateTabs() {
        mView.showRankLists(
                model.createFragments(),
                model.getTabTitles()
        );
    }
}

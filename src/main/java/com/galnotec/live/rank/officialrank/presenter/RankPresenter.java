/*
 * Loads a contribution ranking of the given type for the room returned by getTopRoomId and passes
 * the list to the attached fragment on the main thread.
 */
package com.galnotec.live.rank.officialrank.presenter;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.rank.officialrank.view.RankFragment;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.live.rank.roomrank.model.RoomRankModel;
import com.galnotec.room.zt.FRoomManager;

import java.util.List;

public class RankPresenter extends V3Presenter<RankFragment> {
    public final RoomRankModel rankModel = new RoomRankModel();

    public void loadContributionRank(int rankType) {
        ((ObservableLife) rankModel.loadContributionByType(FRoomManager.getTopRoomId(), rankType)
                .as(RxLife.asOnMain(this))).subscribe(new XOKObserver<List<ContributionInfo>>() {
            @Override
            public void onSuccess(List<ContributionInfo> contributions) {
                // The response is asynchronous, so the fragment may already be detached when it
                // arrives; without this check mView could be used after detach.
                if (isViewAttached()) {
                    mView.showContributions(contributions);
                }
            }
        });
    }
}

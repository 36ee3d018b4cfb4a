package com.galnotec.social.legion.view.join.presenter;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.legion.model.LegionInfoModel;
import com.galnotec.social.legion.model.LegionOperateModel;
import com.galnotec.social.legion.model.LegionUserBaseBean;
import com.galnotec.social.legion.model.LegionUserListBean;
import com.galnotec.social.legion.view.join.view.ILegionJoinActivity;
import com.galnotec.social.legion.view.join.view.LegionJoinItemView;

import java.util.List;

/**
 * Pages through pending join requests; pageIndex is the last page already shown and starts at 1.
 */
public class LegionJoinPresenter extends V3Presenter<ILegionJoinActivity> {

    public LegionInfoModel infoModel;
    public LegionOperateModel operateModel;
    public int totalPage;
    public int pageIndex = 1;

    public LegionJoinPresenter(ILegionJoinActivity view) {
        onAttach(view);
    }

    public void onViewCreate() {
        infoModel = new LegionInfoModel();
        operateModel = new LegionOperateModel();
        // The models must exist before the first load, so nothing may call loadPage before
        // onViewCreate.
        loadPage(pageIndex);
    }

    public final void loadPage(final int current) {
        infoModel.fetchUserList(current).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<LegionUserListBean>() {
            @Override
            public void onSuccess(LegionUserListBean data) {
                // totalPage is replaced on every response, so both refresh and load-more see the
                // latest count.
                totalPage = data.getTotalPage();
                List<LegionUserBaseBean> users = data.getList();
                // Page 1 replaces the list and leaves pageIndex alone; any later page advances it
                // by exactly one.
                if(current == 1) {
                    mView.showFirstPage(users);
                }else {
                    pageIndex++;
                    mView.appendPage(users);
                }
                // Also runs after page 1, so a single-page result ends load-more at once.
                if(pageIndex >= totalPage) {
                    mView.showNoMore();
                }
            }
            @Override
            public void onError(int errCode, String msg) {
                // pageIndex only moved forward on success, so a failed page 3 request while
                // pageIndex is 2 keeps it at 2; the floor keeps it at 1 or above.
                pageIndex = Math.min(pageIndex, current - 1);
                if(pageIndex < 1) {
                    pageIndex = 1;
                }
                mView.hideLoading();
                mView.showLoadFailed();
            }
        });
    }


    public void refresh() {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    public void loadMore() {
        // totalPage is 0 until the first response, so any load-more before then ends the list.
        if(pageIndex >= totalPage) {
            mView.showNoMore();
            return;
        }
        // the page index itself is advanced once the next page has loaded
        loadPage(pageIndex + 1);
    }

    /** 拒绝*/
    public void refuse(long userId,final LegionJoinItemView view) {
        operateModel.refuseApplication(userId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<String>() {
            @Override
            public void onSuccess(String data) {
                view.showRefused();
                mView.hideLoading();
            }
            @Override
            public void onError(int errCode, String msg) {
                // This error code is treated as the applicant already belonging to a legion, and
                // the row is marked that way; any other code only hides loading.
                if(errCode == 552326) {
                    view.showAlreadyInLegion();
                }
                mView.hideLoading();
            }
        });
    }

    /** 同意*/
    public void agree(long userId, final LegionJoinItemView view) {
        operateModel.agreeApplication(userId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<String>() {
            @Override
            public void onSuccess(String data) {
                view.showPassed();
                mView.hideLoading();
            }
            @Override
            public void onError(int errCode, String msg) {
                if(errCode == 552326) {
                    view.showAlreadyInLegion();
                }
                mView.hideLoading();
            }
        });
    }
}

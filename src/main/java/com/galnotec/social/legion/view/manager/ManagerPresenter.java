/*
 * Drives the legion manager screen. On view creation it runs a chain: load the user's own legion,
 * then page 1 of the user list, then the legion's members filtered to those flagged default; only
 * the last step hands the info, list and managers to the view. Approving, refusing and removing go
 * through a lazily created operate model, and a successful approval reloads only the managers. The
 * refreshing and pendingRefresh flags are shared across these callbacks: a requested refresh is
 * replayed by refreshIfRequested, and errors close the page only when no refresh is under way.
 */
package com.galnotec.social.legion.view.manager;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionInfoModel;
import com.galnotec.social.legion.model.LegionOperateModel;
import com.galnotec.social.legion.model.LegionUserBean;
import com.galnotec.social.legion.model.LegionUserListBean;
import com.galnotec.social.legion.view.join.view.LegionJoinItemView;

import java.util.ArrayList;
import java.util.List;

public class ManagerPresenter extends V3Presenter<IManagerView> {

    /**
     * Used for every read; created eagerly in the constructor, unlike the operate model.
     */
    public LegionInfoModel infoModel;
    public LegionOperateModel operateModel;

    //是否处于刷新中，刷新时出错不关闭页面
    public boolean refreshing = false;
    //是否有待处理的刷新请求
    public boolean pendingRefresh = false;

    /**
     * Set by fetchLegionInfo before the member chain starts; loadMembers reads its legion id, so
     * it must be non-null by then.
     */
    public LegionInfoBean legionInfo;
    /**
     * Page 1 of the user list, held until the first successful loadMembers(true) passes it to
     * showApplyList.
     */
    public List memberList;

    public ManagerPresenter(IManagerView view) {
        onAttach(view);
        infoModel = new LegionInfoModel();
    }

    /**
     * Creates the operate model on first use and reuses that instance afterwards.
     */
    private LegionOperateModel getOperateModel() {
        if (operateModel == null) {
            operateModel = new LegionOperateModel();
        }
        return operateModel;
    }

    /**
     * 只保留 isDefault 为 true 的成员
     */
    public static List filterDefaultMembers(List<LegionUserBean> oList) {
        // Keeps input order; members flagged true, false, true yield a two-item list of the first
        // and third, and an empty input yields an empty list.
        List managerList = new ArrayList<>();
        for (LegionUserBean userBean : oList) {
            if (userBean.isDefault()) {
                managerList.add(userBean);
            }
        }
        return managerList;
    }

    /**
     * 同意入会
     */
    public void agreeApplication(LegionJoinItemView itemView, long userId) {
        ((ObservableLife) getOperateModel().agreeApplication(userId).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<String>()  {
            @Override
            public boolean onErrorEvent(int errCode, String msg) {
                // On error code 552326 the item switches to its already-in-legion state, then the
                // base class result is returned unchanged.
                if (errCode == 552326) {
                    itemView.showAlreadyInLegion();
                }
                return super.onErrorEvent(errCode, msg);
            }

            @Override
            public void onSuccess(String result) {
                itemView.showPassed();
                // Passing false reloads only the manager list, so the legion info and application
                // list on screen stay as they are.
                loadMembers(false);
            }

        });
    }

    /**
     * 拒绝入会
     */
    public void refuseApplication(LegionJoinItemView itemView, long userId) {
        ((ObservableLife) getOperateModel().refuseApplication(userId).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<String>()  {
            @Override
            public boolean onErrorEvent(int errCode, String msg) {
                if (errCode == 552326) {
                    itemView.showAlreadyInLegion();
                }
                return super.onErrorEvent(errCode, msg);
            }

            @Override
            public void onSuccess(String result) {
                // Unlike approval, a refusal triggers no reload.
                itemView.showRefused();
            }
        });
    }

    /**
     * 请求页面刷新
     */
    public void requestRefresh() {
        // Only marks the request; nothing is fetched until refreshIfRequested runs.
        pendingRefresh = true;
    }

    /**
     * 移除成员
     */
    public void loadPendingCount(long userId) {
        ((ObservableLife) getOperateModel().removeTarget(userId).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<Long>()  {
            @Override
            public void onSuccess(Long userId) {
                // The view drops the id returned by the server, which shadows the argument passed
                // in.
                mView.removeMember(userId);
            }

        });
    }

    public void refreshIfRequested() {
        // Clears the flag before fetching so one request causes one reload, and sets refreshing so
        // a failure in the chain keeps the page open.
        if(pendingRefresh) {
            pendingRefresh = false;
            refreshing = true;
            fetchLegionInfo();
        }
    }

    public void onViewCreate() {
        // Resets both flags so the initial load is not treated as a refresh and any error in it
        // closes the page.
        refreshing = false;
        pendingRefresh = false;
        fetchLegionInfo();
    }

    /**
     * 获取我的军团申请列表
     */
    public final void fetchMemberPage() {
        ((ObservableLife) infoModel.fetchUserList(1).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<LegionUserListBean>()  {
            @Override
            public void onSuccess(LegionUserListBean onlineListBean) {
                // Stored only; the view receives it once loadMembers(true) succeeds.
                memberList = onlineListBean.getList();
                loadMembers(true);
            }

            @Override
            public void onError(int errCode, String msg) {
                // During a refresh the page stays open on failure; in both cases the refresh ends
                // here.
                if(!refreshing) {
                    mView.finishDelayed();
                }
                refreshing = false;
            }

        });

    }

    /**
     * 获取我的军团
     */
    public final void fetchLegionInfo() {
        ((ObservableLife) infoModel.fetchMyLegion().as(RxLife.asOnMain(this))).subscribe(new XOKObserver<LegionInfoBean>()  {
            @Override
            public void onSuccess(LegionInfoBean legionInfoBean) {
                // Must be stored before fetchMemberPage, because loadMembers later reads its
                // legion id.
                legionInfo = legionInfoBean;
                fetchMemberPage();
            }

            @Override
            public void onError(int errCode, String msg) {
                // Closes the page only when not refreshing; the refreshing flag is left as it was.
                if(!refreshing) {
                    mView.finishDelayed();
                }
            }
        });
    }

    /**
     * 获取我的军团所有成员
     */
    public final void loadMembers(final boolean isFirstLoad) {
        ((ObservableLife) infoModel.fetchMembers(legionInfo.getLegionId()).map(oList -> {
            // Narrows the fetched members to those with isDefault true before delivery.
            return filterDefaultMembers(oList);
        }).as(RxLife.asOnMain(this))).subscribe(new XOKObserver<List<LegionUserBean>>()  {
            @Override
            public void onSuccess(List<LegionUserBean> userBeans) {
                // Info and application list are pushed only on the first load; later reloads
                // replace just the manager list.
                if(isFirstLoad) {
                    mView.showLegionInfo(legionInfo);
                    mView.showApplyList(memberList);
                }
                mView.showManagers(userBeans);
                // A successful load ends any refresh in progress.
                refreshing = false;
            }

            @Override
            public void onError(int errCode, String msg) {
                if(!refreshing) {
                    mView.finishDelayed();
                }
                refreshing = false;
            }
        });

    }
}

/*
 * Loads and refreshes the legion info screen and runs its sign-in, apply and quit actions. Loading
 * is a chain: loadManager fetches the user's manager info, loadInfo then fetches the legion, and
 * on success loadMembers and loadManageState run side by side. managerInfo decides whether the
 * legion is the user's own and whether the user can manage it, so the later steps read it. Each
 * request is bound with RxLife.asOnMain(this) and reports back through mView.
 */
package com.galnotec.social.legion.view.info;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionInfoModel;
import com.galnotec.social.legion.model.LegionManagerBean;
import com.galnotec.social.legion.model.LegionOperateModel;
import com.galnotec.social.legion.model.LegionUserBean;

import java.util.List;

public class LegionInfoPresenter extends V3Presenter<ILegionInfoView> {

    public long legionId;//军团ID
    public LegionInfoModel infoModel;//数据代理
    public LegionOperateModel operateModel;//用户操作对象
    public LegionInfoBean info;//军团信息
    public LegionManagerBean managerInfo;//管理权限
    /**
     * Set true before a reload triggered by sign-in or quit, and reset when the member request
     * ends either way.
     */
    public boolean loadingMembers = false;//操作后刷新中，刷新失败时不关闭页面
    public boolean paused;//暂停状态

    public LegionInfoPresenter(ILegionInfoView mView, long legionId) {
        // onAttach stores the view as mView, which the callbacks below use.
        onAttach(mView);
        this.legionId = legionId;
        infoModel = new LegionInfoModel();
    }

    public void onViewCreate() {
        paused = false;
        loadManager();
    }

    public void pause() {
        paused = true;
    }

    /**
     * The first onResume after creation does nothing, because onViewCreate cleared paused and
     * already loaded. Only a resume that follows pause reruns the chain.
     */
    public void resume() {
        if (paused) {
            paused = false;
            loadManager();
        }
    }

    public void signIn() {
        getOperateModel().signIn().as(RxLife.asOnMain(this)).subscribe(new XOKObserver<String>() {
            @Override
            public void onSuccess(String response) {
                mView.onSignSuccess(response);
                //刷新状态
                loadingMembers = true;
                // Reloads from loadInfo and reuses the current managerInfo; the flag keeps a
                // failed member refresh from closing the page.
                loadInfo();
            }
        });
    }

    public void applyJoin() {
        getOperateModel().applyLegion(legionId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<Long>() {
            @Override
            public void onSuccess(Long response) {
                mView.onApplySent("已发送申请");
            }
        });
    }

    public void quitLegion() {
        // The user removes themselves by their own user ID.
        long self = UserModel.getInstance().getUserId();
        getOperateModel().removeTarget(self).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<Long>() {
            @Override
            public void onSuccess(Long response) {
                //回调
                mView.onQuitSuccess();
                // The reload starts from loadManager, so managerInfo, and with it isSelfLegion,
                // reflects the quit.
                loadingMembers = true;
                //刷新状态
                loadManager();
            }
        });
    }

    public final LegionOperateModel getOperateModel() {
        // Created on first use and reused for later actions.
        if (operateModel == null) {
            operateModel = new LegionOperateModel();
        }
        return operateModel;
    }

    /**
     * 获取管理信息
     **/
    public final void loadManager() {
        infoModel.fetchManager().as(RxLife.asOnMain(this)).subscribe(new XOKObserver<LegionManagerBean>() {
            @Override
            public void onSuccess(LegionManagerBean response) {
                managerInfo = response;
                //获取军团信息
                loadInfo();
            }
        });
    }

    /**
     * 加载军团信息
     **/
    public final void loadInfo() {
        infoModel.fetchLegionInfo(legionId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<LegionInfoBean>() {
            @Override
            public void onSuccess(LegionInfoBean response) {
                info = response;
                //加载军团成员
                loadMembers();
                //加载本军团用户状态
                loadManageState();
            }

            @Override
            public boolean onErrorEvent(int errCode, String errTip) {
                // Only code 552296 shows its tip and closes the page. Returning true marks it
                // handled; any other code falls through to the default handling.
                if (errCode == 552296) {
                    //显示提示信息
                    mView.showErrorAndFinish(errTip);
                    return true;
                }
                return super.onErrorEvent(errCode, errTip);
            }
        });
    }

    public final void refreshInfoView() {
        if (mView != null) {
            // The manager entry appears only for users who can manage this legion. showInfo runs
            // even when info is null, which hides the lower section.
            if (canManageLegion()) {
                //刷新管理权限显示
                mView.showRightEntry(managerInfo.isHaveApply());
            }
            mView.showInfo(info);
        }
    }

    /**
     * 加载本军团用户状态
     **/
    public final void loadManageState() {
        // Sign-in state is fetched only for the user's own legion. For any other legion,
        // loadMembers shows the join state instead, so each load shows it once.
        if (!isSelfLegion()) {
            return;
        }
        infoModel.fetchApplyState().as(RxLife.asOnMain(this)).subscribe(new XOKObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                applyJoinState(response);
                refreshInfoView();
            }

            @Override
            public void onError(int errCode, String errTip) {
                // A failed state request is treated as not signed in, so the buttons still appear.
                applyJoinState(false);
                refreshInfoView();
            }
        });
    }

    public final void applyJoinState(boolean signIn) {
        //显示信息
        if (mView != null) {
            boolean selfLegion = isSelfLegion();
            //刷新加入军团按钮
            mView.showJoinState(selfLegion, signIn);
        }
    }

    /**
     * 加载军团成员
     **/
    public final void loadMembers() {
        infoModel.fetchMembers(legionId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<List<LegionUserBean>>() {
            @Override
            public void onSuccess(List<LegionUserBean> response) {
                // This mirrors loadManageState: for another legion, this request shows the join
                // state with signIn false, on success or on error.
                if (!isSelfLegion()) {
                    applyJoinState(false);
                    refreshInfoView();
                }
                mView.showMembers(response);
                loadingMembers = false;
            }

            @Override
            public void onError(int errCode, String errTip) {
                if (!isSelfLegion()) {
                    applyJoinState(false);
                    refreshInfoView();
                }
                // A failure on first load closes the page; a failure while refreshing after
                // sign-in or quit only clears the flag.
                if (!loadingMembers) {
                    mView.onLoadFailed();
                }
                loadingMembers = false;
            }
        });
    }

    /**
     * @return true：查询的军团为本军团 false：不是本军团
     **/
    public final boolean isSelfLegion() {
        // Before loadManager succeeds, managerInfo is null, so the legion counts as not the user's
        // own.
        if (managerInfo != null) {
            return managerInfo.isSelfLegion(legionId);
        }
        return false;
    }

    /**
     * @return true：有权限管理军团 false：没有
     **/
    public final boolean canManageLegion() {
        // This is likewise false until managerInfo arrives.
        if (managerInfo != null) {
            return managerInfo.canManage(legionId);
        }
        return false;
    }
}

/*
 * Drives the official legion screen through a fixed chain: manager info, then the user's own
 * legion, then page one of the legion list, with each step starting only in the previous step's
 * onSuccess. Results are pushed to the view. page holds the next list page; refresh resets it and
 * each successful fetch advances it. needsReload lets the view put off a reload until
 * loadIfNeeded, which restarts the whole chain. Every request is tied to this presenter through
 * RxLife.asOnMain.
 */
package com.galnotec.social.legion.view.official.presenter;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionInfoListBean;
import com.galnotec.social.legion.model.LegionInfoModel;
import com.galnotec.social.legion.model.LegionManagerBean;
import com.galnotec.social.legion.view.official.view.IOfficialLegionView;

public class LegionOfficialPresenter extends V3Presenter<IOfficialLegionView> {
    public LegionInfoModel model;
    public boolean needsReload;
    /**
     * Null until loadManager succeeds; joinOrCreateLegion treats null as having no legion.
     */
    public LegionManagerBean manager;

    /**
     * Next page to request; a successful refresh leaves it at 2.
     */
    public int page = 1;
    /**
     * Null until loadInfo succeeds; refresh passes it to showSelfLegion as is.
     */
    public LegionInfoBean info;

    public LegionOfficialPresenter(IOfficialLegionView view) {
        onAttach(view);
        model = new LegionInfoModel();
    }

    /**
     * 加载军团管理信息
     */
    private void loadManager() {
        model.fetchManager().as(RxLife.asOnMain(this)).subscribe(new XOKObserver<LegionManagerBean>() {
            @Override
            public void onSuccess(LegionManagerBean infos) {
                // Set before loadInfo starts, so manager is available by the time the list first
                // appears.
                manager = infos;
                loadInfo();
            }
        });
    }

    /**
     * 加载自己的军团
     */
    private void loadInfo() {
        model.fetchMyLegion().as(RxLife.asOnMain(this)).subscribe(new XOKObserver<LegionInfoBean>() {
            @Override
            public void onSuccess(LegionInfoBean infos) {
                info = infos;
                refresh();
            }
        });
    }

    public void onViewCreate() {
        needsReload = false;
        loadManager();
    }

    /**
     * 标记需要重新加载
     */
    public void markNeedsReload() {
        needsReload = true;
    }

    /**
     * 需要时重新加载
     */
    public void loadIfNeeded() {
        if (needsReload) {
            needsReload = false;
            loadManager();
        }
    }

    //往后翻
    public void loadMore() {
        // Captured before the async call so isLast checks the page that was requested: a request
        // for page 3 moves page to 4 on success, but isLast still gets 3.
        int currentPage = page;
        model.fetchLegionList(currentPage).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<LegionInfoListBean>() {
            @Override
            public void onSuccess(LegionInfoListBean legionInfos) {
                mView.appendLegionList(legionInfos.getList());
                page++;
                if (legionInfos.isLast(currentPage)) {
                    mView.showLoadEnd();
                } else {
                    mView.finishLoadMore();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // page is not advanced, so the next load-more retries the same page.
                mView.showLoadFail();
            }
        });
    }

    public final void refresh() {
        page = 1;
        model.fetchLegionList(1).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<LegionInfoListBean>() {
            @Override
            public void onSuccess(LegionInfoListBean legionInfos) {
                mView.showSelfLegion(info);
                mView.showLegionList(legionInfos.getList());
                page++;
                if (legionInfos.isLast(1)) {
                    mView.showLoadEnd();
                } else {
                    mView.finishLoadMore();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the self-legion header is never shown either.
                mView.showEmpty();
            }

        });
    }

    public void joinOrCreateLegion() {
        if (manager != null && manager.isHasLegion()) {
            //已有军团
            mView.showToast("每人只可加入/创建一个军团哦~");
        } else {
            //当前尚且为创建/加入军团
            model.verifyCreateLegion().as(RxLife.asOnMain(this)).subscribe(new XOKObserver<String>() {
                @Override
                public boolean onErrorEvent(int errorCode, String message) {
                    // Only this code is shown as a dialog; every other code falls through to the
                    // default handling.
                    if (errorCode == 552327) {
                        mView.showErrorDialog(message);
                        return true;
                    }
                    return super.onErrorEvent(errorCode, message);
                }

                @Override
                public void onSuccess(String msg) {
                    mView.openCreateLegion();
                }
            });
        }
    }
}

/*
 * Loads a paged list of followed users for the push-setting screen and changes push settings per
 * user or for all of them, reporting each outcome to an IPushSettingView. Page loads go through
 * fetchRelations, which asks the relation model for 20 entries per page and turns the result into
 * a never-null list. The pageIndex field is the state shared by the two loaders: loadFirstPage
 * resets it to 2 after a successful first page, and loadNextPage advances it by one after each
 * successful later page. Every request is bound with RxLife, so results arrive on the main thread
 * and the subscription ends with this presenter.
 */
package com.galnotec.live.setting.pushsetting.presenter;

import android.content.Context;
import android.content.Intent;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.relation.commbean.RelationResultBean;
import com.galnotec.live.relation.commmodel.IUserRelationModel;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.setting.pushsetting.view.IPushSettingView;
import com.galnotec.live.setting.pushsetting.view.PushSettingActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PushSettingPresenter extends V3Presenter<IPushSettingView> {

    public IUserRelationModel relationModel;

    /**
     * Next page to request on load-more. It starts at 1 and changes only on success, so a failed
     * load-more retries the same page.
     */
    public int pageIndex = 1;

    /**
     * Attaches the view before any request can be made, then takes the shared relation model
     * instance.
     */
    public PushSettingPresenter(IPushSettingView iPushSettingView) {
        onAttach(iPushSettingView);
        relationModel = UserRelationModel.getInstance();
    }

    public void loadFirstPage(long userId) {

        final int firstPage = 1;
        ((ObservableLife) fetchRelations(userId, firstPage)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<RelationBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.onRefreshComplete(false);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(List list) {

                        // The first page is page 1, so the next one is 2. This also resets the
                        // counter after earlier load-mores, for example from 5 back to 2.
                        pageIndex = 2;

                        // The list is shown before refresh completion is reported, so the view can
                        // inspect the new data when it picks its empty state.
                        mView.showList(list);
                        mView.onRefreshComplete(true);
                    }
                });
    }

    private Observable fetchRelations(long userId, int pageIndex) {
        // Page size is fixed at 20. The raw Observable is returned, so callers cast the result of
        // as(...) to ObservableLife.
        return relationModel.getFollowPage(userId, pageIndex, 20)
                .map(PushSettingPresenter::extractList);
    }

    public static List extractList(RelationResultBean resultBean) {
        List<RelationBean> followList = resultBean.getList();
        // A missing list becomes an empty one, so showList, appendList and isEmpty never receive
        // null.
        return followList == null ? new ArrayList<>(1) : followList;
    }

    public void loadNextPage(long userId) {

        // Captured at call time, so the success callback advances from the page actually
        // requested: fetching page 3 sets pageIndex to 4.
        final int pageIndex = this.pageIndex;
        ((ObservableLife) fetchRelations(userId, pageIndex)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<RelationBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.onLoadMoreComplete(false);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(List list) {

                        PushSettingPresenter.this.pageIndex = pageIndex + 1;
                        mView.appendList(list);
                        // An empty page marks the end of the data instead of a normal load-more
                        // finish. The empty list is still appended, which adds nothing.
                        if (list.isEmpty()) {
                            mView.onNoMoreData();
                        } else {
                            mView.onLoadMoreComplete(true);
                        }
                    }
                });
    }

    public void enablePushForUser(RelationBean relationBean, final int position) {
        relationModel.enableBroadcast(relationBean.getUserId())
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult noResult) {
                        // Push type 1 is written to the bean only after the server call succeeds.
                        relationBean.setPushType(1);
                        mView.updateItem(position);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure the bean is left as it was and the row is still rebound, so
                        // it is redrawn from its unchanged push type.
                        mView.updateItem(position);
                    }
                });
    }

    public void disablePushForUser(RelationBean relationBean, final int position) {
        relationModel.disableBroadcast(relationBean.getUserId())
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult noResult) {
                        relationBean.setPushType(0);
                        mView.updateItem(position);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.updateItem(position);
                    }
                });
    }

    public void openAllPush(){

        relationModel.enableAllBroadcast()
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {

                    // Only success is handled here. Errors get V3Observer's default handling, and
                    // the view is not told.
                    @Override
                    public void onSuccess(NoResult noResult) {
                        mView.updateAllPushStatus(1);
                    }
                });
    }

    public void closeAllPush(){

        relationModel.disableAllBroadcast()
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult noResult) {

                        mView.updateAllPushStatus(0);
                    }
                });
    }

    /**
     * Opens the push-setting screen through ActivityPromoter with an explicit intent.
     */
    public static void launch(Context context){
        Intent intent=new Intent(context,PushSettingActivity.class);
        ActivityPromoter.start(context,intent);
    }
}

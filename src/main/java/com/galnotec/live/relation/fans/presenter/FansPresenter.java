/*
 * Drives a paged fans list for a view: refresh loads page 1 and replaces the list, and loadMore
 * loads the stored next page and appends it, both through fetchFansPage with 20 rows per page. The
 * page field is the only shared state; it advances only on success, so a failed load retries the
 * same page. When the list belongs to the current user, blacklisted users are removed from each
 * page before it reaches the view.
 */
package com.galnotec.live.relation.fans.presenter;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.relation.commbean.RelationResultBean;
import com.galnotec.live.relation.commmodel.IUserRelationModel;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.relation.fans.view.IFansView;
import com.galnotec.live.user.commonmodel.UserModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FansPresenter extends V3Presenter<IFansView> {

    public IUserRelationModel model;
    /**
     * Next page to request for loadMore: 1 before the first refresh and 2 after a successful one.
     */
    public int page = 1;

    public FansPresenter(IFansView view) {
        this.onAttach(view);
        this.model = UserRelationModel.getInstance();
    }


    public void refresh(long userId) {
        page = 1;
        fetchFansPage(userId, 1)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<RelationBean>>() {
                    @Override
                    public void onError(int code, String error) {
                        super.onError(code, error);
                        mView.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(List<RelationBean> s) {
                        // the own fans list hides blacklisted users
                        if (UserModel.isCurrentUser(userId) && s != null && !s.isEmpty()) {
                            // The list is filtered in place, so the same instance goes on to
                            // showList.
                            List<RelationBean> result = new ArrayList<>();
                            for (RelationBean bean: s) {
                                if (!BlackListHelper.getInstance().isBlacked(bean.getUserId())) {
                                    result.add(bean);
                                }
                            }
                            s.clear();
                            s.addAll(result);
                        }
                        // Page 1 was just loaded, so the next loadMore asks for page 2.
                        page = 1 + 1;
                        mView.showList(s);
                        mView.finishRefresh(true);
                    }
                });

    }

    public void loadMore(long userId) {
        // Captured before the request so that the page advance is based on the page actually
        // requested.
        int curPage = page;
        fetchFansPage(userId, curPage)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<RelationBean>>() {
                    @Override
                    public void onError(int code, String error) {
                        super.onError(code, error);
                        mView.finishLoadMore(false);
                    }

                    @Override
                    public void onSuccess(List<RelationBean> s) {
                        // the own fans list hides blacklisted users
                        if (UserModel.isCurrentUser(userId) && s != null && !s.isEmpty()) {
                            List<RelationBean> result = new ArrayList<>();
                            for (RelationBean bean: s) {
                                if (!BlackListHelper.getInstance().isBlacked(bean.getUserId())) {
                                    result.add(bean);
                                }
                            }
                            s.clear();
                            s.addAll(result);
                        }
                        page = curPage + 1;
                        mView.appendList(s);
                        // An empty page, including one emptied by the blacklist filter, ends
                        // paging with showNoMoreData instead of finishLoadMore.
                        if (s.isEmpty()) {
                            mView.showNoMoreData();
                        } else {
                            mView.finishLoadMore(true);
                        }
                    }
                });
    }

    public final Observable<List<RelationBean>> fetchFansPage(long userId, int page) {

        // Fixed page size of 20.
        return model.getFansPage(userId, page, 20)
                .map(res -> {
                    return extractList(res);
                });
    }

    public static List<RelationBean> extractList(RelationResultBean relationResultBean) {
        // A missing list becomes an empty one, so onSuccess can call isEmpty and appendList
        // without a null check.
        List<RelationBean> list = relationResultBean.getList();
        return list != null ? list : new ArrayList<>(1);
    }
}

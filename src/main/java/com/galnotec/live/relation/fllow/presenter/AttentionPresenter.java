/*
 * Loads the followed-users list of a given user in pages of 20 and pushes it to an IAttentionView,
 * observing each request through RxLife.asOnMain(this). The page field is shared by refresh and
 * loadMore: refresh resets it to 1 and sets it to 2 on success, while loadMore requests the
 * current value and advances it only after success. When the view reports isSelf, the first page
 * may be merged with recommended users, section titles and a spacer through fetchWithRecommend,
 * attachRecommend and buildList. Blacklisted users are filtered out only on that path. unfollow
 * removes a user from the view once the model call succeeds.
 */
package com.galnotec.live.relation.fllow.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.relation.commbean.RelationResultBean;
import com.galnotec.live.relation.commmodel.IUserRelationModel;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.relation.fllow.view.IAttentionView;
import com.galnotec.social.home.dl.DLEmpty;
import com.galnotec.social.home.dl.RecommendModel;
import com.galnotec.social.home.dl.TitleView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttentionPresenter extends V3Presenter<IAttentionView> {

    public IUserRelationModel model;
    public int page = 1;

    public AttentionPresenter(IAttentionView view) {
        onAttach(view);
        model = UserRelationModel.getInstance();
    }

    public void loadMore(final long userId) {
        final int currentPage = page;
        ((ObservableLife) fetchFollowPage(userId, currentPage)
                .map(AttentionPresenter::copyList)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<MultiItemEntity>>() {
                    @Override
                    public void onSuccess(List<MultiItemEntity> list) {
                        // Advancing from the captured value means a failed request leaves page
                        // unchanged, so the next attempt asks for the same page.
                        page = currentPage + 1;
                        mView.addData(list);
                        // An empty page ends load-more through the view; a non-empty one keeps it
                        // enabled, while errors disable it.
                        if (list.isEmpty()) {
                            mView.finishLoadMore();
                        } else {
                            mView.setLoadMoreEnabled(true);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.setLoadMoreEnabled(false);
                    }
                });
    }

    /**
     * Returns a new ArrayList holding the same elements; an empty input gives an empty copy.
     */
    public static List copyList(List bean) {
        List list = new ArrayList();
        if (!bean.isEmpty()) {
            list.addAll(bean);
        }
        return list;
    }
    public void refresh(final long userId) {
        // Reset before the request, so a failed refresh still leaves page at 1.
        page = 1;
        Observable observable;
         // Only the viewer's own list goes through fetchWithRecommend; other users' lists get a
         // plain copy of page 1.
         if (mView.isSelf()) {
             observable = fetchWithRecommend(userId, 1);
         } else {
             observable = fetchFollowPage(userId, 1)
                     .map(AttentionPresenter::copyArrayList);
         }
        ((ObservableLife) observable
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<MultiItemEntity>>() {
                    @Override
                    public void onSuccess(List<MultiItemEntity> multiItemEntities) {
                        page = 2;
                        mView.showData(multiItemEntities);
                        mView.setRefreshEnabled(true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mView.setRefreshEnabled(false);
                    }
                });
    }
    public static List copyArrayList(List<RelationBean> list) {
        ArrayList<RelationBean> temp = new ArrayList<>();
        if (!list.isEmpty()) {
            temp.addAll(list);
        }
        return temp;
    }

    /**
     * Filters in place: the caller's list is cleared and refilled, in the same order, with the
     * users BlackListHelper does not report as blacked. Elements are cast to RelationBean, so the
     * list must hold only those.
     */
    public final void removeBlacked(List list) {
        List<RelationBean> temp = new ArrayList();
        for (RelationBean s : (List<RelationBean>) list) {
            if (!BlackListHelper.getInstance().isBlacked(s.getUserId())) {
                temp.add(s);
            }
        }
        list.clear();
        list.addAll(temp);
    }

    public void unfollow(final long userId) {
        // The view removes the user only on success; this observer adds no error handling, so
        // failures take XOKObserver's default path.
        model.unfollowInRoom(userId)
                .as(RxLife.asOnMain(this))
                .subscribe(new XOKObserver<NoResult>() {

                    @Override
                    public void onSuccess(NoResult noResult) {
                        mView.removeRelation(userId);
                    }
                });
    }

    public final Observable fetchWithRecommend(long userId, int page) {
        return fetchFollowPage(userId, page)
                .flatMap(this::attachRecommend);
    }

    public final Observable<List<RelationBean>> fetchFollowPage(long userId, int page) {
        // Always asks for 20 items; extractList turns a null list into an empty one, so later
        // steps never see null.
        return model.getFollowPage(userId, page, 20)
                .map(AttentionPresenter::extractList);
    }

    public static List<RelationBean> extractList(RelationResultBean bean) {
        List<RelationBean> list = bean.getList();
        return list == null ? new ArrayList<>(1) : list;
    }

    public final List buildList(List<RelationBean> followList, List recommendList) {
        List list = new ArrayList();
        float count = 0;
        TitleView.Data tData;
        if (!recommendList.isEmpty()) {
            // count builds a spacer height: with 3 recommendations it is 3*60 + 29.5 = 209.5, then
            // adding 29.5 + 10 for the second title gives 249. With no recommendations it stays 0
            // and no titles are added.
            count = (recommendList.size() * 60f) + (29f + 0.5f);
            tData = new TitleView.Data()
                    .withTitle("棉花糖推荐")
                    .withTopLine(TitleView.LineType.NONE)
                    .withBottomLine(TitleView.LineType.NONE);
            list.add(tData);

            list.addAll(recommendList);

            tData = new TitleView.Data()
                    .withTitle("关注的人")
                    .withTopLine(TitleView.LineType.WIDE)
                    .withBottomLine(TitleView.LineType.FINE);

            list.add(tData);
            count += (29f + 0.5f) + 10;
        }

        // An empty follow list becomes one DLEmpty item sized from count by dipToPx; otherwise
        // blacked users are removed from followList itself before it is appended.
        if (followList.isEmpty()) {
            list.add(DLEmpty.create(AppExtKt.dipToPx(AppExtKt.appContext, count)));
        } else {
            removeBlacked(followList);
            list.addAll(followList);
        }
        return list;
    }

    /**
     * Lets a failed recommendation request go on as if there were no recommendations, so the
     * follow list still loads.
     */
    public static List emptyOnError(Throwable throwable) {
        return Collections.emptyList();
    }

    public final ObservableSource attachRecommend(List<RelationBean> followList) {
        // Only the first entry's live state is checked; if it is non-zero, recommendations are
        // skipped, the list is filtered, and a DLEmpty of size 0 is added if nothing remains.
        if (!followList.isEmpty() && followList.get(0).getLiveState() != 0) {
            List list = new ArrayList();
            if (followList.size() > 0) {
                removeBlacked(followList);
            }
            if (followList.isEmpty()) {
                list.add(DLEmpty.create(0));
            } else {
                list.addAll(followList);
            }
            return Observable.just(list);
        }
        // Otherwise, an empty follow list included, recommendations are requested with 7 and
        // merged by buildList.
        return ((Observable<List>) RecommendModel.requestRecommend(7))
                .onErrorReturn(AttentionPresenter::emptyOnError)
                .map(recommendList -> buildList(followList, recommendList) );
    }
}

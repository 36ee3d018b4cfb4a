/*
 * Drives a paged user list for a reminder picker, covering the logged-in user's relations and a
 * text search, each with its own pair of page counters. Each load asks StoryRemindV2Model for one
 * page and turns every returned user into a RemindBean with name, avatar URL and user id. It then
 * passes that list to StoryRemindView. Refresh and reset methods set a counter pair back to page 1
 * before loading, and load-more methods increment the page index first, so the counter holds the
 * page being requested. Each successful response overwrites totalPage or searchTotalPage, which
 * decides whether the view is told the page is the last one.
 */
package com.galnotec.social.story.remind;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.relation.commbean.RelationResultBean;
import com.galnotec.live.user.commonmodel.UserModel;
import com.rensano.dynamic.module.info.RemindBean;

import java.util.ArrayList;
import java.util.List;

public class StoryRemindPresenter extends V3Presenter<StoryRemindView> {

    /**
     * Relation page being requested, counted from 1.
     */
    public int pageIndex = 1;
    /**
     * Page count from the latest relation response, 0 until one arrives.
     */
    public int totalPage = 0;

    /**
     * Search counterparts of the relation counters, set back to 0 and 1 by resetSearch.
     */
    public int searchTotalPage = 0;
    public int searchPageIndex = 1;

    public final StoryRemindV2Model model = new StoryRemindV2Model();

    public void onViewCreate() {
    }

    /**
     * Requests relation page pageIndex with 20 users per page for the logged-in user.
     * RxLife.asOnMain delivers the reply on the main thread and ties the subscription to this
     * presenter.
     */
    public void loadRelations() {
        UserModel userModel = UserModel.getInstance();
        long mid = userModel.getLoginUser().getUserId();

        ((ObservableLife) model.fetchRelations(mid, pageIndex, 20)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<RelationResultBean>() {
                    @Override
                    public void onSuccess(RelationResultBean data) {
                        // Stored before the page check below, which compares pageIndex against
                        // this value.
                        totalPage = data.getTotalPage();

                        List<RelationBean> list = data.getList();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        ArrayList<RemindBean> reminds = new ArrayList<>();
                        // A null list from the server is treated as empty, like the search
                        // path which checks for null.
                        for (RelationBean relationBean : list) {
                            String avatarUrl = relationBean.getAvatar();
                            long userId = relationBean.getUserId();
                            String nickName = relationBean.getNickName();

                            RemindBean remindBean = new RemindBean();
                            remindBean.setName(nickName);
                            remindBean.setAvatarUrl(avatarUrl);
                            // The long id goes to the bean as a decimal string, so 1024 becomes
                            // "1024".
                            remindBean.setUserID(userId + "");
                            reminds.add(remindBean);
                        }

                        // 分为最后一页与非最后一页
                        if (pageIndex >= totalPage) {
                            // Only a result that is page 1 of 1 counts as unique. With totalPage 3
                            // and pageIndex 3 this is false, and a totalPage of 0 also lands in
                            // this branch, since 1 >= 0, with isUnique false.
                            boolean isUnique = (totalPage == 1) && (pageIndex == 1);
                            mView.showRelationLastPage(reminds, isUnique);
                        } else {
                            // True only for page 1, and passed as the view's isFirstPage flag, so
                            // page 2 of 3 reports false.
                            boolean hasNext = pageIndex == 1;
                            mView.showRelationPage(reminds, hasNext);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The error code and message are not forwarded, so the view only learns
                        // that the load failed.
                        mView.showRelationError();
                    }

                });
    }

    /**
     * Clears both counters so the load starts again from the first page.
     */
    public void refreshRelations() {
        pageIndex = 1;
        totalPage = 0;
        loadRelations();
    }

    public void resetSearch(String searchKey) {
        searchTotalPage = 0;
        searchPageIndex = 1;
        searchRemind(searchKey);
    }

    public void loadMoreSearch(String searchKey) {
        // Incremented before the request so that searchRemind asks for the next page.
        searchPageIndex++;
        searchRemind(searchKey);
    }

    public void loadMoreRelations() {
        pageIndex++;
        loadRelations();
    }

    /**
     * Requests page searchPageIndex of users matching searchKey; the model fixes the page size at
     * 50.
     */
    public void searchRemind(String searchKey) {
        ((ObservableLife) model.searchRemindUsers(searchKey, String.valueOf(searchPageIndex).trim())
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<RemindSearchBean>() {
                    @Override
                    public void onSuccess(RemindSearchBean data) {
                        searchTotalPage = data.getTotalPage();

                        List<RemindSearchBean.ListBean> list = data.getList();
                        // A null list, an empty list and a failed request all end in showEmpty.
                        if (list == null) {
                            mView.showEmpty();
                        } else if (list.isEmpty()) {
                            mView.showEmpty();
                        } else {
                            ArrayList<RemindBean> remindBeans = new ArrayList<>();
                            for (RemindSearchBean.ListBean listBean : list) {
                                RemindBean remindBean = new RemindBean();
                                remindBean.setAvatarUrl(listBean.getAvatar());
                                remindBean.setName(listBean.getNickName());
                                remindBean.setUserID(listBean.getUserId() + "");
                                remindBeans.add(remindBean);
                            }

                            // On the last search page the view gets only the results, with no
                            // first-page flag. With searchTotalPage 2, page 1 goes to
                            // showSearchPage with true and page 2 goes to showSearchResults.
                            if (searchPageIndex >= searchTotalPage) {
                                mView.showSearchResults(remindBeans);
                            } else {
                                boolean hasNext = searchPageIndex == 1;
                                mView.showSearchPage(remindBeans, hasNext);
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        mView.showEmpty();
                    }
                });
    }
}

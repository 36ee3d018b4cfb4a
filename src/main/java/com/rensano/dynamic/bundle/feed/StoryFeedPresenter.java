/*
 * Presenter that loads a paged story feed for several list kinds: hot, topic details, follow,
 * user/archive/own, and liked stories. onViewCreate picks a first-page loader from createType, and
 * each loader hands an Observable to setLoadData. setLoadData subscribes, keeps the Disposable in
 * loadDisposable, shows the list, then requests laud, vote, like and read-count data for the same
 * stories. Paging state lives in nowLastId and isEnd, written by model callbacks posted to the
 * main scheduler. Those callbacks also dispose loadDisposable, which is what lets getLoadMoreData
 * start another page. setCreateType must be called before onViewCreate, since switching on a null
 * enum throws NullPointerException.
 */
package com.rensano.dynamic.bundle.feed;

import android.text.TextUtils;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.logger.XLog;
import com.cq2.user.lib.FUser;
import com.rxjava.rxlife.RxLife;
import com.rensano.dynamic.bundle.list.PlatformStoryModel;
import com.rensano.dynamic.bundle.talk.bean.TalkDetailsHeadBean;
import com.rensano.dynamic.bundle.talk.bean.TalkReadBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.FeedInfoModel;
import com.rensano.dynamic.module.info.FeedFollowModel;
import com.rensano.dynamic.module.info.StoryFollowTalkBean;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.like.LikeBus;
import com.rensano.dynamic.module.like.LikeMap;
import com.rensano.dynamic.module.talk.StroyTalkBean;
import com.rensano.dynamic.module.talk.TalkModel;
import com.rensano.dynamic.module.talk.TalkReadUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StoryFeedPresenter extends V3Presenter<FeedStoryView> {

    private static final String TAG = "PlatformStoryPresenter";
    /**
     * Subscription of the page request in flight. While it is non-null and not disposed,
     * getLoadMoreData refuses to start another page; the paging callbacks and closeHotDisposable
     * clear it.
     */
    Disposable loadDisposable;
    private String talkId;
    private long userId;
    private boolean isGetFristData = false;
    /**
     * Written only by the hot/topic first-page callback; setLoadData reads it through peekIsEnd to
     * decide whether to show the no-more-data state.
     */
    private boolean isEnd;
    /**
     * Cursor for follow, user and liked-story paging: processingData stores the lastId the model
     * reports, and getNextPageData sends it with the next request.
     */
    private String nowLastId = "";
    private StoryCreateType createType;
    PlatformStoryModel model = new PlatformStoryModel();
    /**
     * Serves the hot and topic-detail lists and the laud and vote lookups; it holds its own
     * next-page state, so those list kinds do not use nowLastId.
     */
    private final FeedInfoModel.Story hot = FeedInfoModel.createStory();
    private FeedFollowModel followModle = new FeedFollowModel();
    private final TalkModel talkModel = TalkModel.Factory.createTalkModel();


    public void toFollowAll(String userId) {
        // The view is told only on success and only while attached; failures are left to
        // V3Observer's default handling.
        model.toFollowAll(userId).as(RxLife.asOnMain(this)).subscribe(new V3Observer<String>() {
            @Override
            public void onSuccess(String demo) {
                if (isViewAttached()) {
                    mView.toFollowAllSucceed();
                }
            }
        });
    }

    public void toFollowAnchor(String anchorId) {
        // Sends the same model request as toFollowAll but reports success through
        // followAnchorSucceed.
        model.toFollowAll(anchorId).as(RxLife.asOnMain(this)).subscribe(new V3Observer<String>() {
            @Override
            public void onSuccess(String demo) {
                if (isViewAttached()) {
                    mView.followAnchorSucceed();
                }
            }
        });
    }

    /*变更点赞状态*/
    public void changeLikeState(long userId, String storyId, int likeStatus) {
        // Success is only logged; the like state shown in the view is not changed by this call.
        model.changeLikeState(userId, storyId, likeStatus).as(RxLife.asOnMain(this)).subscribe(new V3Observer<NoResult>() {
            @Override
            public void onSuccess(NoResult demo) {
                XLog.logDebugTagged(TAG, "点赞成功");

            }
        });
    }

    public void delSelStory(String storyId) {
        // Success is only logged; removing the story from the displayed list is not done here.
        model.delStory(storyId).as(RxLife.asOnMain(this)).subscribe(new V3Observer<NoResult>() {
            @Override
            public void onSuccess(NoResult demo) {
                XLog.logDebugTagged(TAG, "删除故事成功");
            }
        });
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCreateType(StoryCreateType createType) {
        this.createType = createType;
    }


    public String getTalkId() {
        return talkId;
    }

    public StoryCreateType getCreateType() {
        return createType;
    }

    public long getUserId() {
        return userId;
    }

    public void onViewCreate() {
        // ARCHIVES, USER and MINE share the user-story loader; a value with no case leaves the
        // view without a first page.
        switch (createType) {
            case HOT:
                getHotFristData(getCreateType());
                break;
            case TALK_DETAILS:
                getTalkFristData(getCreateType(), getTalkId());
                break;
            case FOLLOW:
                getFollowFristData();
                break;
            case ARCHIVES:
            case USER:
            case MINE:
                getUserListFristData();
                break;
            case THUMBS_UP:
                getLaudListFristData();
                break;
        }
    }


    /**
     * 获取点赞的故事列表
     */
    public void getLaudListFristData() {
        isGetFristData = true;
        // The first liked-story page starts from a single-space cursor, while the follow and user
        // loaders start from an empty string.
        nowLastId = " ";
        setLoadData(getLaudList(nowLastId));
    }

    private Observable<List<StoryInfoBean>> getLaudList(String laudLastId) {
        // The model reports end-of-list and the next cursor through this callback, and
        // processingData records the cursor for the next load-more.
        return followModle.getMylaudList(laudLastId, (isEnd, lastId, totalPages) -> {
            processingData(isEnd, lastId);
        });
    }

    /**
     * 获取跟用户相关的故事列表 包含用户自己 用户主页 用户史记
     */
    public void getUserListFristData() {
        isGetFristData = true;
        nowLastId = "";
        setLoadData(getUserList(userId, nowLastId));
    }

    private Observable<List<StoryInfoBean>> getUserList(long userId, String nowLastId) {
        // userId becomes text by concatenation, so an unset userId is sent as "0".
        String spUserId = "" + userId;
        return followModle.getUserStory(spUserId, nowLastId, (isEnd, lastId, totalPages) -> {
            processingData(isEnd, lastId);
        });
    }

    /**
     * 热点
     */
    public void getHotFristData(StoryCreateType createType) {
        isGetFristData = true;
        // Topic header data for the hot page is requested alongside the first page, and the two
        // results arrive independently.
        getHotHeadViewData();
        setLoadData(getHotAndTalkFirstPageData(createType, ""));
    }

    /**
     * 话题
     */
    public void getTalkFristData(StoryCreateType createType, String talkId) {
        isGetFristData = true;
        // The header uses the talkId field while the page request uses the parameter; onViewCreate
        // passes the same value to both.
        getTalkHead(getTalkId());
        setLoadData(getHotAndTalkFirstPageData(createType, talkId));
    }

    /**
     * 热点话题第一次获取数据
     */
    public Observable<List<StoryInfoBean>> getHotAndTalkFirstPageData(StoryCreateType proState, String talkId) {
        // The callback is posted to the main scheduler so isEnd and loadDisposable are written on
        // the same thread that setLoadData uses. It records end-of-list and disposes the running
        // load so a later load-more is not blocked. HOT passes an empty talkId.
        return hot.getAllStory(isEnd -> XScheduler.getMainScheduler().post(() -> {
            StoryFeedPresenter.this.isEnd = isEnd;
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
                loadDisposable = null;
            }
        }), proState.value(), talkId);
    }

    /**
     * 热点 话题数据第一次设置
     */
    public void setLoadData(Observable<List<StoryInfoBean>> data) {
        // A null source, which getNextPageData returns for an unmatched type, shows the error page
        // instead.
        if (data != null) {
            data.as(RxLife.asOnMain(this)).subscribe(new XOKObserver<List<StoryInfoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // Storing the disposable marks a page as in flight, which getLoadMoreData
                    // checks before starting another.
                    loadDisposable = d;
                }

                @Override
                public void onSuccess(List<StoryInfoBean> demo) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // Topic-detail pages keep only stories of the current topic; filterTalkData
                    // removes the rest from the same list object in place.
                    if (peekCreateType(StoryFeedPresenter.this) == StoryCreateType.TALK_DETAILS) {
                        demo = filterTalkDataOf(StoryFeedPresenter.this, peekTalkId(StoryFeedPresenter.this), demo);
                    }
                    mView.setRecyclerViewdata(demo);
                    // All three lookups use the comma-joined ids: stories "a" and "b" give "a,b",
                    // while an empty page gives "", which each getter treats as nothing to fetch.
                    getStoryLaud(joinStoryIdsOf(StoryFeedPresenter.this, demo));
                    getStoryVote(joinStoryIdsOf(StoryFeedPresenter.this, demo));
                    getStoryLike(joinStoryIdsOf(StoryFeedPresenter.this, demo));
                    loadReadCountsOf(StoryFeedPresenter.this, demo);
                    // The no-more-data check runs both here and in onComplete, so the view can be
                    // told twice for one page.
                    if (peekIsEnd(StoryFeedPresenter.this)) {
                        mView.onNoMoreData();
                    }
                }

                @Override
                public void onNext(List<StoryInfoBean> demo) {
                    super.onNext(demo);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (peekIsEnd(StoryFeedPresenter.this)) {
                        mView.onNoMoreData();
                    }
                }

                // Any page failure, including a load-more page, replaces the content with the
                // error page.
                @Override
                public void onError(int code, String msg) {
                    if (isViewAttached()) {
                        mView.onErrorPage();
                    }
                }
            });
        } else if (isViewAttached()) {
            mView.onErrorPage();
        }
    }

    /**
     * 热点加载更多
     */
    public void getLoadMoreData() {
        isGetFristData = false;
        // A page still loading makes this call a no-op, so repeated scroll triggers do not stack
        // requests.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        setLoadData(getNextPageData(createType));
    }

    public Observable<List<StoryInfoBean>> getNextPageData(StoryCreateType createType) {
        if (createType == StoryCreateType.HOT || createType == StoryCreateType.TALK_DETAILS) {
            // Hot and topic paging ask the model for its next page without a cursor. The callback
            // clears the in-flight marker first, then reports either end-of-list or that this load
            // finished.
            return hot.getNextStory(isEnd -> {
                XScheduler.getMainScheduler().post(() -> {
                    if (loadDisposable != null && !loadDisposable.isDisposed()) {
                        loadDisposable.dispose();
                        loadDisposable = null;
                    }
                    if (!isViewAttached()) {
                        return;
                    }
                    if (isEnd) {
                        if (isViewAttached()) {
                            mView.onNoMoreData();
                        }
                    } else {
                        if (isViewAttached()) {
                            mView.setThisTimeLoadOver();
                        }
                    }
                });
            });
        } else if (createType == StoryCreateType.FOLLOW) {
            // Follow, user and liked-story paging resume from nowLastId, and processingData
            // updates it from each response.
            return followModle.getAttention(nowLastId, (isEnd, lastId, totalPages) -> {
                processingData(isEnd, lastId);
            });
        } else if (createType == StoryCreateType.USER || // 用户主页 用户自己 用户史记
                createType == StoryCreateType.ARCHIVES ||
                createType == StoryCreateType.MINE) {
            return followModle.getUserStory(userId + "", nowLastId, (isEnd, lastId, totalPages) -> {
                processingData(isEnd, lastId);
            });
        } else if (createType == StoryCreateType.THUMBS_UP) {
            return followModle.getMylaudList(nowLastId, (isEnd, lastId, totalPages) -> {
                processingData(isEnd, lastId);
            });
        }
        // Reached for a null createType as well; setLoadData turns the null into the error page.
        return null;
    }

    /**
     * 关注第一次获取数据
     */
    public void getFollowFristData() {
        isGetFristData = true;
        nowLastId = "";
        setLoadData(getFollowFristPageData());
        // Recommendations load in parallel with the first follow page.
        getFollowRecommend();
    }

    public Observable<List<StoryInfoBean>> getFollowFristPageData() {
        return followModle.getAttention(nowLastId, (isEnd, lastId, totalPages) -> {
            processingData(isEnd, lastId);
        });
    }

    /**
     * 获取关注推荐
     */
    public void getFollowRecommend() {
        model.getFollowRecommend().flatMap(feedFollowBean -> {
            // With an empty recommendation list, three topic entries of type 3 are zipped in.
            // Otherwise the topic part of StoryFollowTalkBean is null, and no topic request is
            // made.
            if (feedFollowBean.getList().isEmpty()) {
                return Observable.zip(Observable.just(feedFollowBean), getTalkHeadData(3), StoryFollowTalkBean::new);
            } else {
                return Observable.just(new StoryFollowTalkBean(feedFollowBean, null));
            }
        }).as(RxLife.asOnMain(this)).subscribe(new V3Observer<StoryFollowTalkBean>() {
            @Override
            public void onSuccess(StoryFollowTalkBean demo) {
                if (isViewAttached()) {
                    // The topic data reaches the view only when the combined bean reports empty;
                    // otherwise it is passed as null.
                    if (demo.isEmpty()) {
                        mView.setRecommendData(demo.getStoryFollowBean(), demo.getStoryTalkBean());
                    } else {
                        mView.setRecommendData(demo.getStoryFollowBean(), null);
                    }
                }
            }
        });
    }

    /**
     * 获取点赞的故事数据
     */
    public void getStoryLaud(String id) {
        // An empty id string, as produced for an empty page, skips the request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        hot.getStoryLaud(id).as(RxLife.asOnMain(this)).subscribe(new V3Observer<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                if (!isViewAttached()) {
                    return;
                }
                // A null or empty result leaves the view's laud marks unchanged.
                if (data == null || data.isEmpty()) {
                    return;
                }
                if (isViewAttached()) {
                    mView.setLaudStorys(data);
                }
            }
        });
    }

    /**
     * 获取票选数据
     */
    public void getStoryVote(String storyId) {
        if (TextUtils.isEmpty(storyId)) {
            return;
        }
        hot.getStoryVote(storyId).as(RxLife.asOnMain(this)).subscribe(new V3Observer<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                if (!isViewAttached()) {
                    return;
                }
                // A null or empty result leaves the view's vote marks unchanged.
                if (data == null || data.isEmpty()) {
                    return;
                }
                if (isViewAttached()) {
                    mView.setTicketStorys(data);
                }
            }
        });
    }

    /**
     * 获取点赞 是否喜欢 与否接口
     */
    public void getStoryLike(String storyId) {
        if (TextUtils.isEmpty(storyId)) {
            return;
        }
        model.getStoryLike(storyId).as(RxLife.asOnMain(this)).subscribe(new V3Observer<LikeMap>() {
            @Override
            public void onSuccess(LikeMap data) {
                if (!isViewAttached()) {
                    return;
                }
                // A null map leaves the view's like state unchanged.
                if (data == null) {
                    return;
                }
                if (isViewAttached()) {
                    mView.setLikeBean(data);
                }

            }
        });
    }

    /**
     * Static accessors let the anonymous observer in setLoadData read presenter state and call its
     * private helpers; they take raw List types.
     */
    public static StoryCreateType peekCreateType(StoryFeedPresenter it) {
        return it.createType;
    }

    public static boolean peekIsEnd(StoryFeedPresenter it) {
        return it.isEnd;
    }

    public static String peekTalkId(StoryFeedPresenter it) {
        return it.talkId;
    }

    public static List filterTalkDataOf(StoryFeedPresenter it, String tid, List data) {
        return it.filterTalkData(tid, data);
    }

    public static void loadReadCountsOf(StoryFeedPresenter it, List data) {
        it.getMeReadCount(data);
    }

    public static String joinStoryIdsOf(StoryFeedPresenter it, List data) {
        return it.getStoryIds(data);
    }

    /**
     * Re-reads the like state of one story and hands it to the view together with the triggering
     * bean; unlike getStoryLike, the result is not null-checked here.
     */
    public void refreshLike(LikeBus.LikeRefreshBean refreshBean) {
        if (TextUtils.isEmpty(refreshBean.getStoryId())) {
            return;
        }
        // 先获取
        model.getStoryLike(refreshBean.getStoryId()).as(RxLife.asOnMain(this)).subscribe(new V3Observer<LikeMap>() {
            @Override
            public void onSuccess(LikeMap data) {
                if (!isViewAttached()) {
                    return;
                }
                mView.refreshLike(data, refreshBean);
            }
        });
    }

    /**
     * Returns the same list it was given, mutated, so the caller's list must support
     * Iterator.remove. Each story's topic id is compared as text: with talkId "12", stories whose
     * id renders as "12" stay. A null talkId on a non-empty topic-detail page throws.
     */
    private List<StoryInfoBean> filterTalkData(String talkId, List<StoryInfoBean> demo) {
        if (demo.isEmpty()) {
            return demo;
        }
        if (createType != StoryCreateType.TALK_DETAILS) {
            return demo;
        }
        Iterator<StoryInfoBean> iterator = demo.iterator();
        while (iterator.hasNext()) {
            StoryInfoBean data = iterator.next();
            if (!talkId.equals(String.valueOf(data.getTaklId()))) {
                iterator.remove();
            }
        }
        return demo;
    }

    private void getMeReadCount(List<StoryInfoBean> demo) {
        // Read counts are fetched only for stories whose author FUser.isTargetUser accepts.
        if (demo == null || demo.isEmpty()) {
            return;
        }
        List<String> storyIdList = new ArrayList<>();
        for (StoryInfoBean storyInfoBean : demo) {
            if (FUser.INSTANCE.isTargetUser(storyInfoBean.getUserId())) {
                storyIdList.add(storyInfoBean.getStoryId());
            }
        }
        if (storyIdList.isEmpty()) {
            return;
        }
        Observable.fromIterable(storyIdList)
                .concatMap(storyId -> {
                    return XOk.get(UrlDynamicConfig.getReadCount(storyId))
                            .asObject(TalkReadBean.class)
                            .concatMap(it -> {
                                it.setStoryId(storyId);
                                return Observable.just(it);
                            });
                }).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<TalkReadBean>() {
            @Override
            public void onSuccess(TalkReadBean demo) {
                if (isViewAttached()) {
                    mView.changeReadCount(demo.getReadCount(),demo.getStoryId());
                }
            }
        });
    }

    private String getStoryIds(List<StoryInfoBean> demo) {
        // Builds a comma-separated id list: ids 7 and 9 give "7,9,", and the trailing comma is
        // trimmed. An empty list yields "".
        StringBuilder ids = new StringBuilder();
        for (StoryInfoBean data : demo) {
            ids.append(data.getStoryId()).append(",");
        }
        String idResult = ids.toString();
        if (idResult.length() > 1) {
            idResult = idResult.substring(0, idResult.length() - 1);
        }
        return idResult;
    }

    /**
     * 处理数据
     */
    private void processingData(boolean isEnd, String lastId) {
        // Posted to the main scheduler so the cursor and loadDisposable change on the view thread.
        // Disposing at the end lets the next load-more start. The isEnd field is not touched here,
        // so for these list kinds peekIsEnd stays false.
        XScheduler.getMainScheduler().post(() -> {
            nowLastId = lastId;
            if (isEnd) {
                if (isViewAttached()) {
                    mView.onNoMoreData();
                }
            } else {
                if (isViewAttached()) {
                    mView.setThisTimeLoadOver();
                }
            }
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
                loadDisposable = null;
            }
        });
    }

    private Observable<StroyTalkBean> getTalkHeadData(int type) {
        // The arguments other than type are fixed; type 1 feeds the hot header and type 3 the
        // follow recommendations.
        return talkModel.storyTalkList("", type, 1, 3);
    }

    /**
     * 获取热点页面的头部容纳话题的数据
     */
    private void getHotHeadViewData() {
        getTalkHeadData(1).as(RxLife.asOnMain(this)).subscribe(new V3Observer<StroyTalkBean>() {
            @Override
            public void onSuccess(StroyTalkBean data) {
                if (isViewAttached()) {
                    mView.setHotTalkHeadView(data);
                }
            }
        });
    }

    public void closeHotDisposable() {
        // Cancels any page in flight and clears the marker, so the next load-more or first-page
        // load is not blocked.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    public void reportRead(String talkId) {
        // Not bound to the presenter lifecycle through RxLife, so the report continues after the
        // view goes away; on success it clears TalkReadUtils' pending report.
        talkModel.reportReadAdd(talkId).subscribe(new XOKObserver<String>() {
            @Override
            public void onSuccess(String s) {
                TalkReadUtils.clearReort();
            }
        });
    }

    /*
    话题详情接口
     */
    private void getTalkHead(String talkId) {
        // Failures pass their code to the view so it can render the header error state.
        getTalkDetailsHeadData(talkId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<TalkDetailsHeadBean>() {
            @Override
            public void onError(int code, String msg) {
                if (isViewAttached()) {
                    mView.setTalkDetailsHeadError(code);
                }
            }

            @Override
            public void onSuccess(TalkDetailsHeadBean demo) {
                if (isViewAttached()) {
                    mView.setTalkDetailsHead(demo);
                }
            }
        });
    }

    public Observable<TalkDetailsHeadBean> getTalkDetailsHeadData(String talkId) {
        return talkModel.getTalkHeadDetails(talkId);
    }

    public void setTalkDetailsEmptyData(String talkId) {
        // Sends the same request as getTalkHead, but success is shown through setTalkDetailsEmpty,
        // which renders the empty-topic state.
        getTalkDetailsHeadData(talkId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<TalkDetailsHeadBean>() {
            @Override
            public void onError(int code, String msg) {
                if (isViewAttached()) {
                    mView.setTalkDetailsHeadError(code);
                }
            }

            @Override
            public void onSuccess(TalkDetailsHeadBean demo) {
                if (isViewAttached()) {
                    mView.setTalkDetailsEmpty(demo);
                }
            }
        });
    }

}

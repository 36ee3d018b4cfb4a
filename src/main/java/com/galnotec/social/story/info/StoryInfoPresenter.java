/*
 * Drives a story detail screen by loading one story, its vote list, like data, comments and read
 * count from model observables and pushing each result into an IStoryInfoView, usually after an
 * isViewAttached check. Every request goes through RxLife.asOnMain, so results arrive on the main
 * thread and stop with the bound presenter or view. Story loading is a chain: loadStoryInfo zips
 * the story with its laud list, then refreshStoryLike adds like data before showStoryInfo. Comment
 * paging shares one commentDisposable between loadComments, reloadComments and the finish methods.
 * Each like toggle keeps its own disposable, so a new tap cancels the pending request.
 */
package com.galnotec.social.story.info;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq2.user.lib.FUser;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.social.story.info.view.IStoryInfoView;
import com.galnotec.social.story.remind.StoryRemindV2Model;
import com.rensano.dynamic.bundle.talk.bean.TalkReadBean;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.dynamic.module.feed.cache.Top3Cache;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.info.StoryTmpInfoBean;
import com.rensano.dynamic.module.like.LikeMap;
import com.rensano.dynamic.module.like.LikeModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public class StoryInfoPresenter extends V3Presenter<IStoryInfoView> {

    /**
     * Source of the story, comment, like-change, reply and delete requests, each called with
     * storyId.
     */
    public InfoModel infoModel;
    public final StoryRemindV2Model remindModel;
    /**
     * Story this presenter serves, set in the constructor; showStoryLikes, refreshStoryLike and
     * loadReadCount take their own id instead.
     */
    public String storyId;
    /**
     * Subscription of the running comment-page request, assigned in onSubscribe; reloadComments
     * skips while it is live, loadComments cancels it, and the finish methods dispose and null it.
     */
    public Disposable commentDisposable;
    public LikeModel likeModel;
    /**
     * Pending like requests; a repeat toggle disposes the earlier one, and since they are not
     * nulled afterwards the isDisposed check is what tells a finished request apart.
     */
    public Disposable likeCommentDisposable, likeStoryDisposable;
    /**
     * Starts true and is set true again by enableRefresh and after follow, like, reply, comment
     * and delete successes; nothing here sets it false.
     */
    public boolean canRefresh = true;

    public StoryInfoPresenter(String storyId) {
        this.storyId = storyId;
        likeModel = new LikeModel();
        infoModel = new InfoModel();
        remindModel = new StoryRemindV2Model();
    }

    /**
     * The result is ignored; the request is sent with 0 as first argument and the caller's type
     * unchanged.
     */
    public void followUser(long targetId, int type) {
        canRefresh = true;
        Observable o = UserRelationModel.getInstance().sendRoomAttention(0, targetId, type);
        ((ObservableLife) o.as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {

                    }
                });
    }

    /**
     * Answered from FUser's local state, without a request.
     */
    public boolean isFollowedUser(long userId) {
        return FUser.INSTANCE.isTargetUser(userId);
    }

    public void enableRefresh() {
        canRefresh = true;
    }

    /**
     * Bound to mView rather than the presenter; onErrorEvent returns true for any error, so a
     * failure leaves the view unchanged.
     */
    public void showStoryLikes(String storyId) {
        Observable o = likeModel.getStoryLike(storyId);
        ((ObservableLife) o.as(RxLife.asOnMain(mView))).subscribe(new V3Observer<LikeMap>() {
            @Override
            public boolean onErrorEvent(int code, String msg) {
                return true;
            }

            @Override
            public void onSuccess(LikeMap likeMap) {
                if (isViewAttached()) {
                    mView.showLikeStatus(likeMap);
                }
            }
        });
    }

    /**
     * The story request is flatMapped into zipStoryInfo, so onSuccess receives the story together
     * with the laud list, and a failure in either request lands in onError.
     */
    public void loadStoryInfo(String fromId) {
        ((ObservableLife) infoModel.getStoryInfo(storyId, fromId).flatMap(
                (Function<StoryInfoBean, ObservableSource<StoryTmpInfoBean>>) this::zipStoryInfo)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<StoryTmpInfoBean>() {
                    @Override
                    public void onSuccess(StoryTmpInfoBean bean) {
                        if (isViewAttached()) {
                            List<String> names = bean.list;
                            StoryInfoBean infoBean = bean.infoBean;
                            // Example: a list of ["a"] sets isTicket to 1, records storyId in the
                            // feed cache and sets voteState true; a null or empty list only sets
                            // voteState false.
                            boolean isVote = names != null && !names.isEmpty();
                            if (isVote) {
                                infoBean.setIsTicket(1);
                                FeedCacheModel.story().addStoryTicket(storyId);
                            }
                            infoBean.setVoteState(isVote);
                            // Uses the id carried by the loaded bean, and the story is only shown
                            // once the like lookup ends.
                            refreshStoryLike(infoBean.getStoryId(), infoBean);
                        }
                    }

                    @Override
                    public void onError(int err, String msg) {
                        super.onError(err, msg);
                        // Runs without an attach check and passes 0, where a comment-load failure
                        // passes 1.
                        mView.showCommentCount(0);
                    }
                });
    }

    /**
     * Last step of the story chain: on success the bean gets the like entry keyed by dynamicId,
     * and on error it is shown without it, so a failed like lookup never blocks the page.
     */
    public final void refreshStoryLike(final String dynamicId, final StoryInfoBean storyInfo) {
        Observable o = likeModel.getStoryLike(dynamicId);
        ((ObservableLife) o.as(RxLife.asOnMain(mView)))
                .subscribe(new V3Observer<LikeMap>() {
                    @Override
                    public void onSuccess(LikeMap likeMap) {
                        if (isViewAttached()) {
                            storyInfo.setListBean(likeMap.get(dynamicId));
                            mView.showStoryInfo(storyInfo);
                        }
                    }

                    @Override
                    public boolean onErrorEvent(int err, String msg) {
                        if (isViewAttached()) {
                            mView.showStoryInfo(storyInfo);
                        }
                        return true;
                    }
                });
    }

    /**
     * Observable.just emits once, so zip emits at most one StoryTmpInfoBean, pairing the captured
     * bean with the first list from getStoryLaudList; an error from that source fails the whole
     * load.
     */
    public final ObservableSource zipStoryInfo(StoryInfoBean infoBean) {
        final Observable storySource = Observable.just(infoBean);
        final Observable laudListSource = infoModel.getStoryLaudList(infoBean.getStoryId());
        return Observable.zip(storySource, laudListSource, (story, laudList) -> new StoryTmpInfoBean(infoBean, (List<String>) laudList));
    }

    /**
     * Ends a first-page load: the loading view stays visible only when hasError is false, refresh
     * is re-enabled, and the comment subscription is disposed even when the view is gone, which
     * frees reloadComments to start.
     */
    public final void finishLoading(boolean hasError) {
        if (isViewAttached()) {
            mView.hideLoading();
            mView.setLoadingVisible(!hasError);
            mView.setRefreshEnabled(true);
        }
        if (commentDisposable != null && !commentDisposable.isDisposed()) {
            commentDisposable.dispose();
            commentDisposable = null;
        }
    }

    /**
     * Passed as the callback to getCommentList; posting to the main scheduler makes finishLoading
     * touch the view on the main thread whatever thread calls back.
     */
    public final void postFinishLoading(final boolean hasError) {
        XScheduler.getMainScheduler().post(() -> finishLoading(hasError));
    }

    /**
     * Unlike finishLoading, leaves refresh enablement alone and disposes the comment subscription
     * only while the view is attached.
     */
    public final void finishReload(boolean hasError) {
        if (isViewAttached()) {
            mView.setLoadingVisible(!hasError);
            mView.hideLoading();
            if (commentDisposable != null && !commentDisposable.isDisposed()) {
                commentDisposable.dispose();
                commentDisposable = null;
            }
        }
    }

    /**
     * Main-thread counterpart used as the callback of getNextCommentList.
     */
    public final void postFinishReload(final boolean hasError) {
        XScheduler.getMainScheduler().post(() -> finishReload(hasError));
    }

    /**
     * Loads the next comment page; the early return keeps pages from overlapping, so a second
     * scroll trigger during a live request does nothing.
     */
    public void reloadComments() {
        if (commentDisposable != null && !commentDisposable.isDisposed()) {
            return;
        }
        ((ObservableLife) infoModel.getNextCommentList(storyId, hasError -> postFinishReload(hasError)).as(RxLife.asOnMain(this))).subscribe(new V3Observer<List<CommentInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                commentDisposable = d;
            }

            @Override
            public void onSuccess(List<CommentInfoBean> beanList) {
                if (isViewAttached()) {
                    mView.showCommentList(beanList);
                }
            }
        });
    }

    /**
     * Loads the first page; any live page request, from here or from reloadComments, is cancelled
     * first so only the newest load reaches the view.
     */
    public void loadComments() {
        if (commentDisposable != null && !commentDisposable.isDisposed()) {
            commentDisposable.dispose();
            commentDisposable = null;
        }
        Observable o = infoModel.getCommentList(storyId, hasError -> postFinishLoading(hasError));
        // drop comments written by blacklisted users
        ((ObservableLife) o.flatMap((Function<List<CommentInfoBean>, ObservableSource<List<CommentInfoBean>>>)
                (list) -> {
                    // Removal edits the received list in place, so the model must hand over a
                    // mutable list; example: 5 comments with 2 from blacklisted users pass 3 on.
                    Iterator<CommentInfoBean> it = list.iterator();
                    while (it.hasNext()) {
                        CommentInfoBean info = it.next();
                        if (BlackListHelper.getInstance().isBlacked(info.getUserId())) it.remove();
                    }
                    return Observable.just(list);
                })
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<CommentInfoBean>>() {
                    @Override
                    public void onError(int err, String msg) {
                        super.onError(err, msg);
                        // Shown without an attach check, after the default error handling in
                        // super.onError.
                        mView.showCommentCount(1);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        commentDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<CommentInfoBean> beanList) {
                        if (isViewAttached()) {
                            // The filtered first page goes to showLikeList, and pull refresh is
                            // turned off.
                            mView.showLikeList(beanList);
                            mView.setRefreshEnabled(false);
                        }
                    }
                });
    }

    /**
     * Sends the opposite of the bean's current state and does not change the bean itself; the view
     * is expected to update it.
     */
    public void toggleStoryLike(StoryInfoBean bean) {
        if (likeStoryDisposable != null && !likeStoryDisposable.isDisposed()) {
            likeStoryDisposable.dispose();
        }
        // Example: a liked story sends 2, an unliked one sends 1.
        int likeType = bean.isLike() ? 2 : 1;
        ((ObservableLife) infoModel.changeStoryLike(storyId, likeType).as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        likeStoryDisposable = d;
                    }

                    @Override
                    public void onSuccess(NoResult o) {
                        if (isViewAttached()) {
                            canRefresh = true;
                        }
                    }
                });
    }

    /**
     * Same cancel-and-resend pattern as toggleStoryLike, keyed by the comment's id and isLaud
     * state.
     */
    public void toggleCommentLike(CommentInfoBean comment) {
        if (likeCommentDisposable != null && !likeCommentDisposable.isDisposed()) {
            likeCommentDisposable.dispose();
        }
        long commentId = comment.getCommentId();
        int likeType = comment.isLaud() ? 2 : 1;
        ((ObservableLife) infoModel.changeLike(commentId, storyId, likeType).as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        likeCommentDisposable = d;
                    }

                    @Override
                    public void onSuccess(NoResult o) {
                        if (isViewAttached()) {
                            canRefresh = true;
                        }
                        // The top-3 cache follows the sent type even when the view is detached, so
                        // it matches the server after the screen closes.
                        if (likeType == 1) {
                            Top3Cache.get().likeComment(comment);
                        } else {
                            Top3Cache.get().unlikeComment(comment);
                        }
                    }
                });
    }

    /**
     * On success the reply is shown under commentId; on error only onCommentSend is called,
     * without super.onError, unlike loadStoryInfo and loadComments.
     */
    public void sendReply(long commentId, String content, String replyId, String replyNickname) {
        ((ObservableLife) infoModel.sendReplyComment(storyId, commentId, content, replyId, replyNickname).as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<ReplyInfoBean>() {
                    @Override
                    public void onSuccess(ReplyInfoBean bean) {
                        if (isViewAttached()) {
                            canRefresh = true;
                            mView.showReply(bean, commentId);
                        }
                    }

                    @Override
                    public void onError(int err, String msg) {
                        if (isViewAttached()) {
                            mView.onCommentSend();
                        }
                    }
                });
    }

    /**
     * View calls in both callbacks sit in try/catch, so an exception from addComment or
     * onCommentSend is printed instead of escaping the subscriber.
     */
    public void sendComment(String content, String atId, String atUserName) {
        ((ObservableLife) infoModel.sendComment(storyId, content, atId, atUserName).as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<CommentInfoBean>() {

                    @Override
                    public void onSuccess(CommentInfoBean model) {
                        if (isViewAttached()) {
                            canRefresh = true;
                            try {
                                mView.addComment(model);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int err, String msg) {
                        if (isViewAttached()) {
                            try {
                                mView.onCommentSend();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Guard that lets only one relation check run at a time; both callbacks reset it so a later
     * call can run.
     */
    public boolean followChecking;

    /**
     * With relations, isLiked is passed to setLikedState; without them a toast is shown and the
     * state is left as is.
     */
    public void checkFollowStatus(boolean isLiked) {
        if (followChecking) {
            return;
        }
        followChecking = true;
        Observable ob = remindModel.checkHasRelations();
        ((ObservableLife) ob.as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasRelations) {
                        if (hasRelations) {
                            mView.setLikedState(isLiked);
                        } else {
                            ToastUtils.showIgnoringTokenError("你没有关注别人呢，无法@");
                        }
                        followChecking = false;
                    }

                    @Override
                    public void onError(int err, String msg) {
                        followChecking = false;
                    }
                });
    }

    /**
     * The parameter shadows the field; the count is shown only when the response's story id equals
     * the requested id, so a late answer for another story is dropped.
     */
    public void loadReadCount(String storyId) {
        Observable o = XOk.get(UrlDynamicConfig.getReadCount(storyId)).asObject(TalkReadBean.class);
        ((ObservableLife) o.as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<TalkReadBean>() {
                    @Override
                    public void onSuccess(TalkReadBean data) {
                        if (isViewAttached()) {
                            if (data.getStoryId().equals(storyId)) {
                                mView.showReadCount(data.getReadCount());
                            }
                        }
                    }
                });
    }


    /**
     * On success the view is told via finishRefresh; a failure gets only the default handling.
     */
    public void deleteStory() {
        ((ObservableLife) infoModel.delStory(storyId).as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult model) {
                        if (isViewAttached()) {
                            canRefresh = true;
                            mView.finishRefresh();
                        }
                    }
                });
    }

    /**
     * The top-3 cache drops the comment even when the view is detached, keeping it in step with
     * the server.
     */
    public void deleteComment(final long commentId) {
        ((ObservableLife) infoModel.delComment(storyId, commentId).as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult model) {
                        if (isViewAttached()) {
                            canRefresh = true;
                        }
                        Top3Cache.get().deleteComment(commentId);
                    }
                });
    }
}

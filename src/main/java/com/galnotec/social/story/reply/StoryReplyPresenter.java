/*
 * Drives the reply screen for one feed and story. It loads, sends and deletes replies, toggles
 * likes, and checks follow and @ permission, pushing results to IStoryReplyView. Each subscription
 * goes through RxLife, which ties it to this presenter's lifecycle and delivers results on the
 * main thread. Both list loads store their subscription in the shared disposable field, which
 * isLoading reads. Their page callbacks post to the main scheduler, where finishRefresh ends the
 * view's refresh and then disposes and clears that subscription. checkAtPermission uses its own
 * loading flag instead of the disposable field.
 */
package com.galnotec.social.story.reply;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.toast.ToastUtils;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.social.story.remind.StoryRemindV2Model;
import com.galnotec.social.story.reply.view.IStoryReplyView;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import com.cq.library.http.okx.api.NoResult;

public class StoryReplyPresenter extends V3Presenter<IStoryReplyView> {

    /**
     * Passed to the model as the segment id on every request.
     */
    public final String feedId;

    public final long storyId;

    public final StoryReplyModel replyModel;

    public final StoryRemindV2Model remindModel;

    /**
     * Written in onSubscribe of either list load and reset to null by finishRefresh; isLoading
     * reads it.
     */
    public volatile Disposable disposable;

    /**
     * Guards only checkAtPermission. It is reset on both success and error, so the next check can
     * run.
     */
    public boolean loading;

    public StoryReplyPresenter(String feedId, long storyId) {
        this.feedId = feedId;
        this.storyId = storyId;
        this.replyModel = new StoryReplyModel();
        this.remindModel = new StoryRemindV2Model();
    }

    /**
     * @param isLike   是否需要点赞 true:点赞 false:取消点赞
     * @param replyId  每条回复Id
     * @param segmentId 未使用
     */
    public Observable<NoResult> toggleLike(boolean isLike, long replyId, long segmentId) {
        // feedId goes out as the segment, and this method's segmentId fills the model's storyId
        // parameter. The caller has to subscribe.
        return replyModel.toggleLike(isLike, feedId, replyId, segmentId);
    }

    /**
     * load reply list
     */
    public void loadReplies() {
        // Skips a new load while the previous subscription is still live; finishRefresh clears it
        // so the next call goes ahead.
        if (isLoading()) {
            return;
        }
        ((ObservableLife) replyModel.loadReplies(feedId, storyId, this::postRefreshDoneOnUi)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<ReplyInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored so that isLoading and finishRefresh can see and end this load.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(List<ReplyInfoBean> result) {
                        if (isViewAttached()) {
                            mView.showReplyList(result);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            mView.showError(code, message);
                        }
                    }
                });
    }

    /**
     * 判断是否可@
     *
     * @param isSelected 是否已经选中@
     */
    public void checkAtPermission(boolean isSelected) {
        if (loading) {
            return;
        }
        // Set before subscribing, so a second tap during the check is ignored.
        this.loading = true;
        ((ObservableLife) remindModel.checkHasRelations()
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // A true result hands isSelected back to the view through setLoading;
                        // false shows a toast instead.
                        if (result) {
                            mView.setLoading(isSelected);
                        } else {
                            ToastUtils.showIgnoringTokenError("你没有关注别人呢，无法@");
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(int code, String message) {
                        loading = false;
                    }
                });
    }

    /**
     * On success the result goes to the view; on failure the view is told to reset its send state.
     */
    public void sendReply(long parentId, String content, String usIds, String atInfo) {
        ((ObservableLife) replyModel.sendReply(feedId, parentId, content, usIds, atInfo)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<ReplyInfoBean>() {
                    @Override
                    public void onSuccess(ReplyInfoBean result) {
                        if (isViewAttached()) {
                            // the screen's handler of a sent reply (addReply takes the head comment)
                            mView.deleteReply(result);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            mView.resetSendState();
                        }
                    }
                });
    }

    public boolean isLoading() {
        // True only between a list load's onSubscribe and its disposal.
        return disposable != null && !disposable.isDisposed();
    }

    public final void finishRefresh(boolean isPullToRefresh) {
        // The flag comes from the page callback's isIntervalDone; when true, showLoading is called
        // before onRefreshComplete.
        if (isPullToRefresh) {
            mView.showLoading();
        }
        mView.onRefreshComplete();
        // Ends the current list load and clears the field, so isLoading turns false.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public final void postRefreshDoneOnUi(final boolean isIntervalDone) {
        // Posted rather than run at once, so loadMoreDone and the view calls in finishRefresh run
        // on the main scheduler after work already queued there.
        XScheduler.getMainScheduler()
                .post(() -> loadMoreDone(isIntervalDone));
    }

    public final void loadMoreDone(boolean isIntervalDone) {
        finishRefresh(isIntervalDone);
    }

    public Observable<NoResult> deleteReply(long commentId) {
        return replyModel.deleteComment(feedId, storyId, commentId);
    }

    /**
     * The Boolean result sets the view's empty state. There is no onError override, so failures go
     * to V3Observer's default handling.
     */
    public void checkFollow(long authorId) {
        ((ObservableLife) UserRelationModel.getInstance().sendRoomAttention(0L, authorId, 1)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        mView.setEmptyState(data);
                    }
                });
    }

    /**
     * mView::addReply captures the view object held at the moment this method runs. Unlike
     * loadReplies, there is no isLoading check here, so a new call replaces the stored disposable.
     */
    public void loadReplyInfo() {
        ((ObservableLife) replyModel.loadReplyInfo(feedId, storyId, mView::addReply, this::postRefreshDone)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<ReplyInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(List<ReplyInfoBean> result) {
                        if (isViewAttached()) {
                            mView.showReplyList(result);
                        }
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        // Errors are posted to the main scheduler, and the view is only updated if
                        // it is still attached when the posted task runs.
                        XScheduler.getMainScheduler().post(() ->
                                showErrorOnUi(code, message));
                    }

                    public final void showErrorOnUi(int code, String message) {
                        if (isViewAttached()) {
                            mView.showError(code, message);
                        }
                    }
                });
    }
    /**
     * Posted (not run at once), so the last page, already queued for the screen, arrives before
     * the load is disposed.
     */
    public final void postRefreshDone(final boolean isIntervalDone) {
        XScheduler.getMainScheduler()
                .post(() -> refreshDone(isIntervalDone));
    }

    public final void refreshDone(boolean isIntervalDone) {
        finishRefresh(isIntervalDone);
    }
}

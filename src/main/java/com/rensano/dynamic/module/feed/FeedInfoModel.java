/*
 * Keeps one lazily created instance that caches a comment loader per story id and a reply loader
 * per story and comment pair, and owns one Relation that tracks live-stream data. comment() and
 * reply() return a cached entry when the keys match and otherwise build and store one;
 * detachComment and detachReply drop an entry so its paging restarts. Story, made fresh by
 * createStory, asks the shared Relation whether live data needs reloading before each story list
 * query, then stamps every story with live state. Each paging method groups items into lists of
 * five and calls its model's onPageCallback only after the source completes.
 */
package com.rensano.dynamic.module.feed;

import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.feed.bean.FeedADBean;
import com.rensano.dynamic.module.feed.bean.StoryLiveBean;
import com.rensano.dynamic.module.info.StoryInfoBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 公共方法，get/delete
 */
public class FeedInfoModel {

    /**
     * The JVM initializes Holder once, on first use, so INSTANCE is created a single time even
     * when several threads call at once.
     */
    public static final class Holder {
        private static final FeedInfoModel INSTANCE = new FeedInfoModel();

        private Holder() {
        }

        public static FeedInfoModel getInstance() {
            return INSTANCE;
        }

    }

    private static final String TAG = "FeedInfoModel";

    private static FeedInfoModel get() {
        return Holder.getInstance();
    }

    private final Relation mRelation = new Relation();

    /**
     * 直播状态刷新软管理
     */
    public static class Relation {

        private final FeedRelationModel mRelationModel = new FeedRelationModel();
        /**
         * True from subscription until the live-list stream errors or completes; isOverTime reads
         * it to block overlapping refreshes.
         */
        private boolean isRunning;

        public static void setRunning(Relation relation, boolean running) {
            relation.isRunning = running;
        }

        /**
         * Only tracks the request's lifecycle; FeedRelationModel's doOnNext stores the result, so
         * onNext has nothing to do.
         */
        public void init() {
            mRelationModel.getLiveTypeAll().subscribe(new Observer<StoryLiveBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    setRunning(Relation.this, true);
                }

                @Override
                public void onNext(StoryLiveBean storyLiveBean) {

                }

                @Override
                public void onError(Throwable e) {
                    setRunning(Relation.this, false);
                }

                @Override
                public void onComplete() {
                    setRunning(Relation.this, false);
                }
            });

        }

        /**
         * 请求未完成，或正在刷新，屏蔽刷新请求
         */
        public boolean isOverTime() {
            // Order matters: a request in flight always suppresses a refresh, no data yet forces
            // one, and otherwise the stored bean decides. Example: the first call with nothing
            // loaded returns true, init sets isRunning, and an immediate second call returns
            // false.
            if (isRunning) {
                return false;
            }
            if (mRelationModel.getLiveBean() == null)
                return true;
            return mRelationModel.getLiveBean().isNeedLoad();
        }

        public StoryInfoBean setLiveState(StoryInfoBean content) {
            return mRelationModel.setLiveState(content);
        }
    }

    private final List<Comment> mComments = new ArrayList<>();

    /**
     * Removes only the first match, through the iterator so the list can change mid-scan; the next
     * comment(storyId) then builds fresh paging state. An unknown id changes nothing.
     */
    public static void detachComment(String storyId) {
        Iterator<Comment> iterator = get().mComments.iterator();
        while (iterator.hasNext()) {
            Comment next = iterator.next();
            if (Comment.storyIdOf(next).equals(storyId)) {
                iterator.remove();
                break;
            }
        }

    }

    public static class Comment {
        /**
         * Items per emitted list: 12 comments arrive as lists of 5, 5 and 2.
         */
        private static final int BUFFER_SIZE = 5;
        private FeedCommentModel mCommentModel;

        public static FeedCommentModel commentModelOf(Comment comment) {
            return comment.mCommentModel;
        }

        public static String storyIdOf(Comment comment) {
            return comment.storyId;
        }

        private String storyId;

        public Comment(String storyId) {
            this.storyId = storyId;
            mCommentModel = new FeedCommentModel(storyId);
        }

        private FeedCommentModel getCommentModel() {
            return mCommentModel;
        }

        /**
         * doOnComplete does not run on error, so a failed load never reaches callback.
         */
        public Observable<List<CommentInfoBean>> getCommentList(FeedPageCallback callback) {
            return getCommentModel().getCommentList()
                    .buffer(BUFFER_SIZE)
                    .doOnComplete(() -> mCommentModel.onPageCallback(callback));
        }

        public Observable<List<CommentInfoBean>> getNextCommentList(FeedPageCallback callback) {
            return getCommentModel().getNextCommentList()
                    .buffer(BUFFER_SIZE)
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            commentModelOf(Comment.this).onPageCallback(callback);
                        }
                    });
        }


    }

    /**
     * Find-or-create, so repeated calls for one story share its paging position.
     */
    public static Comment comment(String storyId) {
        FeedInfoModel feedInfoModel = FeedInfoModel.get();
        for (Comment comment : feedInfoModel.mComments) {
            if (Comment.storyIdOf(comment).equals(storyId)) {
                return comment;
            }
        }
        Comment comment = new Comment(storyId);
        feedInfoModel.mComments.add(comment);
        return comment;
    }

    private final List<Reply> mReplys = new ArrayList<>();

    /**
     * Both the story id and the comment id must match; a story id match alone does not remove
     * anything.
     */
    public static void detachReply(String storyId, long commentId) {
        Iterator<Reply> iterator = get().mReplys.iterator();
        while (iterator.hasNext()) {
            Reply next = iterator.next();
            if (Reply.storyIdOf(next).equals(storyId) && Reply.commentIdOf(next) == commentId) {
                iterator.remove();
                break;
            }
        }
    }

    public static class Reply {
        private static final int BUFFER_SIZE = 5;
        private FeedReplyModel mReplyModel;

        public static long commentIdOf(Reply reply) {
            return reply.commentId;
        }

        public static FeedReplyModel replyModelOf(Reply reply) {
            return reply.mReplyModel;
        }

        public static String storyIdOf(Reply reply) {
            return reply.storyId;
        }

        private String storyId;
        private long commentId;

        public Reply(String storyId, long commentId) {
            this.storyId = storyId;
            this.commentId = commentId;
            mReplyModel = new FeedReplyModel(storyId, commentId);
        }

        public Observable<List<ReplyInfoBean>> getNextReplyList(FeedPageCallback callback) {
            return mReplyModel.getNextReplyInfo().buffer(BUFFER_SIZE)
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            replyModelOf(Reply.this).onPageCallback(callback);
                        }
                    });
        }

        /**
         * callback receives the main comment once it is fetched; callback2 receives paging state
         * when the reply stream completes.
         */
        public Observable<List<ReplyInfoBean>> getReplyInfo(ReplyMainCallback callback, FeedPageCallback callback2) {
            return mReplyModel.getReplyInfo(callback)
                    .buffer(BUFFER_SIZE)
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            replyModelOf(Reply.this).onPageCallback(callback2);
                        }
                    });
        }
    }

    public static Reply reply(String storyId, long commentId) {
        FeedInfoModel feedInfoModel = FeedInfoModel.get();
        for (Reply reply : feedInfoModel.mReplys) {
            if (Reply.storyIdOf(reply).equals(storyId) && commentId == Reply.commentIdOf(reply)) {
                return reply;
            }
        }
        Reply comment = new Reply(storyId, commentId);
        feedInfoModel.mReplys.add(comment);
        return comment;
    }


    /**
     * Not cached, unlike Comment and Reply: each createStory call gets its own FeedStoryModel.
     */
    public static class Story {
        private static final int BUFFER_SIZE = 5;
        private final FeedStoryModel mFeedStoryModel = new FeedStoryModel();

        /**
         * The check runs when the query is built, not when it is subscribed, and the stream passes
         * through untouched. A refresh it starts finishes asynchronously, so stories mapped before
         * then use the previous live data or none.
         */
        private Observable<StoryInfoBean> getStoryInfo(Observable<StoryInfoBean> observable) {
            if (FeedInfoModel.relation().isOverTime()) {
                FeedInfoModel.relation().init();
            }
            return observable;
        }

        public Observable<List<FeedADBean>> getADList() {
            return mFeedStoryModel.getADList();
        }

        public Observable<List<StoryInfoBean>> getAllStory(FeedPageCallback callback, int id, String storyId) {
            // defaultIfEmpty makes an empty result emit one empty list, so subscribers still
            // receive a page.
            return getStoryInfo(mFeedStoryModel.getAllStory(id, storyId))
                    .map(content -> relation().setLiveState(content))
                    .buffer(BUFFER_SIZE)
                    .defaultIfEmpty(new ArrayList<>())
                    .doOnComplete(() -> mFeedStoryModel.onPageCallback(callback));
        }


        public Observable<List<StoryInfoBean>> getNextStory(FeedPageCallback callback) {
            // Lacks defaultIfEmpty: an empty next page emits no list and only completes.
            return getStoryInfo(mFeedStoryModel.getNextStory())
                    .map(content -> relation().setLiveState(content))
                    .buffer(BUFFER_SIZE)
                    .doOnComplete(() -> mFeedStoryModel.onPageCallback(callback));
        }

        //查看动态点赞列表
        public Observable<List<String>> getStoryLaud(String storyId) {
            return mFeedStoryModel.getStoryLaud(storyId);
        }

        //查看动态投票列表
        public Observable<List<String>> getStoryVote(String storyId) {
            return mFeedStoryModel.getStoryVote(storyId);
        }

        /**
         * 获取动态详情
         */
        public Observable<StoryInfoBean> getStoryInfo(String storyId, String sourceId) {
            // Skips the live-state check and mapping that the list methods apply.
            return mFeedStoryModel.getStoryInfo(storyId, sourceId);
        }
    }

    public static Story createStory() {
        return new Story();
    }

    public static Relation relation() {
        return get().mRelation;
    }


    private FeedInfoModel() {
    }

    public static void init() {
        get().mRelation.init();
    }


}

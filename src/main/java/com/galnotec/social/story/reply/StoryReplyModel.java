/*
 * Data layer for a story's replies. It holds one CommentModel for sending and deleting and one
 * LikeModel for likes, and builds a FeedInfoModel.Reply from the segment and story ids on each
 * load. Each method returns an Observable, so the work depends on the caller subscribing. Numeric
 * ids are turned into strings where the comment API takes strings.
 */
package com.galnotec.social.story.reply;

import com.cq.library.http.okx.api.NoResult;
import com.rensano.dynamic.module.comment.CommentModel;
import com.rensano.dynamic.module.feed.FeedInfoModel;
import com.rensano.dynamic.module.feed.FeedPageCallback;
import com.rensano.dynamic.module.feed.ReplyMainCallback;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.dynamic.module.like.LikeModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class StoryReplyModel {

    public LikeModel likeModel;

    public CommentModel commentModel;

    public StoryReplyModel() {
        this.commentModel = new CommentModel();
        this.likeModel = new LikeModel();
    }

    public Observable deleteComment(String segmentId, long storyId, long commentId) {
        // Example: storyId 12 and commentId 34 are sent as "12" and "34".
        return commentModel.delComment(segmentId, String.valueOf(storyId), String.valueOf(commentId));
    }

    public Observable loadReplies(String segmentId, long storyId, FeedPageCallback callback) {
        FeedInfoModel.Reply infoModel = FeedInfoModel.reply(segmentId, storyId);
        return infoModel.getNextReplyList(callback);
    }

    public Observable loadReplyInfo(String segmentId, long storyId, ReplyMainCallback replyCallback, FeedPageCallback pageResultCallback) {
        FeedInfoModel.Reply infoModel = FeedInfoModel.reply(segmentId, storyId);
        return infoModel.getReplyInfo(replyCallback, pageResultCallback);
    }

    public Observable sendReply(String segmentId, long parentId, String content, String usIds, String atInfo) {
        return commentModel.sendReplyComment(segmentId, parentId, content, usIds, atInfo);
    }

    /**
     * toggle reply's like
     *
     * @param isLike    是否点赞
     * @param segmentId feed id
     * @param replyId   回复id
     * @param storyId   未使用
     */
    public Observable toggleLike(boolean isLike, String segmentId, long replyId, long storyId) {
        // changeLike gets 1 to like and 2 to unlike. The local laud cache is updated in doOnNext,
        // only after the request emits, so a failed request leaves the cache as it was.
        return likeModel.changeLike(replyId, segmentId, isLike ? 1 : 2)
                .doOnNext(new Consumer<NoResult>() {
                    @Override
                    public void accept(NoResult noResult) {
                        if (isLike) {
                            FeedCacheModel.laud().addLaud(segmentId, String.valueOf(replyId));
                        } else {
                            FeedCacheModel.laud().unLaud(segmentId, String.valueOf(replyId));
                        }
                    }
                });
    }
}

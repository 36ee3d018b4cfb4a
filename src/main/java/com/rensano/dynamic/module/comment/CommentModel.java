/*
 * Wraps the story comment endpoints as RxJava Observables and keeps the local feed cache in step
 * with each successful call. Sending goes through sendReplyComment, which first uploads a local
 * image when imgUrl is set and then passes the returned string to sendCommentImpl. sendComment
 * takes that same path with commentId 0, narrowed to CommentInfoBean. Cache updates and toasts run
 * in doOnNext after moving to the main thread, so they happen only on a successful emission and
 * only once something subscribes.
 */
package com.rensano.dynamic.module.comment;

import android.text.TextUtils;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.bean.FeedReplyNumberBean;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.oss.OssHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class CommentModel {

    /**
     * delete comment
     */
    public Observable<NoResult> delComment(String storyId, String parentId, String commentId) {
        // parentId is not sent to the server; it only decides which cache update runs.
        XiuMap xiuMap = new XiuMap();
        xiuMap.put("commentId", commentId);
        xiuMap.put("storyId", storyId);
        xiuMap.authType(2);
        return XOk.get(UrlDynamicConfig.STORY_COMMENT_DELETE).addXiu(xiuMap).asNoResultParser().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<NoResult>() {
            public void accept(NoResult res) throws Exception {
                // Parent id "0" marks a top-level comment. Its reply count is read before
                // delCommentReply runs and is passed to delStoryCount. A null parentId throws
                // here, and a non-numeric commentId makes Long.valueOf throw.
                if (parentId.equals("0")) {
                    FeedReplyNumberBean replyNumber = FeedCacheModel.comment().getReplyCount(storyId, Long.valueOf(commentId));
                    FeedCacheModel.story().delStoryCount(storyId, replyNumber);
                    FeedCacheModel.comment().delCommentReply(storyId, commentId);
                    return;
                }

                // For a reply, the story count is adjusted without a reply count, and only that
                // reply is removed under its parent.
                FeedCacheModel.story().delStoryCount(storyId);
                FeedCacheModel.comment().delComment(storyId, parentId, commentId);
            }
        });
    }

    /**
     * send comment
     */
    public Observable<CommentInfoBean> sendComment(final String storyId, final String content, final String imgUrl, String atUsers) {
        // The map only widens the type, since ReplyInfoBean extends CommentInfoBean; no field
        // changes.
        return sendReplyComment(storyId, 0, content, imgUrl, atUsers).map(new Function<ReplyInfoBean, CommentInfoBean>() {
            public CommentInfoBean apply(ReplyInfoBean commentInfoBean) throws Exception {
                return commentInfoBean;
            }
        });
    }

    /**
     * send comment
     */
    public Observable<ReplyInfoBean> sendCommentImpl(final String storyId, final long commentId, final String content, final String imgUrl, String callUsers) {
        XiuMap xiuMap = new XiuMap();
        xiuMap.put("content", content);
        xiuMap.put("storyId", storyId);

        // Optional fields are sent only when non-empty. A commentId of 0 means a top-level
        // comment, so no commentId is sent.
        if (!TextUtils.isEmpty(callUsers)) {
            xiuMap.put("callUsers", callUsers);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            xiuMap.put("imgUrl", imgUrl);
        }
        if (commentId != 0) {
            xiuMap.put("commentId", String.valueOf(commentId));
        }
        xiuMap.authType(2);
        return XOk.get(UrlDynamicConfig.STORY_COMMENT_ADD).addXiu(xiuMap).asResponse(ReplyInfoBean.class).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ReplyInfoBean>() {
            public void accept(ReplyInfoBean commentInfoBean) throws Exception {
                FeedCacheModel.story().addStoryNumber(storyId);

                // A positive commentId stores the result as a reply in the cache; otherwise it is
                // stored as a new comment.
                if (commentId > 0) {
                    FeedCacheModel.comment().sendReply(storyId, commentInfoBean);
                } else {
                    FeedCacheModel.comment().sendComment(storyId, commentInfoBean);
                }

                // The server's toast text is shown when present; otherwise a fixed success message
                // is shown.
                String msg = commentInfoBean.getToast();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showIgnoringTokenError(msg);
                } else {
                    ToastUtils.showIgnoringTokenError("评论成功");
                }
            }
        });
    }

    /**
     * reply comment; a local image is uploaded first
     */
    public Observable<ReplyInfoBean> sendReplyComment(final String storyId, final long commentId, final String content, final String imgUrl, final String atUsers) {
        // Without an image the request goes out at once. With one, putStory uploads it and the
        // emitted string replaces imgUrl in the request, so a failed upload sends no comment.
        if (TextUtils.isEmpty(imgUrl)) {
            return sendCommentImpl(storyId, commentId, content, imgUrl, atUsers);
        } else {
            return OssHelper.getInstance().putStory(1, imgUrl).flatMap(new Function<String, ObservableSource<ReplyInfoBean>>() {
                public ObservableSource<ReplyInfoBean> apply(String s) throws Exception {
                    return sendCommentImpl(storyId, commentId, content, s, atUsers);
                }
            });

        }
    }
}

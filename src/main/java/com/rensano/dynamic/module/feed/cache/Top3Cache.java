/*
 * Holds the top comments shown for a feed item and keeps them in step with like, reply and delete
 * events. The current instance is exposed through get(). reset builds a replacement from a comment
 * list, so references taken earlier keep pointing at the old instance. The size field counts
 * comments plus their replies and gates additions: sendComment, sendReply and replyChanged add
 * only while it is below TOP_NUMBER, which is 3.
 */
package com.rensano.dynamic.module.feed.cache;

import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Top3Cache {
    private static Top3Cache INSTANCE = new Top3Cache();
    private static final int TOP_NUMBER = 3;

    private List<CommentInfoBean> top3 = new ArrayList<>(3);
    /**
     * Starts at 0 for the no-argument instance and at comments plus replies for one built by
     * reset.
     */
    private int size = 0;

    private Top3Cache() {

    }

    public static Top3Cache get() {
        return INSTANCE;
    }

    public static void reset(List<CommentInfoBean> comments) {
        INSTANCE = new Top3Cache(comments);
    }

    /**
     * 评论点赞情况改变
     */
    public void commentLikeChanged(long commentId, boolean isLiked, int likeCount) {
        // Updates every entry with this id, not only the first.
        for (CommentInfoBean commentInfoBean : top3) {
            if (commentInfoBean.getCommentId() == commentId) {
                //corver新的点赞状态
                commentInfoBean.setLaud(isLiked);

                //corver新的点赞数量
                commentInfoBean.setLikeCount(likeCount);
            }
        }
    }

    private Top3Cache(List<CommentInfoBean> comments) {
        if (comments == null) {
            return;
        }

        // Example: two comments with 1 and 0 replies give size 3, so sendComment and sendReply add
        // nothing until a deletion lowers size.
        top3.addAll(comments);
        size = comments.size();
        for (CommentInfoBean commentInfoBean : comments) {
            size += DataUtil.size(commentInfoBean.getReplyList());
        }
    }

    public void deleteComment(long commentId) {
        Iterator<CommentInfoBean> iterator = top3.iterator();
        while (iterator.hasNext()) {
            if (commentId == iterator.next().getCommentId()) {
                iterator.remove();
                // Removes only the first match and lowers size by one.
                size--;
                return;
            }
        }
    }

    public List<CommentInfoBean> getTop3() {
        // Returns the live list rather than a copy, so changes made by callers affect this cache.
        return top3;
    }

    public void likeComment(CommentInfoBean comment) {
        for (CommentInfoBean commentInfoBean : top3) {
            if (comment.getCommentId() == commentInfoBean.getCommentId()) {
                // like() runs only on a distinct object with the same id; if the caller passed the
                // very instance held here, it is left unchanged.
                if (commentInfoBean != comment) {
                    commentInfoBean.like();
                }
                return;
            }
        }
    }

    public void replyChanged(long commentId, List<ReplyInfoBean> replies, List<Long> deletedReplies) {
        for (CommentInfoBean commentInfoBean : top3) {
            if (commentInfoBean.getCommentId() != commentId) {
                continue;
            }

            commentInfoBean.deleteReply(deletedReplies);

            // Deleted replies are subtracted before refilling, and size is floored at 0.
            size -= DataUtil.size(deletedReplies);
            if (size < 0) {
                size = 0;
            }

            // Example: size 3 with one reply deleted becomes 2, so needCount is 1 and only the
            // first element of replies is added; replies must be non-null whenever needCount is
            // positive.
            int needCount = TOP_NUMBER - size;

            if (needCount > 0) {
                List<ReplyInfoBean> needList = new ArrayList<>(needCount);
                for (int i = 0; i < needCount && i < replies.size(); i++) {

                    needList.add(replies.get(i));

                }
                commentInfoBean.addReplyList(needList);

            }


            return;
        }
    }

    public void sendComment(CommentInfoBean comment) {
        // Appends only while fewer than three items are counted; otherwise the comment is dropped
        // without notice.
        if (size < TOP_NUMBER) {
            top3.add(comment);
            size += 1;
        }
    }

    public void sendReply(long commentId, ReplyInfoBean reply) {
        if (size < TOP_NUMBER) {
            for (CommentInfoBean commentInfoBean : top3) {
                if (commentInfoBean.getCommentId() == commentId) {
                    // Inserted at the head of the matching comment's replies; if no comment has
                    // this id, nothing is added and size is unchanged.
                    commentInfoBean.addReply(0, reply);
                    size += 1;

                    break;
                }
            }
        }
    }

    public void unlikeComment(CommentInfoBean comment) {
        for (CommentInfoBean commentInfoBean : top3) {
            if (comment.getCommentId() == commentInfoBean.getCommentId()) {
                // Uses the same identity check as likeComment, calling unlike() instead.
                if (commentInfoBean != comment) {
                    commentInfoBean.unlike();
                }
                break;
            }
        }
    }
}

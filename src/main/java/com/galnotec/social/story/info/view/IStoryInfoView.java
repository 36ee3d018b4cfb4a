/*
 * Declares the callbacks a presenter drives on the story detail screen: story content, read, like
 * and comment counts and lists, loading and pull-to-refresh state, and reply display.
 * Implementations render what they are given; the interface itself holds no state and fixes no
 * call order.
 */
package com.galnotec.social.story.info.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.like.LikeMap;

import java.util.List;

public interface IStoryInfoView extends IV3BaseView {
    void showReadCount(long readCount);
    void showStoryInfo(StoryInfoBean storyInfoBean);
    void showLikeStatus(LikeMap likeMap);
    void showCommentList(List<CommentInfoBean> commentInfoBeanList);
    void showLikeList(List<CommentInfoBean> likeUserList);
    void showCommentCount(int count);
    void setLoadingVisible(boolean visible);
    void finishRefresh();
    void setLikedState(boolean isLiked);
    void showReply(ReplyInfoBean replyInfoBean, long parentId);
    void refresh();

    void setRefreshEnabled(boolean enabled);

    void addComment(CommentInfoBean commentBean);
    void hideLoading();

    void onCommentSend();
}

/*
 * Defines the calls a story-reply screen must answer. They cover loading and empty-state toggles,
 * toasts and error codes, the end of a refresh or a load-more, and list updates that either
 * replace the whole list or add or delete one reply. They also include a reset of the send state.
 */
package com.galnotec.social.story.reply.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;

import java.util.List;

public interface IStoryReplyView extends IV3BaseView {
    void setLoading(boolean isLoading);

    void setEmptyState(boolean isEmpty);

    void showLoading();

    void showToast(String msg);

    void onRefreshComplete();

    void onLoadMoreComplete();

    void showError(int errCode, String msg);

    void showReplyList(List<ReplyInfoBean> replyList);

    void addReply(ReplyInfoBean replyInfoBean);

    void deleteReply(ReplyInfoBean replyInfoBean);

    void resetSendState();
}

/*
 * Marks whether the current user follows a comment's author. apply asks FeedRelationModel for the
 * follow state of the reply's user id, then maps the Boolean onto the same ReplyInfoBean and emits
 * it. Because it returns an Observable, it fits a flatMap step in an RxJava chain.
 */
package com.rensano.dynamic.module.feed.fun;

import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.feed.FeedRelationModel;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 评论关注
 *
 */
public class FunCommentFollow implements Function<ReplyInfoBean, Observable<ReplyInfoBean>> {

    private final FeedRelationModel mModel;

    /**
     * Each instance builds its own FeedRelationModel, so instances share no model.
     */
    public FunCommentFollow() {
        mModel = new FeedRelationModel();
    }

    @Override
    public Observable<ReplyInfoBean> apply(@NonNull final ReplyInfoBean replyInfoBean) throws Exception {
        return mModel.getUserFollow(replyInfoBean.getUserId())
                .map(new Function<Boolean, ReplyInfoBean>() {
                    @Override
                    public ReplyInfoBean apply(@NonNull Boolean aBoolean) throws Exception {
                        // The incoming bean is changed in place, and that same object is emitted
                        // rather than a new one.
                        replyInfoBean.setAttention(aBoolean);
                        return replyInfoBean;
                    }
                });
    }

}

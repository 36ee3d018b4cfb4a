/*
 * Marks whether the current user follows a story's author. apply looks up the follow state for the
 * story's user id through FeedRelationModel, then writes the Boolean onto the same StoryInfoBean
 * it was given. Its Observable result suits a flatMap step.
 */
package com.rensano.dynamic.module.feed.fun;

import com.rensano.dynamic.module.feed.FeedRelationModel;
import com.rensano.dynamic.module.info.StoryInfoBean;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 动态关注
 *
 */
public class FunStoryFollow implements Function<StoryInfoBean, Observable<StoryInfoBean>> {
    final FeedRelationModel mModel;

    public FunStoryFollow() {
        mModel = new FeedRelationModel();
    }

    @Override
    public Observable<StoryInfoBean> apply(@NonNull final StoryInfoBean storyInfoBean) throws Exception {
        return mModel.getUserFollow(storyInfoBean.getUserId())
                .map(new Function<Boolean, StoryInfoBean>() {
                    @Override
                    public StoryInfoBean apply(@NonNull Boolean aBoolean) throws Exception {
                        // The bean passed to apply is changed in place and then emitted again.
                        storyInfoBean.setIsAttention(aBoolean);
                        return storyInfoBean;
                    }
                });
    }
}

/*
 * Sets a story's like state from the list of ids that FeedStoryModel returns for the story id
 * given at construction. apply fetches that list, checks whether it contains the same story id,
 * and writes the answer onto the incoming StoryInfoBean before emitting it.
 */
package com.rensano.dynamic.module.feed.fun;

import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.module.feed.FeedStoryModel;
import com.rensano.dynamic.module.info.StoryInfoBean;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 动态点赞
 *
 */
public class FunStoryLike implements Function<StoryInfoBean, Observable<StoryInfoBean>> {

    private final FeedStoryModel mModel;
    private final String storyId;

    /**
     * The model and story id come from the caller, so the same story id is used both for the
     * request and for the membership check.
     */
    public FunStoryLike(@NonNull FeedStoryModel model, @NonNull String storyId) {
        mModel = model;
        this.storyId = storyId;
    }

    @Override
    public Observable<StoryInfoBean> apply(@NonNull final StoryInfoBean storyInfoBean) throws Exception {
        return mModel.getStoryLaud(storyId)
                .map(new Function<List<String>, StoryInfoBean>() {
                    @Override
                    public StoryInfoBean apply(@NonNull List<String> ids) throws Exception {
                        // If the list is empty, the like state stays false.
                        boolean isLike = false;
                        if (DataUtil.isNotEmpty(ids)) {
                            // Exact string match; for example, ids ["12","34"] with storyId "34"
                            // gives true, and ["12"] gives false.
                            isLike = ids.contains(storyId);
                        }
                        storyInfoBean.setLikeState(isLike);
                        return storyInfoBean;
                    }
                });
    }
}

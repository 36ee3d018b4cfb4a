/*
 * Wraps the like endpoints as Rx observables: liking or unliking a story or one of its comments,
 * paging through the users who liked, and fetching a story's like data. Every request is signed
 * with XiuMap.login(). A successful like change adjusts the cached comment like count first and
 * then posts a LikeBus refresh for the story.
 */
package com.rensano.dynamic.module.like;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;

import io.reactivex.Observable;

public class LikeModel {
    public Observable<NoResult> changeStoryLike(String storyId, int command) {
        // A commentId of 0 marks the like as story-level, so the comment cache is left untouched
        // on success.
        return changeLike(0L, storyId, command);
    }

    public Observable<NoResult> changeLike(long commentId, String storyId, int command) {
        return XOk.get(UrlDynamicConfig.STORY_LAUD_ADD)
                .addXiu(XiuMap.login()
                        .put("commentId", String.valueOf(commentId))
                        .put("storyId", storyId)
                        .put("type", String.valueOf(command))
                )
                .asNoResultParser()
                .doOnNext(result -> {
                    // 1: 点赞, 2: 取消点赞, 只对评论更新缓存的点赞数
                    if (command == 1) {
                        if (commentId > 0L) {
                            FeedCacheModel.comment().addLaudNumber(storyId, commentId);
                        }
                    } else if (command == 2 && commentId > 0L) {
                        FeedCacheModel.comment().delLaudNumber(storyId, String.valueOf(commentId));
                    }
                    // Posted after every successful response, whatever the command. It runs after
                    // the cache has been adjusted, so listeners read the new count.
                    LikeBus.postRefresh(storyId, false);
                })
                ;
    }

    /**
     * lastId is already a String, so String.valueOf sends it unchanged and turns null into the
     * text "null". commentId is fixed to 0 so the list covers story-level likers.
     */
    public Observable<LikePageBean> getLikeStoryUsers(String storyId, String lastId) {
        return XOk.get(UrlDynamicConfig.STORY_LAUD_USERS)
                .addXiu(XiuMap.login()
                        .put("commentId", String.valueOf(0))
                        .put("storyId", storyId)
                        .put("lastId", String.valueOf(lastId))
                )
                .asResponse(LikePageBean.class)
                ;
    }

    public Observable<LikePageBean> getLikeUsers(String storyId, int commentId, long lastId) {
        return XOk.get(UrlDynamicConfig.STORY_LAUD_USERS)
                .addXiu(XiuMap.login()
                        .put("commentId", String.valueOf(commentId))
                        .put("storyId", storyId)
                        .put("lastId", String.valueOf(lastId))
                )
                .asResponse(LikePageBean.class)
                ;
    }

    /**
     * Errors are replaced by an empty LikeMap, so subscribers get a value instead of onError.
     */
    public Observable<LikeMap> getStoryLike(String storyId) {
        return XOk.get(UrlDynamicConfig.STORY_LIKE_LIST_QUERY)
                .addXiu(XiuMap.login()
                        .put("storyId", storyId)
                ).asResponse(LikeMap.class).onErrorReturn(throwable -> new LikeMap());
    }
}

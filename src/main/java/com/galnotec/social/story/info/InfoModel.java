/*
 * Wraps story, like and comment requests behind one class whose methods return RxJava Observables
 * for a single story's details. Most methods hand off directly to the three held models or to
 * static FeedInfoModel factories. Only getStoryLaudList builds its own HTTP request. Beyond those
 * model instances the class keeps no state, so its calls can be made in any order.
 */
package com.galnotec.social.story.info;

import android.text.TextUtils;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.dynamic.module.comment.CommentModel;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.FeedInfoModel;
import com.rensano.dynamic.module.feed.FeedPageCallback;
import com.rensano.dynamic.module.info.StoryInfoModel;
import com.rensano.dynamic.module.info.StoryLaudListBean;
import com.rensano.dynamic.module.like.LikeModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class InfoModel {

    public StoryInfoModel storyModel = new StoryInfoModel();
    public LikeModel likeModel = new LikeModel();
    public CommentModel commentModel = new CommentModel();

    public InfoModel() {
    }

    /**
     * An empty or null author uses StoryInfoModel's single-argument lookup; any other value goes
     * through the author-aware feed lookup.
     */
    public Observable getStoryInfo(String storyId, String auther) {
        if (TextUtils.isEmpty(auther))
            return storyModel.getStoryInfo(storyId);
        return FeedInfoModel.createStory().getStoryInfo(storyId, auther);

    }
    public Observable changeLike(long userId, String cancelLikeMark, int likeType) {
        return likeModel.changeLike(userId, cancelLikeMark, likeType);
    }

    public Observable changeStoryLike(String cancelLikeMark, int likeType) {
        return likeModel.changeStoryLike(cancelLikeMark, likeType);
    }

    /**
     * Each call builds a fresh comment feed for storyId through FeedInfoModel.comment, and the
     * page callback supplies the paging position; getNextCommentList below works the same way.
     */
    public Observable getCommentList(String storyId, FeedPageCallback page) {
        return FeedInfoModel.comment(storyId).getCommentList(page);

    }

    public Observable getNextCommentList(String storyId, FeedPageCallback page) {
        return FeedInfoModel.comment(storyId).getNextCommentList(page);

    }

    public Observable sendComment(String storyId, String commentText, String atInfo, String fileJson) {
        return commentModel.sendComment(storyId, commentText, atInfo, fileJson);
    }

    public Observable sendReplyComment(String storyId, long commentId, String commentText, String atInfo, String fileJson) {
        return commentModel.sendReplyComment(storyId, commentId, commentText, atInfo, fileJson);
    }

    public Observable delComment(String storyId, long commentId) {
        // The numeric comment id is sent as a string, next to a fixed "0" second argument.
        return commentModel.delComment(storyId, "0", String.valueOf(commentId));
    }
    public Observable delStory(String storyId) {
        return storyModel.delStory(storyId);
    }

    /**
     * Serves as getStoryLaudList's onErrorReturn, so any failure reaches subscribers as an empty
     * list instead of an error.
     */
    public static List<String> emptyListOnError(Throwable throwable) {
        return new ArrayList();
    }
    public static void onLaudListLoaded(List data) {
    }

    public Observable getStoryLaudList(String ids) {
        XiuMap map = new XiuMap();
        map.put("storyIds", ids);
        map.authType(2);
        // observeOn comes before map, so list extraction, the error fallback and doOnNext all run
        // on the Android main thread. onErrorReturn sits after map, so a null list from getList,
        // which RxJava 2 map rejects, also ends up as an empty list.
        return XOk.get(UrlDynamicConfig.STORY_TICKET_LIST_QUERY)
                .addXiu(map)
                .asResponse(StoryLaudListBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .map(StoryLaudListBean::getList)
                .onErrorReturn(InfoModel::emptyListOnError)
                .doOnNext(InfoModel::onLaudListLoaded);
    }
}

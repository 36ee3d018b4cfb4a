/*
 * Gathers the story screen's network calls behind one shared instance. Deleting a story and
 * loading ads go through a StoryInfoModel, and like calls go through a LikeModel. The
 * follow-recommendation and batch-follow requests are built directly with XOk against
 * UrlDynamicConfig endpoints. Every method returns an Observable for the caller to subscribe to,
 * and only toFollowAll switches delivery to the Android main thread.
 */
package com.rensano.dynamic.bundle.list;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.bean.FeedADBean;
import com.rensano.dynamic.module.info.StoryFollowBean;
import com.rensano.dynamic.module.info.StoryInfoModel;
import com.rensano.dynamic.module.like.LikeMap;
import com.rensano.dynamic.module.like.LikeModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 故事相关 Model
 */
public class PlatformStoryModel {

    /**
     * Holder-class singleton: the JVM creates the instance when this nested class is first
     * initialized, which happens on the first getInstance call.
     */
    public static final class PlatformStoryModelHolder {
        public static PlatformStoryModel userModelInstance = new PlatformStoryModel();

        private PlatformStoryModelHolder() {
        }
    }

    public static PlatformStoryModel getInstance() {
        return PlatformStoryModelHolder.userModelInstance;
    }

    private final StoryInfoModel storyInfoModel = new StoryInfoModel();
    private final LikeModel likeModel = new LikeModel();

    /**
     * 删除故事
     */
    public Observable<NoResult> delStory(String storyId) {
        // Passes straight through to StoryInfoModel; both sub-models are created once with this
        // instance and reused by every call.
        return storyInfoModel.delStory(storyId);
    }

    /**
     * 广告接口
     */
    public Observable<List<FeedADBean>> getADList() {
        return storyInfoModel.getADList();
    }

    // 新增点赞
    public Observable<NoResult> changeLikeState(long cuid, String eventId, int state) {
        return likeModel.changeLike(0L, eventId, state);
    }

    // 获取点赞列表信息
    public Observable<LikeMap> getStoryLike(String eventId) {
        return likeModel.getStoryLike(eventId);
    }

    /**
     * 获取关注明星信息
     */
    public Observable<StoryFollowBean> getFollowRecommend() {
        // A GET to the recommendation endpoint carrying the login parameters from XiuMap.login(),
        // with the response body parsed into a StoryFollowBean.
        return XOk.get(UrlDynamicConfig.STORY_RECOMMEND)
                .addXiu(XiuMap.login())
                .asResponse(StoryFollowBean.class);
    }

    /**
     * 关注多个好友
     *
     * @param uids uids
     */
    public Observable<String> toFollowAll(String uids) {
        // All ids go in one request as the "list" parameter, so the caller must pre-join them into
        // a single string; results arrive on the main thread so subscribers can update views
        // directly.
        return XOk.get(UrlDynamicConfig.STORY_BATCHATTENTION)
                .addXiu(XiuMap.login().add("list", uids))
                .asResponse(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

}

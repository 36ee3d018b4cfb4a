/*
 * Wraps the story network calls made through XOk: deleting a story, fetching its detail and
 * publishing a new one, plus an ad list taken from FeedInfoModel. Each request builds its
 * parameters on XiuMap.login(). Delete and publish switch to the main thread before their side
 * effects, which are dropping the published story from FeedCacheModel after a delete and showing a
 * toast after a publish.
 */
package com.rensano.dynamic.module.info;

import android.text.TextUtils;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.google.gson.Gson;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.FeedInfoModel;
import com.rensano.dynamic.module.feed.bean.FeedADBean;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class StoryInfoModel {
    private static final String TAG = "StoryInfoModel";

    public interface PageCallback {
        void onPage(boolean isEnd, String last, int count);
    }

    /**
     * The cache removal sits in doOnNext, so it runs on the main thread only when the request
     * emits a result, and only once a caller subscribes.
     */
    public Observable<NoResult> delStory(final String storyID) {
        XiuMap xiuMap = XiuMap.login();
        xiuMap.put("storyId", storyID);
        return XOk.postForm(UrlDynamicConfig.STORY_DELETE).addXiu(xiuMap).asNoResultParser()
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<NoResult>() {
                    @Override
                    public void accept(NoResult noResult) throws Exception {
                        FeedCacheModel.story().removePublishStoryCache(storyID);
                    }
                });
    }

    public Observable<List<FeedADBean>> getADList() {
        return FeedInfoModel.createStory().getADList();
    }

    /**
     * The parsed bean passes through StoryFunction before reaching subscribers.
     */
    public Observable<StoryInfoBean> getStoryInfo(String storyId) {
        return XOk.get(UrlDynamicConfig.STORY_INFO).addXiu(XiuMap.login().put("storyId", storyId)).asResponse(StoryInfoBean.class).flatMap(new StoryFunction());
    }

    /**
     * The type goes out as a decimal string and urls as a JSON array; call is sent under
     * callUsers.
     */
    public Observable<NoResult> publishStory(String call, String content, int type, List<String> urls, String talkId, boolean isLoop, boolean isOral) {
        XiuMap xiuMap = XiuMap.login();
        xiuMap.put("content", content);
        xiuMap.put("type", String.valueOf(type));
        xiuMap.put("callUsers", call);
        xiuMap.put("callUsers", call);
        xiuMap.put("talkId", talkId);
        // Null or empty lists become "[]", otherwise Gson writes the list, e.g. two urls become
        // ["a","b"].
        xiuMap.put("urls", urls == null || urls.isEmpty() ? "[]" : new Gson().toJson(urls));
        return XOk.postForm(UrlDynamicConfig.STORY_PUBLISH).addXiu(xiuMap).asResponse(StoryInfoBean.class).observeOn(AndroidSchedulers.mainThread()).map(new Function<StoryInfoBean, NoResult>() {
            @Override
            public NoResult apply(StoryInfoBean storyInfoBean) {
                // Shows the server's toast text when it has one, otherwise the fixed success
                // message, then emits a NoResult so callers never receive the bean itself.
                if (TextUtils.isEmpty(storyInfoBean.getToast())) {
                    ToastUtils.showIgnoringTokenError("发布成功");
                } else {
                    ToastUtils.showIgnoringTokenError(storyInfoBean.getToast());
                }
                return new NoResult();
            }
        });
    }
}

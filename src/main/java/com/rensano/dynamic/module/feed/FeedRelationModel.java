/*
 * Fetches the live-stream list, keeps the newest result and uses it to mark stories with live
 * state; it also asks whether the user follows another user. Both requests replace failures with a
 * fallback value (an empty JSON object, or false), so subscribers do not get an error from the
 * request itself.
 */
package com.rensano.dynamic.module.feed;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.feed.bean.StoryLiveBean;
import com.rensano.dynamic.module.feed.bean.UserRelationBean;
import com.rensano.dynamic.module.feed.fun.String2JSON;
import com.rensano.dynamic.module.info.StoryInfoBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class FeedRelationModel {

    /**
     * Null until the first live-list emission; each later emission replaces it.
     */
    private StoryLiveBean mLiveBean;

    public StoryLiveBean getLiveBean() {
        return mLiveBean;
    }

    /**
     * 判断是否是直播
     *
     * @return 任何错误判断为非直播流
     */
    public Observable<StoryLiveBean> getLiveTypeAll() {
        XiuMap xiuMap = new XiuMap();

        xiuMap.authType(2);
        // The body is parsed to JSON and moved to the main thread, any error becomes an empty
        // JSONObject, and the result is wrapped with a System.nanoTime stamp, which only means
        // something when compared with other nanoTime readings.
        return XOk.get(UrlDynamicConfig.LIVE_LIST_LIST)
                .addXiu(xiuMap)
                .asString()
                .map(new String2JSON())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> new JSONObject())
                .map(jsonObject -> {
                    StoryLiveBean storyLiveBean = new StoryLiveBean();
                    storyLiveBean.setTime(System.nanoTime());
                    storyLiveBean.setLiveJson(jsonObject);
                    return storyLiveBean;
                })
                .doOnNext(
                        storyLiveBean -> mLiveBean = storyLiveBean
                );

    }

    /**
     * 查询用户关注状态，出错时视为未关注
     */
    public Observable<Boolean> getUserFollow(long userId) {

        XiuMap map = new XiuMap();
        map.put("userIdStar", String.valueOf(userId));
        map.authType(2);
        return XOk.get(UrlDynamicConfig.STORY_USER_STATUS)
                .addXiu(map)
                .asResponse(UserRelationBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserRelationBean::isFollow)
                .onErrorReturn(throwable -> false);
    }

    /**
     * 有直播数据时为动态设置直播状态
     */
    public StoryInfoBean setLiveState(StoryInfoBean info) {
        // With no live data the story passes through; otherwise the bean updates the same
        // instance, which is returned so this works inside map.
        if (mLiveBean == null) {
            return info;
        }
        mLiveBean.initLiveBean(info);
        return info;
    }
}

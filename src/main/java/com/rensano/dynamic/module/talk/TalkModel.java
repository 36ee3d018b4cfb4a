/*
 * Builds the topic endpoints as Rx observables: topic lists, topic detail headers, following or
 * unfollowing a topic, two ranking queries, batched read reporting, and a check for whether any
 * topic exists. Each method sends one XOk GET with its parameters in a XiuMap and parses the
 * response into a bean. Most methods then switch delivery to the Android main thread. The Factory
 * only wraps the constructor.
 */
package com.rensano.dynamic.module.talk;

import com.cq.lib.xok.functions.ToDefFunction;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.bundle.talk.bean.TalkDetailsHeadBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TalkModel {

    public static final class Factory {
        public static TalkModel createTalkModel() {
            return new TalkModel();
        }
    }

    /**
     * 获取话题列表
     *
     * @param searchTxt 搜索内容
     * @param place     场景
     * @param pageIndex 页码
     * @return 结果列表
     */
    public Observable<StroyTalkBean> storyTalkList(String searchTxt, int place, int pageIndex) {
        // Defaults to 30 topics per page.
        return storyTalkList(searchTxt, place, pageIndex, 30);
    }

    /**
     * 获取话题列表
     *
     * @param searchTxt 搜索内容
     * @param place     场景
     * @param pageIndex 页码
     * @param pageSize  每页个数
     * @return 结果列表
     */
    public Observable<StroyTalkBean> storyTalkList(String searchTxt, int place, int pageIndex, int pageSize) {
        // searchTxt is added last, exactly as given. Results arrive on the main thread, so
        // subscribers can update views directly.
        return XOk.get(UrlDynamicConfig.STORY_TALK_LIST)
                .addXiu(XiuMap.login()
                        .add("place", String.valueOf(place))
                        .add("pageIndex", String.valueOf(pageIndex))
                        .add("pageSize", String.valueOf(pageSize))
                        .add("searchTxt", searchTxt)
                )
                .asResponse(StroyTalkBean.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 系统话题详情
     *
     * @param talkId 系统话题Id
     * @return 结果
     */
    public Observable<TalkDetailsHeadBean> getTalkHeadDetails(String talkId) {
        return XOk.get(UrlDynamicConfig.STORY_TALK_FEED_INFO)
                .addXiu(XiuMap.login().add("talkId", talkId))
                .asResponse(TalkDetailsHeadBean.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消或关注话题
     *
     * @param type   类型
     * @param talkId 话题id
     */
    public Observable<com.cq.lib.xok.bean.Void> storyTalkOperate(int type, int talkId) {
        // The response body is read as a String and mapped through ToDefFunction.empty() to the
        // Void type, so callers only learn that the call completed.
        return XOk.get(UrlDynamicConfig.STORY_TALK_ATTENTION_OPERATE)
                .addXiu(XiuMap.login()
                        .add("type", String.valueOf(type))
                        .add("talkId", String.valueOf(talkId)))
                .asResponse(String.class)
                .map(ToDefFunction.empty())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 虐狗排行
     *
     * @param storyId 作品id
     */
    public Observable<TalkRankBean> storyTalkRank(String storyId) {
        // Unlike the other requests here, the parameters are built with XiuMap.none() rather than
        // XiuMap.login().
        return XOk.get(UrlDynamicConfig.STORY_TALK_RANK)
                .addXiu(XiuMap.none()
                        .add("storyId", storyId))
                .asResponse(TalkRankBean.class)
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 找TA 排行
     *
     * @param storyId 作品id
     */
    public Observable<TalkRankUserBean> storyTalkRankUser(String storyId) {
        return XOk.get(UrlDynamicConfig.STORY_TALK_RANK_USER)
                .addXiu(XiuMap.login()
                        .add("storyId", storyId))
                .asResponse(TalkRankUserBean.class)
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 批量上报作品浏览量
     *
     * @param jsons 上报对象列表
     */
    public Observable<String> reportReadAdd(String jsons) {
        // The raw response string is emitted without any parsing.
        return XOk.get(UrlDynamicConfig.STORY_READ_ADD)
                .addXiu(XiuMap.login()
                        .add("jsons", jsons)
                )
                .asString()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 是否存在话题列表
     *
     * @return true：存在
     */
    public Observable<Boolean> hasTalkList() {
        // Probes with the same list request fixed to place 4, page 1, size 1 and an empty search.
        // The result maps to true when the returned list is not empty. Any error becomes false. No
        // observeOn is applied, so values arrive on whatever thread XOk delivers on.
        return XOk.get(UrlDynamicConfig.STORY_TALK_LIST)
                .addXiu(XiuMap.login()
                        .add("place", String.valueOf(4))
                        .add("pageIndex", String.valueOf(1))
                        .add("pageSize", String.valueOf(1))
                        .add("searchTxt", "")
                )
                .asResponse(StroyTalkBean.class)
                .map(stroyTalkBean -> !DataUtil.isEmpty(stroyTalkBean.getList()))
                .onErrorReturn(ToDefFunction.of(false))
                ;
    }

}

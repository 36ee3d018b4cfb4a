/*
 * Defines the callbacks a feed story screen implements to receive story lists, like and vote
 * state, topic-detail headers, follow results, read counts and paging status. Extends IV3BaseView.
 */
package com.rensano.dynamic.bundle.feed;

import androidx.lifecycle.Lifecycle;

import com.cq.framework.v3.xok.IV3BaseView;
import com.rensano.dynamic.bundle.talk.bean.TalkDetailsHeadBean;
import com.rensano.dynamic.module.info.StoryFollowBean;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.like.LikeBus;
import com.rensano.dynamic.module.like.LikeListBean;
import com.rensano.dynamic.module.like.LikeMap;
import com.rensano.dynamic.module.talk.StroyTalkBean;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface FeedStoryView extends IV3BaseView {
    //没有更多数据
    void onNoMoreData();

    void onErrorPage();

    @Override
    @NotNull
    Lifecycle getLifecycle();

    void setHotTalkHeadView(StroyTalkBean stroyTalkBean);

    void followAnchorSucceed();

    /**
     * The first parameter, named stroyTalkBean, is a StoryFollowBean; the talk data arrives as the
     * second.
     */
    void setRecommendData(StoryFollowBean stroyTalkBean, StroyTalkBean s);

    void toFollowAllSucceed();

    void setRecyclerViewdata(List<StoryInfoBean> mAllDatas);

    //故事点赞数据
    void setLaudStorys(List<String> mLaudArchives);

    //设置投票故事
    void setTicketStorys(List<String> mVoteArchives);

    void setTalkDetailsHead(TalkDetailsHeadBean talkDetailsHeadBean);

    /**
     * The header failure arrives as an int code instead of a bean.
     */
    void setTalkDetailsHeadError(int code);

    //数据加载完成
    void setThisTimeLoadOver();

    //话题空白
    void setTalkDetailsEmpty(TalkDetailsHeadBean talkDetailsHeadBean);

    /**
     * Carries the new read count for the talk whose id is talkId.
     */
    void changeReadCount(long conutReadTalk, String talkId);

    /**
     * Delivers one like change together with the LikeMap it belongs to.
     */
    void refreshLike(LikeMap likeMap, LikeBus.LikeRefreshBean likeBean);

    /**
     * Supplies like lists keyed by String id.
     */
    void setLikeBean(Map<String, LikeListBean> likeListBeanMap);
}

/*
 * Maps a story list's source type to the numeric location code sent with feed tracking events, as
 * one static lookup with no shared state.
 */
package com.rensano.dynamic.bundle.feed;

/**
 * 首页故事相关埋点工具类
 */
public class FeedPointUitls {

    /**
     * 根据故事卡片列表类型获取上报位置，未知类型返回 -1
     */

    public static int getSendLocation(StoryCreateType storyCreateType) {
        // Stays -1 only if value() matches no case, but each of the seven enum constants has one.
        // For example, HOT (0) gives 1 and MINE (8) gives 4; note that the codes do not follow
        // type order.
        int sendLocation = -1;

        // Switches on the int value, so the TYPE_ constants must keep the same numbers as the
        // enum's codes; a null argument throws NullPointerException here.
        switch (storyCreateType.value()) {
            case StoryCreateType.TYPE_HOT://热门
                sendLocation = 1;
                break;
            case StoryCreateType.TYPE_FOLLOW://关注
                sendLocation = 2;
                break;
            case StoryCreateType.TYPE_USER://他人主页
                sendLocation = 3;
                break;
            case StoryCreateType.TYPE_ARCHIVES://日程
                sendLocation = 6;
                break;
            case StoryCreateType.TYPE_THUMBS_UP://点赞故事
                sendLocation = 5;
                break;
            case StoryCreateType.TYPE_TALK_DETAILS: //故事详情
                sendLocation = 7;
                break;
            case StoryCreateType.TYPE_MINE: //自己
                sendLocation = 4;
                break;
        }
        return sendLocation;
    }
}

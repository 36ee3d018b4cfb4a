/*
 * Collects the request addresses used by the story feed module as static constants and helper
 * methods. Most constants pass a relative API path to the inherited getApi. The helpers instead
 * format per-story paths from getFeedUrl templates, filling storyId, commentId, page and a version
 * query value in that order. Several helpers append the current time in milliseconds as the v
 * value, so each call yields a fresh query string, while getCommentReplyList takes its version
 * from the caller.
 */
package com.rensano.dynamic.module.config;

import com.cq.lib.env.constants.UrlDomainConstants;

import java.util.Locale;

/**
 * Every constant below is computed once, when the class initialises, through the calls in its
 * field initialiser.
 */
public class UrlDynamicConfig extends UrlDomainConstants {

    /**
     * 直播列表
     */
    public static final String LIVE_LIST_LIST = getApi("live/list/all");
    /**
     * LIVE_LIST and LIVE_LIST_LIST pass the same path, so both hold the same address.
     */
    public static final String LIVE_LIST = getApi("live/list/all");

    //动态流列表
    public static final String STORY_FEED_LIST = getApi("story/feed/list");
    public static final String STORY_TALK_FEED_LIST = getApi("story/talk/feed/list");
    public static final String STORY_TALK_FEED_INFO = getApi("story/talk/feed/info");

    //获取点赞详情
    public static final String STORY_LAUD_LIST = getApi("story/laud/list/batch");
    public static final String STORY_LAUD_LIST_QUERY = getApi("story/laud/list/query");
    public static final String STORY_TICKET_LIST_QUERY = getApi("story/ticket/list/query");

    //动态点赞
    public static final String STORY_LIKE_LIST_QUERY = getApi("story/laud/userList");
    public static final String STORY_LAUD_ADD = getApi("story/laud/operate");

    //获取动态点赞用户列表
    public static final String STORY_LAUD_USERS = getApi("story/list/laud");

    //添加动态评论
    public static final String STORY_COMMENT_ADD = getApi("story/comment/add");

    //查看动态评论信息
    public static final String STORY_COMMENT_INFO = getApi("story/comment/info");

    //删除动态评论
    public static final String STORY_COMMENT_DELETE = getApi("story/comment/delete");

    //获取动态评论列表
    public static final String STORY_COMMENT_LIST = getApi("story/comment/list");
    /**
     * Comment index request; FeedCommentModel.funFeedComment sends it with a storyId parameter and
     * reads the page index, url and version from the reply.
     */
    public static final String STORY_COMMENT_INDEX = getApi("story/feed/comment");

    //获取动态关注
    public static final String STORY_USER_STATUS = getApi("user/relation/state");

    //获取动态评论喜欢列表
    public static final String STORY_USER_COMMENT_LIST = getApi("story/comment/likeList");

    /**
     * Not built through getApi: the story key from the parent class is placed in a fixed static
     * path, and the {storyId} placeholder is left for the caller to substitute.
     */
    public static final String STORY_COMMENT_LIKE_COUNT = "https://static.example/" + KEY_STORY + "/count/{storyId}.json ";

    //发布动态
    public static final String STORY_PUBLISH = getApi("story/operate/publish");

    //删除动态
    public static final String STORY_DELETE = getApi("story/operate/delete");


    //获取广告列表
    public static final String STORY_AD_LIST = getApi("story/ad/list");

    //获取动态基本信息
    public static final String STORY_INFO = getApi("story/info/base");
    public static final String STORY_LIST_ATTENTION = getApi("story/list/attention");
    public static final String STORY_COUNT_ATTENTION = getApi("story/count/attention");
    public static final String STORY_LIST_USER = getApi("story/list/user");

    public static final String STORY_RECOMMEND = getApi("room/roomList/story/recommend");
    public static final String STORY_BATCHATTENTION = getApi("user/relation/batchAttention");

    //动态话题化
    public static final String STORY_TALK_LIST = getApi("story/talk/list");
    public static final String STORY_TALK_ATTENTION_OPERATE = getApi("story/talk/attention/operate");
    public static final String STORY_TALK_RANK = getApi("story/talk/rank");
    public static final String STORY_TALK_RANK_USER = getApi("story/talk/rank/user");
    public static final String STORY_TALK_RECOMMEND = getApi("story/talk/recommend");
    public static final String STORY_TALK_TICKET = getApi("story/talk/ticket");

    //获取阅读计数
    public static String getReadCount(String storyId) {
        // No time value is added here, unlike the helpers below, so the storyId alone fills the
        // template.
        return String.format(Locale.CHINA, getFeedUrl("count/read/%s.json"), storyId);
    }

    public static final String STORY_READ_ADD = getApi("story/read/add");

    public static String getStoryTop3Comment(String storyId) {
        // The millisecond timestamp fills the second %s, so calls made in different milliseconds
        // produce different query strings.
        return String.format(Locale.CHINA, getFeedUrl("comment/%s.json?v=%s"), storyId, String.valueOf(System.currentTimeMillis()));
    }

    public static String getStoryCount(String storyId) {
        return String.format(Locale.CHINA, getFeedUrl("count/%s.json?v=%s"), storyId, String.valueOf(System.currentTimeMillis()));
    }

    public static String getStoryCommentCount(String storyId, long commentId) {
        // Arguments fill the template in order: storyId for %s, commentId for %d, then the
        // timestamp; e.g. storyId s1 and commentId 42 give count/s1/42.json?v= followed by the
        // current millis. The fixed locale keeps %d output independent of the device settings.
        return String.format(Locale.CHINA, getFeedUrl("comment/count/%s/%d.json?v=%s"), storyId, commentId, String.valueOf(System.currentTimeMillis()));
    }

    public static String getUserInfo(String userId) {
        return String.format(Locale.CHINA, getFeedUrl("user/%s.json"), userId);
    }

    /**
     * Used by FeedCommentModel.funFeedReplyList; the version comes from the reply count data
     * instead of the clock, so s1, 42, page 2 and version 7 fill the template as s1/42/2.json?v=7.
     */
    public static String getCommentReplyList(String storyId, long commentId, int page, String version) {
        return String.format(
                Locale.CHINA,
                getFeedUrl("comment/%s/%d/%d.json?v=%s"),
                storyId,
                commentId,
                page,
                version
        );
    }
}

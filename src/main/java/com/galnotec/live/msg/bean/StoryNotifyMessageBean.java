/*
 * Message bean for story notifications whose display line is built from the acting user's nick
 * name and a phrase chosen by storyType, not from content. The nested StoryUserBean adds a
 * broadcaster level and flag to the user. Avatar clicks do nothing here.
 */
package com.galnotec.live.msg.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.galnotec.live.user.base.Xiu8User;
import com.rensano.dynamic.module.info.StoryInfoBean;

public class StoryNotifyMessageBean extends MessageBean {
    public static class StoryUserBean extends Xiu8User {
        private int broadLevel;
        private int isBroad;//是否主播

        public int getBroadLevel() {
            return broadLevel;
        }

        public int getIsBroad() {
            return isBroad;
        }

        /**
         * Only the exact value 1 counts; 0 and any other value read as false.
         */
        public boolean isBroad() {
            return getIsBroad()==1;
        }

        public void setBroadLevel(int broadLevel) {
            this.broadLevel = broadLevel;
        }

        public void setIsBroad(int isBroad) {
            this.isBroad = isBroad;
        }
    }

    /**
     * storyType=1 时，是点赞的消息
     * storyType=2 时，是评论动态的消息
     * storyType=3 时，是回复评论的消息
     * storyType=4 时，是@我的消息
     * storyType=5 时，是投票的消息
     */
    private int storyType;
    private String storyUrl;
    private String storyId;//动态id
    private String commentId;//评论id
    private int location;
    private long authorId;//评论作者
    /**
     * Can be null; getShowText checks it before reading the nick name.
     */
    private StoryUserBean user;
    private StoryInfoBean storyInfo;

    public long getAuthorId() {
        return authorId;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getLocation() {
        return location;
    }

    /**
     * With nick A and storyType 2, the result is A, a space and the comment phrase. A storyType
     * outside 1 to 5 adds no phrase, leaving just the name and space, or empty text when user is
     * null.
     */
    public CharSequence getShowText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Xiu8User user = getUser();
        // Without a user, the name and its trailing space are both left out, so the text starts
        // with the phrase.
        if (user != null) {
            builder.append(user.getNickName());
            builder.append(" ");
        }
        if (getStoryType() == 1) {
            builder.append("点赞了你的动态");
        } else if (getStoryType() == 2) {
            builder.append("评论了你的动态");
        } else if (getStoryType() == 3) {
            builder.append("回复了你的评论");
        } else if (getStoryType() == 4) {
            builder.append("@了你");
        } else if (getStoryType() == 5) {
            builder.append("为你的话题投了票");
        }
        // The builder itself is returned as the CharSequence; no spans are applied here.
        return builder;
    }

    public String getStoryId() {
        return storyId;
    }

    public StoryInfoBean getStoryInfo() {
        return storyInfo;
    }

    public int getStoryType() {
        return storyType;
    }

    public String getStoryUrl() {
        return storyUrl;
    }

    public StoryUserBean getUser() {
        return user;
    }

    /**
     * Overrides the base handler with nothing, so no user page opens even when userId is positive.
     */
    public void onAvatarClick(Context context, View v) {

    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setStoryInfo(StoryInfoBean storyInfo) {
        this.storyInfo = storyInfo;
    }

    public void setStoryType(int storyType) {
        this.storyType = storyType;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }

    public void setUser(StoryUserBean user) {
        this.user = user;
    }
}

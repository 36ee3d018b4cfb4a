/*
 * Holds one recommended talk entry as plain mutable data: text content, a link, an avatar
 * reference and a numeric story id. Values are read and written only through its getters and
 * setters.
 */
package com.galnotec.social.story.talk.recommend;

import com.galnotec.live.app.IWboBean;

public class TalkRecommendBean implements IWboBean {
    private String content;
    private String url;
    private String avatar;

    /**
     * storyId is a primitive int, so an entry whose id was never set reads as 0 rather than null.
     */
    private int storyId;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getStoryId() {
        return storyId;
    }

    public String getUrl() {
        return url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

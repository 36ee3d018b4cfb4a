/*
 * Plain mutable holder for one story entry being added to the feed: its id, url, tag image and top
 * flag, with no logic beyond getters and setters.
 */
package com.rensano.dynamic.module.feed.bean;

/**
 * 数据添加item
 */
public class FeedStoryBean {
    private String tagImg;
    private String storyId;
    private String storyUrl;
    private boolean isTop;

    public String getStoryId() {
        return storyId;
    }

    public String getStoryUrl() {
        return storyUrl;
    }

    public String getTagImg() {
        return tagImg;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
}

/*
 * Plain data holder for a talk detail header: banner image URL, an int attention value, short URL,
 * story count, and the talk content, title and remark texts. Values are read through getters and
 * stored without any checks or conversion. @Keep keeps code shrinking from removing or renaming
 * the class and its members.
 */
package com.rensano.dynamic.bundle.talk.bean;

import androidx.annotation.Keep;

/**
 * 广场话题详情页
 */
@Keep
public class TalkDetailsHeadBean {

    private String imgUrl;
    /**
     * The attention state is an int that is stored and returned unchanged; this class gives its
     * values no meaning.
     */
    private int isAttention;
    private String shortUrl;
    /**
     * A plain int count, copied as given; negative or zero values are not rejected here.
     */
    private int storyCount;
    private String talkContent;
    private String talkTitle;
    private String talkRemark;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public String getTalkContent() {
        return talkContent;
    }

    public void setTalkContent(String talkContent) {
        this.talkContent = talkContent;
    }

    public String getTalkTitle() {
        return talkTitle;
    }

    public String getTalkRemark() {
        return talkRemark;
    }

    public void setTalkRemark(String talkRemark) {
        this.talkRemark = talkRemark;
    }

}

/*
 * Package-private holder for a story's full details. StoryFunction fills it by parsing the JSON
 * fetched from a story's URL, then copies its fields one by one onto a StoryInfoBean. @Keep keeps
 * the class and its members from being removed or renamed during code shrinking, so the field
 * names stay as written.
 */
package com.rensano.dynamic.module.info;

import androidx.annotation.Keep;

import java.util.List;

@Keep
class StoryBaseBean {
    /** 动态ID */
    private String storyId;
    /** 用户id */
    private long userId;
    /** 用户头像 */
    private String avatar;
    /** 昵称 */
    private String nick;
    /** 动态类型 */
    private int type;
    /** 内容 */
    private String content;
    /** {@link Sex} */
    private int sex;
    /** 动态图片地址 */
    private List<String> urls;
    /**
     * Copied unchanged onto StoryInfoBean by setTime.
     */
    private long time;
    /**
     * regional has no setter and is read only through getRegional when StoryFunction copies it.
     */
    private String regional;
    /**
     * Public and without accessors, so StoryFunction reads this field directly; each entry holds a
     * mentioned user's id and text range.
     */
    public List<CallUerBean> callUsers;
    /** 动态话题ID */
    private int talkId;
    /** 动态话题名称 */
    private String talkContent;

    public StoryBaseBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getNick() {
        return nick;
    }

    public String getRegional() {
        return regional;
    }

    /**
     * Returns the raw int code; Sex names the possible values, but this class maps nothing to it.
     */
    public int getSex() {
        return sex;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getTalkContent() {
        return talkContent;
    }

    public int getTalkId() {
        return talkId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Raw int type, copied unchanged onto StoryInfoBean through setType.
     */
    public int getType() {
        return type;
    }

    public List<String> getUrls() {
        return urls;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setTalkContent(String talkContent) {
        this.talkContent = talkContent;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}

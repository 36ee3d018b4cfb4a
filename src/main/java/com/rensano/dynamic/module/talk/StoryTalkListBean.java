/*
 * Serializable model of one topic list entry; getNumber and setNumber read and write storyCount.
 */
package com.rensano.dynamic.module.talk;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class StoryTalkListBean implements Serializable {
    private String tagImg; //话题封面
    private String talkContent;// 话题内容
    private int talkId; //话题ID
    private int storyCount; //人数

    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public int getNumber() {
        return storyCount;
    }

    public void setNumber(int number) {
        this.storyCount = number;
    }

    public String getTagImg() {
        return tagImg;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public String getTalkContent() {
        if (talkContent == null) {
            return null;
        }
        // Text longer than 17 characters is cut to its first 15 plus "…#" and stored back into the
        // field. For example, 20 characters become 17, and the next call sees 17 characters and
        // leaves them alone.
        if (talkContent.length() > 17) {
            talkContent = talkContent.substring(0, 15) + "…#";
        }
        return talkContent;
    }

    public void setTalkContent(String talkContent) {
        this.talkContent = talkContent;
    }
}

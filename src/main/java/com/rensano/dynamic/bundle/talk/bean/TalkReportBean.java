/*
 * Data holder pairing a story id with an int count, each with a getter and setter; @Keep stops
 * shrinkers from stripping it.
 */
package com.rensano.dynamic.bundle.talk.bean;

import androidx.annotation.Keep;

/**
 * 广场举报
 */
@Keep
public class TalkReportBean {

    private int count;

    private String storyId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }
}

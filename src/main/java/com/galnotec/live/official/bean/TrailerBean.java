package com.galnotec.live.official.bean;

import com.galnotec.live.app.IKeeper;

/**
 * One program trailer of an official room: its start time, title and cover image.
 */
public class TrailerBean implements IKeeper {

    private String startTime;
    private String title;
    private String imgUrl;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

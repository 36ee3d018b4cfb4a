/*
 * Response of the recall entry fetch: a positive activity id makes the presenter show the entry,
 * and time is the number of one-second countdown ticks the entry view runs.
 */
package com.galnotec.social.home.live.recalluser;

import com.galnotec.live.app.WboBean;

public class RecallUserBean extends WboBean {

    private int activityId;
    private String url;
    private int time;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

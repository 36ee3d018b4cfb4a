/*
 * Keeps per-story counters for comments, likes and reads, together with the story id, a version
 * and a request ticket. Increments add one, and every decrement clamps at zero, so the counts
 * never go negative.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;

@Keep
public class FeedStoryCountBean {
    /**
     * 评论数量
     * */
    private int ansNumber;
    /**
     * 点赞数量
     * */
    private int laudNumber;
    private long storyId;
    /**
     * Starts as "0" until setVersion replaces it.
     */
    private String version = "0";

    /**
     * 阅读数
     * */
    private long readCount;
    /**
     * 当前请求token
     * */
    private long ticket = -1;

    public void addAnsNumber() {
        this.ansNumber += 1;
    }

    public void addLaudNumber() {
        this.laudNumber += 1;
    }

    public void delAnsNumber() {
        --ansNumber;
        if(ansNumber < 0) ansNumber = 0;
    }

    public void delAnsNumber(int num) {
        // Removing more than remains leaves 0: with 2 comments, delAnsNumber(3) gives 0, not -1.
        ansNumber -= num;
        if(ansNumber < 0) ansNumber = 0;
    }

    public void delLaudNumber(int num) {
        laudNumber -= num;
        if(laudNumber < 0) laudNumber = 0;
    }
    public void delLaudNumber() {
        // Same clamping as delLaudNumber(int), for a single like.
        --laudNumber;
        if(laudNumber < 0) laudNumber = 0;
    }


    public int getAnsNumber() {
        return ansNumber;
    }

    public int getLaudNumber() {
        return laudNumber;
    }

    public long getReadCount() {
        return readCount;
    }

    public long getStoryId() {
        return storyId;
    }

    public long getTicket() {
        return ticket;
    }

    public String getVersion() {
        return version;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public void setTicket(long ticket) {
        this.ticket = ticket;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * Counts replies and likes for one root comment, with a page index and a version, and Comment
 * caches one per feed and comment. Deletions clamp the counts at zero, reset clears counts and
 * index, and setHaveDataIndex raises an unset index to 1. Comment hands out and stores JSON copies
 * of this bean, so the mutators only affect the cache when Comment calls them on the cached
 * instance.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.cq.library.json.JsonUtils;

/**
 * 根评论回复总数量及点赞总数量
 */
@Keep
public class FeedReplyNumberBean {
    private int ansNumber;
    private int laudNumber;
    private int index;
    private String version = "0";


    /**
     * Used by Comment to start a fresh counter; counts and index all begin at 0.
     */
    public FeedReplyNumberBean(){}

    public FeedReplyNumberBean(int ansNumber, int laudNumber) {
        this.ansNumber = ansNumber;
        this.laudNumber = laudNumber;
    }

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
        // Subtracting more than remains clamps to 0: with 3 replies, delAnsNumber(5) leaves 0.
        ansNumber -= num;
        if(ansNumber < 0) ansNumber = 0;
    }

    public void delLaudNumber(int num) {
        laudNumber -= num;
        if(laudNumber < 0) laudNumber = 0;
    }

    public void delLaudNumber() {
        --laudNumber;
        if(laudNumber < 0) laudNumber = 0;
    }

    public void endIndex() {
        // Unlike the counters, the index is not clamped and can go negative.
        --index;
    }

    public int getAnsNumber() {
        return ansNumber;
    }

    public int getIndex() {
        return index;
    }

    public int getLaudNumber() {
        return laudNumber;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 返回的评论列表是空
     */
    public boolean isOver() {
        // At index 1 both isOver and isSafety are true.
        return index <= 1;

    }

    public void reset() {
        ansNumber = 0;
        laudNumber = 0;
        index = 0;
    }

    /**
     * 如果已经获取到首页的index, 就不重置index, 否则将index置为1
     */
    public void setHaveDataIndex() {
        // An index of 0 or -2 becomes 1, while an index of 4 is left alone.
        if(index <= 0) index = 1;
    }

    /**
     * 只有回复, 没有评论命令结束
     */
    public boolean isSafety() {
        return index > 0;
    }

    public void setAnsNumber(int ansNumber) {
        this.ansNumber = ansNumber;
    }

    public void setLaudNumber(int laudNumber) {
        this.laudNumber = laudNumber;
    }

    @NonNull
    @Override
    public String toString() {
        // Renders the bean as JSON through JsonUtils, with an empty string as the default.
        return JsonUtils.toJsonOrDefault(this, "");
    }
}

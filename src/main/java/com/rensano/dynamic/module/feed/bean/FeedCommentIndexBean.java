/*
 * Tracks a comment page index with its url and version, counting the index down and reporting
 * whether pages remain.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;

/**
 * 评论索引文件
 * */
@Keep
public class FeedCommentIndexBean {

    private int index;
    private String url;
    private String version = "0";

    public void endIndex() {
        // Decrements with no lower bound, so the index can go below zero.
        --index;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 返回的评论列表是空
     */
    public boolean isOver() {
        // At index 1 both isOver and isSafety are true.
        return index <= 1;

    }

    public boolean isSafety() {
        return index > 0;
    }

    public String getVersion() {
        return version;
    }
}

/*
 * Holds the list of feed page indices, where the top entry sits at position 0 and the default
 * entry at position 1.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FeedListBean {
    private List<FeedIndexBean> list;

    public FeedIndexBean getDefault() {
        // Both accessors return null unless the list holds at least two entries, so a one-entry
        // list has neither a top nor a default.
        if(list.size()>1) return list.get(1);
        else return null;
    }

    public List<FeedIndexBean> getList() {
        return list;
    }

    public FeedIndexBean getTop() {
        if(list.size()>1) return list.get(0);
        else return null;
    }
}

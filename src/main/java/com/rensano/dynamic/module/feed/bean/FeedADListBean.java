/*
 * Holds the list of FeedADBean adverts, returned as stored and null if never filled.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FeedADListBean {

    List<FeedADBean> list;

    public List<FeedADBean> getList() {
        return list;
    }
}

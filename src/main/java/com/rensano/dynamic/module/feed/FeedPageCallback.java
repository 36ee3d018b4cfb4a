/*
 * Receives one flag per loaded page saying whether paging is over.
 */
package com.rensano.dynamic.module.feed;

public interface FeedPageCallback {
    void onPage(boolean isOver);
}

/*
 * Keeps in-memory laud state for a feed: a set of lauded story ids, a map from comment id to the
 * uids that lauded it, and a versioned top-3 laud count per feed and comment. The count uses two
 * LRU caches together. One maps "feed/comment" to the current version, the other maps
 * "feed/comment/version" to the count, so every read or update looks up the version first and then
 * the count.
 */
package com.rensano.dynamic.module.feed.cache;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Laud {
    private Set<String> mStoryLaudCache = new HashSet<>();
    private Map<String, List<String>> mCommentLaudCache = new HashMap<>();
    /**
     * Used only when the caches are built: 60 version entries and 180 count entries, each counted
     * as one unit by the default LruCache sizing.
     */
    private int MAX_SIZE = 60;
    private LruCache<String, Integer> mTop3CountCache = new LruCache<>(MAX_SIZE * 3);        //第二个String是feedid + "/" + commentid + "/" + version
    private LruCache<String, String> mFeedTop3Version = new LruCache<>(MAX_SIZE);

    private String key(String feed, String comment, String version) {
        return feed + "/" + comment + "/" + version;
    }

    private String key(String feed, String comment) {
        return feed + "/" + comment;
    }

    public void setStoryLaudList(List<String> storyLaudlist) {
        // Adds to the set rather than replacing it, so ids from earlier calls stay lauded and
        // duplicates collapse.
        mStoryLaudCache.addAll(storyLaudlist);
    }

    public boolean isStoryLaud(String storyId) {
        return mStoryLaudCache.contains(storyId);
    }

    public void setCommentLaudList(String commentId, List<String> userlist) {
        // Stores the caller's list object itself; unLaud and addLaud later change that same list
        // in place.
        mCommentLaudCache.put(commentId, userlist);
    }

    public List<String> getCommentLaudList(String commentId) {
        return mCommentLaudCache.get(commentId);
    }


    public void unLaud(String commentId, String uid) {
        List<String> laudlist = getCommentLaudList(commentId);
        if (laudlist == null) {
            return;
        }

        // Removes every occurrence of uid, not just the first; list elements must be non-null
        // because equals is called on each.
        Iterator<String> iterator = laudlist.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(uid)) {
                iterator.remove();
            }
        }

        setCommentLaudList(commentId, laudlist);
    }

    public boolean isCommentLaud(String commentId, String uid) {
        List<String> laudList = getCommentLaudList(commentId);
        if (laudList != null)
            return laudList.contains(uid);

        return false;
    }

    public void addLaud(String commentId, String uid) {
        List<String> laudlist = getCommentLaudList(commentId);
        if (laudlist == null) {
            laudlist = new ArrayList<String>();
        }

        // There is no duplicate check: adding the same uid twice stores it twice, and unLaud then
        // removes both.
        laudlist.add(uid);
        setCommentLaudList(commentId, laudlist);
    }


    /**
     * 将top3Count及其version存入cache
     */
    public void saveTop3Count(String feed, long comment, String version, int count) {
        // Example: feed "f1", comment 7, version "v2" stores "v2" under "f1/7" and the count under
        // "f1/7/v2"; a count saved under an earlier version stays until evicted but is no longer
        // reached.
        mFeedTop3Version.put(key(feed, String.valueOf(comment)), version);
        mTop3CountCache.put(key(feed, String.valueOf(comment), version), count);
    }

    public void addTop3LaudCount(String feed, String comment, int count) {
        String version = mFeedTop3Version.get(key(feed, comment));
        // Without a saved version there is no key to write to, so the count is dropped;
        // saveTop3Count must run first.
        if (version == null) {
            return;
        }
        mTop3CountCache.put(key(feed, comment, version), count);
    }

    public Integer getTop3LaudCount(String feed, String comment) {
        String version = mFeedTop3Version.get(key(feed, comment));
        if (version == null) {
            return null;
        }

        // Can still return null if the count entry was evicted while its version entry survived.
        return mTop3CountCache.get(key(feed, comment, version));
    }

    public void removeTop3LaudCount(String feed, long comment) {
        String version = mFeedTop3Version.get(key(feed, String.valueOf(comment)));
        if (version == null) {
            return;
        }
        // Both entries are removed, so getTop3LaudCount returns null until saveTop3Count runs
        // again.
        mTop3CountCache.remove(key(feed, String.valueOf(comment), version));
        mFeedTop3Version.remove(key(feed, String.valueOf(comment)));
    }
}

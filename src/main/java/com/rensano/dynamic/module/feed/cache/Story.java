/*
 * Caches per-story counters and publish data in memory. FeedStoryCountBean counters (laud, answer
 * and read counts plus a version) live in an LRU cache keyed by story id. Increments and
 * decrements change the cached bean in place and create one on a miss, and getRealStoryCount
 * reconciles a cached bean with one from the feed by comparing versions. Published stories are
 * held two ways: as lists in an LRU keyed by story id, and as single beans in an insertion-ordered
 * map that getPublishStorysFromCache returns newest first. A set records ticketed story ids, and
 * the shared Laud instance decides whether decrements also lower the laud count.
 */
package com.rensano.dynamic.module.feed.cache;

import android.util.LruCache;

import com.rensano.dynamic.module.feed.bean.FeedReplyNumberBean;
import com.rensano.dynamic.module.feed.bean.FeedStoryCountBean;
import com.rensano.dynamic.module.info.StoryInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Story {
    /**
     * Each LRU holds up to 150 entries, since android.util.LruCache counts each entry as one unit
     * by default.
     */
    private final int MAX_SIZE = 50;
    private LruCache<String, FeedStoryCountBean> mStoryCountCache = new LruCache<String, FeedStoryCountBean>(MAX_SIZE * 3);
    private LruCache<String, ArrayList<StoryInfoBean>> publisCache = new LruCache<String, ArrayList<StoryInfoBean>>(MAX_SIZE * 3);
    private HashSet<String> mStoryTicketCache = new HashSet<>();
    //创建一个有序
    private LinkedHashMap<String, StoryInfoBean> mPublishStoryInfoCache = new LinkedHashMap<>(10);
    /**
     * Supplied by the constructor; only its isStoryLaud is consulted here.
     */
    private Laud mLaud;
    public Story(Laud laud) {
        mLaud = laud;
    }

    private FeedStoryCountBean getStoryCount(String storyId) {
        return mStoryCountCache.get(storyId);
    }

    public void addPublishStoryInfoToCache(StoryInfoBean storyinfo) {
        if (storyinfo == null) {
            return;
        }
        mPublishStoryInfoCache.put(storyinfo.getStoryId(), storyinfo);
    }

    public void addStoryLaud(String storyId) {
        // On a miss a new bean is created, incremented once and stored; on a hit the cached bean
        // is changed in place, so no put is needed.
        FeedStoryCountBean countBean = getStoryCount(storyId);
        if (countBean == null) {
            countBean = new FeedStoryCountBean();
            countBean.addLaudNumber();
            mStoryCountCache.put(storyId, countBean);
        } else {
            countBean.addLaudNumber();
        }
    }

    public void addStoryNumber(String storyId) {
        // Same miss and hit handling as addStoryLaud, applied to the answer count.
        FeedStoryCountBean countBean = getStoryCount(storyId);
        if (countBean == null) {
            countBean = new FeedStoryCountBean();
            countBean.addAnsNumber();
            mStoryCountCache.put(storyId, countBean);
        } else {
            countBean.addAnsNumber();
        }
    }

    public void addStoryReadCount(String storyId) {
        if (mStoryCountCache == null) {
            mStoryCountCache = new LruCache<String, FeedStoryCountBean>(MAX_SIZE * 3);
        }

        FeedStoryCountBean countBean = getStoryCount(storyId);
        // An uncached story starts at a read count of 1; a cached one is raised from its stored
        // value, for example from 41 to 42.
        if (countBean == null) {
            countBean = new FeedStoryCountBean();
            countBean.setReadCount(1);
            mStoryCountCache.put(storyId, countBean);
        } else {
            countBean.setReadCount(countBean.getReadCount() + 1);
        }
    }

    public void addStoryTicket(String storyId) {
        mStoryTicketCache.add(storyId);
    }

    public void clearPublishCache(String storyId) {
        if (publisCache != null) {
            publisCache.remove(storyId);
        }
    }

    public boolean containsPublishStoryCache(String storyId) {
        boolean contains = false;
        StoryInfoBean result = getPublishStoryByStoryId(storyId);
        if (result != null) {
            contains = true;
        }

        return contains;
    }

    public void delStoryCount(String storyId) {
        // The answer count always drops; the laud count drops only when the lauded-story set in
        // Laud contains this id.
        delStoryNumber(storyId);

        //是否点过赞
        if (mLaud.isStoryLaud(storyId)) {
            delStoryLaud(storyId);
        }
    }

    public void delStoryLaud(String storyId) {
        FeedStoryCountBean countBean = getStoryCount(storyId);
        // On a miss nothing is decremented: a blank bean is stored instead, so later reads find an
        // entry.
        if (countBean == null) {
            countBean = new FeedStoryCountBean();
            mStoryCountCache.put(storyId, countBean);
        } else {
            countBean.delLaudNumber();
        }
    }

    public void delStoryNumber(String storyId) {
        FeedStoryCountBean countBean = getStoryCount(storyId);
        // Same miss handling as delStoryLaud: a blank bean is stored and no count is lowered.
        if (countBean == null) {
            countBean = new FeedStoryCountBean();
            mStoryCountCache.put(storyId, countBean);
        } else {
            countBean.delAnsNumber();
        }
    }

    public ArrayList<StoryInfoBean> getPublisCache(String storyId) {
        if (publisCache == null) {
            publisCache = new LruCache<String, ArrayList<StoryInfoBean>>(MAX_SIZE * 3);
        }
        // Returns null when no list is cached; get also marks a found entry as most recently used.
        return publisCache.get(storyId);
    }

    public StoryInfoBean getPublishStoryByStoryId(String storyId) {
        return mPublishStoryInfoCache.get(storyId);
    }

    public List<StoryInfoBean> getPublishStorysFromCache() {
        List<StoryInfoBean> list = new LinkedList<>();

        for (Map.Entry<String, StoryInfoBean> entry : mPublishStoryInfoCache.entrySet()) {
            // Inserting each entry at index 0 reverses insertion order, so the most recently added
            // bean comes first before sorting.
            list.add(0, entry.getValue());
        }

        // Sorts by getTime, newest first; Collections.sort is stable, so equal times keep the
        // reversed order. Example: A(5), B(9), C(5) added in that order become C,B,A, then B,C,A.
        Collections.sort(list, new Comparator<StoryInfoBean>() {
            @Override
            public int compare(StoryInfoBean storyInfoBean, StoryInfoBean t1) {
                return Long.compare(t1.getTime(), storyInfoBean.getTime());
            }
        });
        return list;
    }

    /**
     * Returns the cached bean when it carries the same version as storyCount, keeping any local
     * increments; otherwise storyCount replaces it in the cache and is returned.
     */
    public FeedStoryCountBean getRealStoryCount(String storyId, FeedStoryCountBean storyCount) {
        FeedStoryCountBean real = getStoryCount(storyId);
        if (real == null) {
            // With nothing cached, a non-null storyCount is stored; a null one is returned as null.
            if (storyCount != null) {
                mStoryCountCache.put(storyId, storyCount);
            }
            real = storyCount;
        } else {
            if (storyCount == null) {
                return real;
            }

            String realVersion = real.getVersion();
            String feedVersion = storyCount.getVersion();
            // storyCount.getVersion() must be non-null here because equals is called on it; a null
            // cached version simply counts as different.
            if (feedVersion.equals(realVersion)) {
                return real;
            } else {
                real = storyCount;
                mStoryCountCache.put(storyId, real);
            }

        }
        return real;

    }

    public boolean getStoryIsTikcet(String storyid) {
        boolean isTicket = false;
        // An empty set short-circuits to false.
        if (mStoryTicketCache != null && !mStoryTicketCache.isEmpty()) {
            isTicket = mStoryTicketCache.contains(storyid);
        }
        return isTicket;
    }


    public long getStoryReadCount(String storyId) {
        if (mStoryCountCache == null) {
            mStoryCountCache = new LruCache<String, FeedStoryCountBean>(MAX_SIZE * 3);
        }

        FeedStoryCountBean countBean = getStoryCount(storyId);
        // A miss stores a zero-read bean, so later addStoryReadCount calls increment it instead of
        // starting fresh.
        if (countBean == null) {
            countBean = new FeedStoryCountBean();
            countBean.setReadCount(0);
            mStoryCountCache.put(storyId, countBean);
            return 0;
        }

        return countBean.getReadCount();
    }

    public void putPublishData(String storyId, StoryInfoBean storyInfo) {
        if (publisCache == null) {
            publisCache = new LruCache<String, ArrayList<StoryInfoBean>>(MAX_SIZE * 3);
        }

        ArrayList<StoryInfoBean> list = getPublisCache(storyId);
        // On a miss this creates a one-element list holding storyInfo.
        if (list == null) {
            list = new ArrayList<>();
            list.add(storyInfo);
        }

        publisCache.put(storyId, list);
    }

    public void removePublishStoryCache(String storyId) {
        // Removes only from the ordered map; publisCache entries are cleared separately by
        // clearPublishCache.
        if (mPublishStoryInfoCache != null && !mPublishStoryInfoCache.isEmpty()) {
            mPublishStoryInfoCache.remove(storyId);
        }
    }


    public void setStoryReadCount(String storyId, long readCount) {
        FeedStoryCountBean count;
        if (mStoryCountCache == null) {
            mStoryCountCache = new LruCache<String, FeedStoryCountBean>(MAX_SIZE * 3);
        }

        count = getStoryCount(storyId);


        if (count == null) {
            count = new FeedStoryCountBean();
            count.setReadCount(readCount);
        } else {
            count.setReadCount(readCount);
        }

        // Puts even on a hit, which also marks the entry as most recently used.
        mStoryCountCache.put(storyId, count);
    }


    public void addStoryTicket(List<String> tickets) {
        // Adds to the existing set without clearing it; tickets must be non-null.
        for (String story : tickets) {
            mStoryTicketCache.add(story);
        }
    }


    public void delStoryCount(String storyId, FeedReplyNumberBean read) {
        FeedStoryCountBean countBean = getStoryCount(storyId);
        // On a miss a blank bean is stored and nothing is subtracted.
        if (countBean == null) {
            countBean = new FeedStoryCountBean();
            mStoryCountCache.put(storyId, countBean);
        } else {

            // With a cached bean but no read data there is nothing to subtract.
            if (read == null) {
                return;
            }
            // Lowers the cached answer count by the amount that read reports.
            countBean.delAnsNumber(read.getAnsNumber());

            //是否点过赞
            if (mLaud.isStoryLaud(storyId)) {
                read.delLaudNumber(read.getLaudNumber());
            }
        }
    }
}

/*
 * Counts story reads per storyId in a static map until they are reported and cleared. It also
 * forwards read-count reads and writes to the story feed cache. Every method is synchronized on
 * the class, so counting, snapshotting and clearing never interleave.
 */
package com.rensano.dynamic.module.talk;

import com.rensano.dynamic.bundle.talk.bean.TalkReportBean;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;

import java.util.ArrayList;
import java.util.HashMap;

public class TalkReadUtils {
    private static final String TAG = "TalkBrowseUtils";
    private static HashMap<String, TalkReportBean> reporCache = new HashMap<>();

    public static synchronized void addReadCount(String storyId) {
        addReport(storyId);
    }

    public static synchronized void setReadCount(String storyId, long count) {
        FeedCacheModel.story().setStoryReadCount(storyId, count);
    }

    public static synchronized Long getReadCount(String storyId) {
        return FeedCacheModel.story().getStoryReadCount(storyId);
    }

    /**
     * 添加上报记录
     */
    public static synchronized void addReport(String storyId) {
        if (reporCache == null) {
            reporCache = new HashMap<>();
        }
        TalkReportBean talkReportBean = reporCache.get(storyId);
        // The first read of a story creates a record with count 1, and each later read adds 1, so
        // three reads give 3.
        if (talkReportBean == null) {
            talkReportBean = new TalkReportBean();
            talkReportBean.setStoryId(storyId);
            talkReportBean.setCount(1);
        } else {
            talkReportBean.setCount(talkReportBean.getCount() + 1);
        }

        // Needed only for a new record; an existing record was already updated in place.
        reporCache.put(storyId, talkReportBean);
    }

    /**
     * 获取上报记录
     */
    public static synchronized ArrayList<TalkReportBean> getReportData() {
        // Copies the values into a new list, so callers can iterate while reads keep arriving; the
        // records inside are the same objects.
        return new ArrayList<>(reporCache.values());
    }


    public static synchronized void clearReort() {
        if (reporCache != null) {
            reporCache.clear();
        }
    }
}

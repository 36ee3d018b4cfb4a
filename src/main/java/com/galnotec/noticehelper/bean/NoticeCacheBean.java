/*
 * Pairs a notice id with an expiry time in milliseconds, with equality decided by the id alone.
 */
package com.galnotec.noticehelper.bean;

import androidx.annotation.Nullable;

import com.galnotec.live.app.WboBean;

public class NoticeCacheBean extends WboBean {
    private String noticeId;
    private long invalidTime;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof NoticeCacheBean) {
            NoticeCacheBean cacheBean = (NoticeCacheBean) obj;
            // A null id on the other bean never matches, even when this bean's id is also null,
            // unlike NoticeBean.
            return cacheBean.noticeId != null && cacheBean.noticeId.equals(noticeId);
        }
        return false;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public NoticeCacheBean(String noticeId, long invalidTime) {
        this.noticeId = noticeId;
        this.invalidTime = invalidTime;
    }

    public NoticeCacheBean() {
    }
}

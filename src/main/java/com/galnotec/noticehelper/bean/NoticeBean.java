/*
 * Holds one notice's id, pinned flag, title, subtitle and creation-time text, plus an expiry
 * timestamp fixed when the object is built.
 */
package com.galnotec.noticehelper.bean;

import androidx.annotation.Nullable;

import com.galnotec.live.app.WboBean;

import java.util.Objects;

public class NoticeBean extends WboBean {
    private String noticeId;
    private String isTop;
    private String title;
    private String subTitle;
    private String createTime;
    /**
     * Set at construction to the current time plus 5 × 60 × 1000 = 300,000 ms; getInvalidTime
     * returns it, and no setter or constructor argument changes it.
     */
    private long endTransId = System.currentTimeMillis() + 5 * 60 * 1000;//5分钟

    public NoticeBean() {
    }

    /**
     * Identity is the notice id alone, compared with Objects.equals, so two beans whose ids are
     * both null count as equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof NoticeBean) {
            return Objects.equals(((NoticeBean) obj).noticeId, noticeId);
        }
        return false;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getInvalidTime() {
        return endTransId;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves the expiry at its construction-time default of now plus five minutes.
     */
    public NoticeBean(String noticeId, String isTop, String title, String subTitle, String createTime) {
        this.noticeId = noticeId;
        this.isTop = isTop;
        this.title = title;
        this.subTitle = subTitle;
        this.createTime = createTime;
    }
}

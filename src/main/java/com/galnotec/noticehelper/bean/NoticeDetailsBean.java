package com.galnotec.noticehelper.bean;

import com.galnotec.live.app.WboBean;

/**
 * One notice as the detail request returns it; content is HTML shown in the detail WebView.
 */
public class NoticeDetailsBean extends WboBean {
    private String noticeId;
    private String title;
    private String content;
    private String createTime;

    public NoticeDetailsBean() {
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}

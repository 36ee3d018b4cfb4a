package com.galnotec.live.market.vip2.bean;

import androidx.annotation.Keep;

/**
 * One row of the noble description sheet: a title and its content.
 */
@Keep
public class NobleDesDialogBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

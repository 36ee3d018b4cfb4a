package com.galnotec.live.main.hot.bean;

import android.text.TextUtils;

import com.galnotec.live.app.IKeeper;

/**
 * One banner of the home live list (system/banner/list): poster image, title, and where a tap
 * goes, either an in-app router link (linkUrl) or a web/scheme url.
 */
public class BannerBean implements IKeeper {

    private String img;
    private String title;
    private String url;
    private String linkUrl;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /** A banner with a router link opens it through VLRouter; otherwise its url is opened. */
    public boolean isLinkRouter() {
        return !TextUtils.isEmpty(linkUrl);
    }
}

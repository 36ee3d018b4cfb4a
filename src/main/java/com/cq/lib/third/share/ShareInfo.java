package com.cq.lib.third.share;

import com.android.frame.third.library.share.IShareInfo;

/**
 * A web page share: title, summary, link and image, to the platform set by setPlatform (1 WeChat
 * friend, 2 moments, 3 QQ, 4 QZone, 6 QQ and QZone; any other code ends in an error). type is
 * the caller's kind of share (1 default content, 2 page-given content).
 */
public class ShareInfo implements IShareInfo {

    private final String title;
    private final String content;
    private final String url;
    private final String imageUrl;
    private int platform;
    private int type;

    public ShareInfo(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}

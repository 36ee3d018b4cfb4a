/*
 * Carries share data: platform, title, digest, picture, url and two flag strings. Only the
 * platform can be set here, through a setter that returns the bean for chaining.
 */
package com.galnotec.live.web.v2.bean;

import com.galnotec.live.app.WboBean;

public class WebShareBean extends WboBean {
    private String platform;
    private String title;
    private String digest;
    private String pic;
    private String type;// 是否是默认分享 1是
    private String fromType;// ZJL 分享 1是

    public String getPlatform() {
        return platform;
    }

    public WebShareBean setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getDigest() {
        return digest;
    }

    public String getFromType() {
        return fromType;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * A flag counts as set only when it is exactly "1"; null or any other value gives false.
     */
    public boolean isDefault() {
        return "1".equals(type);
    }

    public boolean isZJL() {
        return "1".equals(fromType);
    }

}

package com.galnotec.live.charge.newguide.bean;

import com.galnotec.live.app.IKeeper;

/**
 * One banner of the recharge page (banner type 45): image path and the link opened on tap.
 */
public class ChargeBannerBean implements IKeeper {

    private String img;
    private String linkUrl;

    public String getImg() {
        return img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}

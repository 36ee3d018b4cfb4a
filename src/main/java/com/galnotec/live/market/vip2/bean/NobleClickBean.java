package com.galnotec.live.market.vip2.bean;

import androidx.annotation.Keep;

/**
 * One privilege of a noble level, shown as a page of the show-off dialog: image, name and hint.
 */
@Keep
public class NobleClickBean {
    private String image;
    private String name;
    private String hint;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }
}

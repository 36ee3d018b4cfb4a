/*
 * Holds one item in a tier's list, with a name, image, hint, click id and a show flag. It has only
 * accessors and no logic.
 */
package com.galnotec.live.market.vip2.bean;

import androidx.annotation.Keep;

@Keep
public class NobleListBean {
    private String name;
    private String image;
    private int clickId;
    private String hint;
    /**
     * As a primitive, this is false unless it is set, so an item is hidden by default wherever
     * this flag gates display.
     */
    private boolean canShow;

    public int getClickId() {
        return clickId;
    }

    public String getHint() {
        return hint;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void setClickId(int clickId) {
        this.clickId = clickId;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}

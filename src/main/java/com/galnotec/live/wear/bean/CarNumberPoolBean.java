/*
 * One pool license: its numeric id plus a selected flag that the adapter reads when binding and
 * flips on a pick.
 */
package com.galnotec.live.wear.bean;

import com.galnotec.live.app.WboBean;

public class CarNumberPoolBean extends WboBean {

    private long licenseId;

    private boolean selected;

    public long getLicenseId() {
        return licenseId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLicenseId(long licenseId) {
        this.licenseId = licenseId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
